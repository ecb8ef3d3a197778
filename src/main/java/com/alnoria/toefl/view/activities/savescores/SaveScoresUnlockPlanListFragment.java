/*
 * Loads the list of high-score plans that can be unlocked, lets the user tick several, and on the
 * next step fills the type-21 order cart with the ticked items. fillData calls loadData, which
 * queries the plan service; bindData then puts the result into UnlockPlanListAdapter, and row
 * clicks toggle each item's checked flag. The next-step button opens login while the token equals
 * the default token. Otherwise it clears the cart, appends the ticked plans and posts a coupon
 * fragment built without a product id, so that fragment walks this cart.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.ProductInfo;
import com.alnoria.toefl.entity.ProductListResponse;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.savescores.adapter.UnlockPlanListAdapter;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.UnlockPlanOrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 解锁高分计划
 */
public class SaveScoresUnlockPlanListFragment extends SaveScoresFragment {
    private ViewHolder mViewHolder;
    private UnlockPlanListAdapter mAdapter;
    private UnlockPlanOrderHandler mOrderHandler;

    public static SaveScoresUnlockPlanListFragment newInstance() {
        return new SaveScoresUnlockPlanListFragment();
    }

    @Override
    public View initView(LayoutInflater pInflater, ViewGroup pViewGroup) {
        View view = pInflater.inflate(R.layout.layout_savescores_unlock_plan_list, pViewGroup, false);
        mViewHolder = new ViewHolder(view);
        // Type 21 is also what the coupon fragment requests, and it reads back the products
        // appended here.
        mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(21, UnlockPlanOrderHandler.class);
        return view;
    }

    @Override
    public void initViewListener() {
        mViewHolder.textViewNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A token still equal to DEFAULT_TOKEN sends the user to LoginActivity instead of
                // continuing.
                if (GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    switchToChooseCouponFragment();
                }
            }
        });

        mViewHolder.listViewSaveScorePlanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductInfo item = mAdapter.getItem(position);
                // Items already unlocked always end up unchecked. Any other item flips: checked
                // false becomes true, and true becomes false.
                item.checked = !item.hasUnlocked() && !item.checked;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void switchToChooseCouponFragment() {
        // With nothing ticked, the cart is left as it was and a toast is shown.
        if (!mAdapter.getCheckItems().isEmpty()) {
            List<ProductInfo> checkItems = mAdapter.getCheckItems();
            // Clearing first makes the cart hold exactly the current selection, with no plans left
            // over from an earlier pass.
            mOrderHandler.clearShoppingCart();
            for (ProductInfo checkItem : checkItems) {
                mOrderHandler.appendProduct(checkItem);
            }
            // newInstance() carries no product id, so the posted fragment runs in cart mode over
            // the plans just appended.
            EventBus.getDefault().post(SaveScoresUnlockPlanCouponFragment.newInstance());
        } else {
            ToastUtil.show(getActivity(), "请选择要解锁的高分计划");
        }
    }


    @Override
    public void fillData() {
        loadData();
    }

    private void loadData() {
        // The busy view stays up until one of the callbacks switches to data or retry.
        switchToBusyView();
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .prodList(GloableParameters.userInfo.getToken(), new Callback<ProductListResponse>() {
                    @Override
                    public void success(ProductListResponse pSaveScoresPlanListResponse, Response pResponse) {
                        // A response flagged unsuccessful is shown as a toast with the retry view
                        // instead of a list.
                        if (!pSaveScoresPlanListResponse.isSuccess()) {
                            ToastUtil.show(getActivity(), pSaveScoresPlanListResponse.getErrorMessage());
                            switchToRetryView();
                            return;
                        }
                        bindData(pSaveScoresPlanListResponse.result);// 判断数据是否为空
                    }

                    @Override
                    public void failure(RetrofitError pRetrofitError) {
                        ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(pRetrofitError));
                        switchToRetryView();
                    }
                });
    }

    private void bindData(List<ProductInfo> products) {

        // The callback can arrive after the fragment has left its activity; in that case nothing
        // is bound.
        if (getActivity() == null) {
            return;
        }
        // A null result shows retry, while an empty list is bound and shown as data.
        if (products == null) {
            switchToRetryView();
            return;
        }
        // The adapter is created on the first load; reloads swap the new list into it.
        if (mViewHolder.listViewSaveScorePlanList.getAdapter() == null) {
            mAdapter = new UnlockPlanListAdapter(getActivity(), products);
            mViewHolder.listViewSaveScorePlanList.setAdapter(mAdapter);
        } else {
            mAdapter.swap(products);
        }
        switchToDataView();
    }

    private class ViewHolder {
        public ListView listViewSaveScorePlanList;
        public TextView textViewNextStep;

        public ViewHolder(View pView) {
            listViewSaveScorePlanList = (ListView) pView.findViewById(R.id.listViewSaveScorePlanList);
            textViewNextStep = (TextView) pView.findViewById(R.id.textViewNextStep);
        }
    }

    @Override
    public String getTitle() {
        return "高分计划";
    }
}
