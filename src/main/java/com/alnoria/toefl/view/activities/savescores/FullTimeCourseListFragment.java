/*
 * Shows the full-time courses for one product type, lets the user tick any of them and, on
 * purchase, either sends them to unlock the modules they still lack or fills the order cart and
 * moves on to contact details. Loading runs in a fixed chain: fillData calls loadProductList, its
 * success calls loadUnlockModuleList, and that success calls bindData, so the list appears only
 * after both requests succeed. The first product of the result sets the product type id and the
 * OrderHandler used at checkout. Until loading finishes, mAdapter and mOrderHandler are null and
 * the purchase button does nothing. Other screens are opened by posting fragment instances on the
 * default EventBus.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.savescores.adapter.FullTimeCourseListAdapter;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FullTimeCourseListFragment extends SaveScoresFragment {
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_TYPE_ID = "arg_type_id";

    private ViewHolder mViewHolder;
    private String mTitle;
    private int mTypeId;
    private List<ProductInfo> mProductList;
    private FullTimeCourseListAdapter mAdapter;
    private OrderHandler mOrderHandler;
    private List<ProductInfo> mUnlockModuleList;
    private int mProductTypeId;

    /**
     * Defaults used when no arguments are set; initView overwrites the title and type id from the
     * arguments bundle, and mProductTypeId stays -1 until a non-empty product list arrives.
     */
    public FullTimeCourseListFragment() {
        mTitle = "全日制辅课";
        mTypeId = -1;
        mProductTypeId = -1;
    }

    /**
     * The title becomes the action bar title, and the type id is the one sent with the product
     * list request.
     */
    public static FullTimeCourseListFragment newInstance(String title, int typeId) {
        FullTimeCourseListFragment fragment = new FullTimeCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_full_time_course_list, container, false);
        mViewHolder = new ViewHolder(root);

        // Arguments are read here rather than in the constructor because they are attached only
        // after construction, in newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(ARG_TITLE);
            mTypeId = bundle.getInt(ARG_TYPE_ID, -1);
        }

        return root;
    }

    @Override
    public void initViewListener() {
        mViewHolder.purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        mViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked flag is stored on the ProductInfo object itself, so the selection
                // lasts as long as the adapter's list; notifyDataSetChanged redraws the rows to
                // show it.
                ProductInfo productInfo = mAdapter.getItem(position);
                productInfo.checked = !productInfo.checked;

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Guards against clicks before both requests have finished; mOrderHandler also stays null when
     * the product list came back empty.
     */
    private void nextStep() {
        if (mAdapter == null || mOrderHandler == null) {
            return;
        }

        List<ProductInfo> checkItems = mAdapter.getCheckItems();
        // 没有选择购买课程
        if (checkItems.isEmpty()) {
            ToastUtil.show(getActivity(), "请选择要购买的课程");
        } else {
            // 检查是否有未解锁的
            String lockedModuleNames = getLockedModuleNames(checkItems);
            if (!TextUtils.isEmpty(lockedModuleNames)) {
                switchToGoToUnlockModuleFragment(lockedModuleNames);
            } else {
                // Clearing first makes the cart hold exactly the current selection, with nothing
                // left over from an earlier attempt.
                mOrderHandler.clearShoppingCart();
                for (ProductInfo productInfo : checkItems) {
                    mOrderHandler.appendProduct(productInfo);
                }
                switchToContactDetailFragment(mProductTypeId);
            }
        }
    }

    private void switchToGoToUnlockModuleFragment(String lockedModuleNames) {
        if (TextUtils.isEmpty(lockedModuleNames)) {
            return;
        }

        EventBus.getDefault().post(SaveScoresGoToUnlockModuleFragment.newInstance(lockedModuleNames));
    }

    /**
     * Builds a newline-separated list of names for checked items that are not unlocked. For
     * example, locked items A and B with unlocked C give "A\nB"; if all are unlocked the result is
     * the empty string.
     */
    private String getLockedModuleNames(List<ProductInfo> checkItems) {
        StringBuilder sb = new StringBuilder();
        for (ProductInfo productInfo : checkItems) {
            if (productInfo.hasUnlocked()) {
                continue;
            }

            // Prefers the name of the unlock module in the same category, so the user sees the
            // module to unlock rather than the course name.
            String name = getModuleNameByCategoryId(productInfo.category, productInfo.name);

            if (sb.length() > 0) {
                sb.append("\n" + name);
            } else {
                sb.append(name);
            }
        }

        return sb.toString();
    }

    @Override
    public void fillData() {
        setActionBarTitle(mTitle);
        loadProductList(mTypeId);
    }

    /**
     * Returns the name of the first unlock module whose category matches, or the given fallback
     * name when there is no match or no module list.
     */
    private String getModuleNameByCategoryId(int category, String name) {
        if (mUnlockModuleList == null || mUnlockModuleList.isEmpty()) {
            return name;
        }

        for (ProductInfo productInfo : mUnlockModuleList) {
            if (productInfo.category == category) {
                return productInfo.getName();
            }
        }

        return name;
    }

    private void loadProductList(int typeId) {
        switchToBusyView();
        // The request sends the user's token and mTypeId, and runs with the busy view shown until
        // a success or retry view replaces it.
        ServiceApi.getInstance()
                .getServiceContract(FullTimeProductServiceContract.class)
                .ftProdList(GloableParameters.userInfo.getToken(), mTypeId, new Callback<ProductListResponse>() {
                    @Override
                    public void success(ProductListResponse productListResponse, Response response) {
                        // A reply that arrives but reports failure is handled like a network
                        // error: a toast plus the retry view.
                        if (!productListResponse.isSuccess()) {
                            ToastUtil.show(getActivity(), productListResponse.getErrorMessage());
                            switchToRetryView();
                            return;
                        }

                        mProductList = productListResponse.result;

                        if (mProductList != null && !mProductList.isEmpty()) {
                            // Only the first product is read, so the code relies on every product
                            // in one list sharing the same productTypeId.
                            mProductTypeId = mProductList.get(0).productTypeId;
                            mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(mProductList.get(0).productTypeId);
                        }

                        // The second request starts only after the first succeeded, so
                        // mProductList is set by the time bindData runs.
                        loadUnlockModuleList();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                        switchToRetryView();
                    }
                });
    }

    private void loadUnlockModuleList() {
        ServiceApi.getInstance()
                .getServiceContract(FullTimeProductServiceContract.class)
                .ftDeblockProdList(GloableParameters.userInfo.getToken(), new Callback<ProductListResponse>() {

                    @Override
                    public void success(ProductListResponse productListResponse, Response response) {
                        if (!productListResponse.isSuccess()) {
                            ToastUtil.show(getActivity(), productListResponse.getErrorMessage());
                            switchToRetryView();
                            return;
                        }

                        // Stored before bindData so that getModuleNameByCategoryId can use it when
                        // the user later presses purchase.
                        mUnlockModuleList = productListResponse.result;

                        bindData(mProductList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                        switchToRetryView();
                    }
                });
    }

    private void bindData(List<ProductInfo> productList) {
        // A new adapter is built on each successful load, so any earlier ticks are dropped after a
        // retry.
        mAdapter = new FullTimeCourseListAdapter(getActivity(), productList);
        mViewHolder.listView.setAdapter(mAdapter);
        switchToDataView();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    private class ViewHolder {
        public ListView listView;
        public TextView purchase;

        public ViewHolder(View view) {
            listView = (ListView) view.findViewById(R.id.listView);
            purchase = (TextView) view.findViewById(R.id.purchase);
        }
    }
}
