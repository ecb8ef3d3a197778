/*
 * Shows a multi-select list of practice modules to unlock and moves the ticked ones into the
 * type-26 order cart before switching to the contact detail step. Data comes from the full-time
 * product service's ftDeblockProdList call, and each successful load builds a fresh adapter. The
 * fragment registers with EventBus in initView and unregisters in onDestroy. While registered, an
 * OnLoginCompletedEvent carrying RESULT_OK and this fragment's REQUEST_CODE reloads the list.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.FullTimeProductServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.ProductInfo;
import com.alnoria.toefl.entity.ProductListResponse;
import com.alnoria.toefl.event.OnLoginCompletedEvent;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.savescores.adapter.UnlockModuleProductListAdapter;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.UnlockModuleOrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 解锁模块列表，可以多选
 */
public class UnlockModuleListFragment extends SaveScoresFragment {
    /**
     * Passed to signIn and matched in onEvent, so only a login started from this screen triggers a
     * reload.
     */
    public static final int REQUEST_CODE = 4002;
    private ViewHolder mViewHolder;
    private UnlockModuleOrderHandler mOrderHandler;
    private UnlockModuleProductListAdapter mAdapter;
    private List<ProductInfo> checkedItems;

    public static UnlockModuleListFragment newInstance() {
        return new UnlockModuleListFragment();
    }

    @Override
    public View initView(LayoutInflater pInflater, ViewGroup pViewGroup) {
        View view = pInflater.inflate(R.layout.fragment_unlock_module_list, pViewGroup, false);
        mViewHolder = new ViewHolder(view);

        mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(26, UnlockModuleOrderHandler.class);
        // Registration lasts until onDestroy unregisters it, and this is what lets onEvent receive
        // login results.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViewListener() {
        mViewHolder.textViewNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        });

        mViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductInfo item = mAdapter.getItem(position);
                // Unlocked modules always stay unchecked; the rest toggle on each tap.
                item.checked = !item.hasUnlocked() && !item.checked;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks run in order: no adapter means the list never loaded; signIn returning false stops
     * here; an empty selection shows a toast. Only then is the cart rebuilt and the next step
     * opened.
     */
    private void nextStep() {
        if (mAdapter == null) {
            return;
        }
        if (!signIn(REQUEST_CODE)) {
            return;
        }
        checkedItems = mAdapter.getCheckItems();
        // A null or empty selection leaves the cart untouched.
        if (checkedItems == null || checkedItems.isEmpty()) {
            ToastUtil.show(getActivity(), "请选择要解锁的练习模块");
            return;
        }
        // Clearing first makes the cart match the current ticks exactly.
        mOrderHandler.clearShoppingCart();
        for (ProductInfo checkedItem : checkedItems) {
            mOrderHandler.appendProduct(checkedItem);
        }
        switchToContactDetailFragment(26);
    }

    @Override
    public void fillData() {
        loadData();
    }

    private void loadData() {
        switchToBusyView();
        ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class)
                .ftDeblockProdList(GloableParameters.userInfo.getToken(), new Callback<ProductListResponse>() {
                    @Override
                    public void success(ProductListResponse productInfoResponse, Response pResponse) {
                        if (!productInfoResponse.isSuccess()) {
                            ToastUtil.show(getActivity(), productInfoResponse.getErrorMessage());
                            switchToRetryView();
                            return;
                        }
                        bindData(productInfoResponse.result);
                    }

                    @Override
                    public void failure(RetrofitError pRetrofitError) {
                        ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(pRetrofitError));
                        switchToRetryView();
                    }
                });
    }


    private void bindData(List<ProductInfo> pproducts) {
        // A new adapter is built on every load, so the list shows only the latest response.
        mAdapter = new UnlockModuleProductListAdapter(getActivity(), pproducts);
        mViewHolder.listView.setAdapter(mAdapter);
        switchToDataView();
    }

    /**
     * EventBus calls this by its onEvent name for each posted OnLoginCompletedEvent. Events with
     * any other result or request code are ignored.
     */
    public void onEvent(OnLoginCompletedEvent event) {
        if (event.resultCode == Activity.RESULT_OK &&
                event.requestCode == REQUEST_CODE) {
            fillData();
        }
    }

    private class ViewHolder {
        public ListView listView;
        public TextView textViewNextStep;

        public ViewHolder(View pView) {
            listView = (ListView) pView.findViewById(R.id.listView);
            textViewNextStep = (TextView) pView.findViewById(R.id.textViewNextStep);
        }
    }

    @Override
    public String getTitle() {
        return "解锁练习模块";
    }
}
