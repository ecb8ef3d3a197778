/*
 * Lets the user pick one coupon for each selected high-score plan (products of type 21) in turn,
 * and then moves on to order confirmation. There are two modes, chosen by mProductId. When it is
 * positive, the fragment loads that single product from the server and goes to confirmation after
 * one pick. Otherwise it walks the type-21 products in the order handler's cart from first to
 * last, binding each plan's coupons, and goes to confirmation after the last one. initView must
 * run before initViewListener and fillData, because it creates mViewHolder and mOrderHandler and
 * reads the argument.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.Coupon;
import com.alnoria.toefl.entity.ProductDetail;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.savescores.adapter.UnlockPlanCouponListAdapter;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.UnlockPlanOrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.Product;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaveScoresUnlockPlanCouponFragment extends SaveScoresFragment {

    /**
     * Argument key written by newInstance(int) and read back in initView, which falls back to -1
     * when the key is absent.
     */
    public static final String ARG_PRODUCT_ID = "arg_product_id";
    public static final String TAG = SaveScoresUnlockPlanCouponFragment.class.getSimpleName();
    private ViewHolder mViewHolder;
    private UnlockPlanOrderHandler mOrderHandler;
    private Product mCurrentPlan;
    private UnlockPlanCouponListAdapter mAdapter;
    /**
     * A value of zero or less selects cart mode; a positive value selects single-product mode,
     * where the plan comes from loadProductDetail.
     */
    private int mProductId = -1;

    /**
     * Sets no arguments, so initView leaves mProductId at -1 and the fragment runs in cart mode.
     */
    public static SaveScoresUnlockPlanCouponFragment newInstance() {
        return new SaveScoresUnlockPlanCouponFragment();
    }

    public static SaveScoresUnlockPlanCouponFragment newInstance(int productId) {
        SaveScoresUnlockPlanCouponFragment fragment = new SaveScoresUnlockPlanCouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater pInflater, ViewGroup pViewGroup) {
        View view = pInflater.inflate(R.layout.fm_savescores_choose_unlock_plan_coupon, pViewGroup, false);
        mViewHolder = new ViewHolder(view);
        // Requests the handler for type 21, the same type that getFirstPlan and getNextPlan filter
        // the cart by.
        mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(21, UnlockPlanOrderHandler.class);
        if (getArguments() == null) {
            mProductId = -1;
        } else {
            mProductId = getArguments().getInt(ARG_PRODUCT_ID, -1);
        }
        return view;
    }

    @Override
    public void initViewListener() {
        // mAdapter is only assigned in bindData, so the tapped row maps to a coupon of the plan
        // currently shown.
        mViewHolder.listViewUnlockPlanGiftProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Coupon coupon = mAdapter.getItem(position);
                nextStep(coupon);
            }
        });
        // Retry goes through fillData, which clears mCurrentPlan first, so a cart-mode retry
        // starts again from the first plan.
        mViewHolder.dataContainerViewChooseUnlockPlanCoupon.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillData();
            }
        });
    }

    /**
     * When no plan is set, this falls back to the first type-21 product in the cart, and it shows
     * the retry view if there is none. Otherwise it shows the plan's name and its coupon list.
     */
    private void bindData() {
        if (mCurrentPlan == null) {
            mCurrentPlan = getFirstPlan();
            if (mCurrentPlan == null) {
                Logger.d(TAG, "未选择任何解锁高分计划");
                mViewHolder.dataContainerViewChooseUnlockPlanCoupon.switchToRetryView();
                return;
            }
        }

        mViewHolder.textViewUnlockPlanName.setText(mCurrentPlan.getDisplayName() + ":");

        // The adapter is created on the first bind only. Later binds, such as moving to the next
        // plan, swap the new plan's coupons into the same adapter, so mAdapter stays the list's
        // adapter.
        if (mViewHolder.listViewUnlockPlanGiftProducts.getAdapter() == null) {
            mAdapter = new UnlockPlanCouponListAdapter(getActivity(), mCurrentPlan.getCouponList());
            mViewHolder.listViewUnlockPlanGiftProducts.setAdapter(mAdapter);
        } else {
            mAdapter.swap(mCurrentPlan.getCouponList());
        }

        mViewHolder.dataContainerViewChooseUnlockPlanCoupon.switchToDataView();
    }

    private void reset() {
        // Only cart mode restarts at the first plan. In single-product mode the loaded plan is
        // kept.
        if (mProductId <= 0) {
            mCurrentPlan = null;
            bindData();
        }
    }

    @Override
    public void fillData() {
        // Clearing here makes bindData look up the first cart plan again, and it leaves
        // loadProductDetail's result as the only source of a plan in single-product mode.
        mCurrentPlan = null;
        if (mProductId <= 0) {
            bindData();
        } else {
            loadProductDetail(mProductId);
        }
    }

    private void loadProductDetail(int productId) {
        // While a request is in flight the busy view is showing, so repeated calls such as quick
        // retry taps return without sending a second request.
        if (mViewHolder.dataContainerViewChooseUnlockPlanCoupon.isBusyViewShowing()) {
            return;
        }
        mViewHolder.dataContainerViewChooseUnlockPlanCoupon.switchToBusyView();
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .getProductById(GloableParameters.userInfo.getToken(), productId, new Callback<ProductDetail>() {
                    @Override
                    public void success(ProductDetail pProductDetail, Response pResponse) {
                        // The server answered but flagged failure: mCurrentPlan stays null, the
                        // retry view is shown and the server's message is toasted.
                        if (!pProductDetail.isSuccess()) {
                            mViewHolder.dataContainerViewChooseUnlockPlanCoupon.switchToRetryView();
                            Toast.makeText(getActivity(), pProductDetail.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With mCurrentPlan now set, bindData skips its cart fallback and binds
                        // this product's coupons.
                        mCurrentPlan = pProductDetail.result;
                        bindData();
                    }

                    @Override
                    public void failure(RetrofitError pRetrofitError) {
                        // The request itself failed, so the view drops back to retry with a
                        // readable message.
                        mViewHolder.dataContainerViewChooseUnlockPlanCoupon.switchToRetryView();
                        Toast.makeText(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(pRetrofitError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onPoppedFromBackStack() {
        super.onPoppedFromBackStack();
        // Returning to this screen from the back stack rebinds from the first cart plan in cart
        // mode.
        reset();
    }

    private void switchToConfirmOrderFragment() {
        switchToOrderConfirmationFragment(21);
    }

    /**
     * @return 第一个选择的高分计划
     */
    private Product getFirstPlan() {
        // Scans in cart order and returns the first type-21 product; an empty cart, or one with no
        // type-21 entry, gives null.
        List<Product> products = mOrderHandler.getUserSelectedProducts();
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            if (product.getProductTypeId() == 21) {
                return product;
            }
        }
        return null;
    }

    /**
     * @return 获取下一个选择的高分计划
     */
    private Product getNextPlan() {
        // Finds the current plan by id among type-21 entries and returns the next type-21 entry
        // after it. For a cart of plans [A, B, C] with current B this returns C. It returns null
        // when no later plan follows or the current plan is not found.
        List<Product> products = mOrderHandler.getUserSelectedProducts();
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            if (product.getProductTypeId() == 21 &&
                    mCurrentPlan.getId() == product.getId()) {
                for (int j = i + 1; j < products.size(); j++) {
                    if (products.get(j).getProductTypeId() == 21) {
                        return products.get(j);
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Records the current plan and the chosen coupon id, keyed by the plan's id, in the order
     * handler, then advances. Example in cart mode with type-21 plans [A, B]: picking on A binds
     * B; picking on B finds no next plan and opens confirmation. In single-product mode the first
     * pick opens confirmation.
     */
    private void nextStep(Coupon coupon) {
        mOrderHandler.appendProduct(mCurrentPlan);
        mOrderHandler.appendUserSelectedCouponId(mCurrentPlan.getId(), coupon.id);
        // A positive product id means only one plan is in play, so there is no next plan to look
        // for.
        if (mCurrentPlan == null || mProductId > 0) {
            switchToConfirmOrderFragment();
        } else {
            Product nextPlan = getNextPlan();
            if (nextPlan != null) {
                mCurrentPlan = nextPlan;
                bindData();
            } else {
                switchToConfirmOrderFragment();
            }
        }

    }

    /**
     * Holds the three views looked up once from the inflated layout.
     */
    private class ViewHolder {
        public DataContainerView dataContainerViewChooseUnlockPlanCoupon;
        public ListView listViewUnlockPlanGiftProducts;
        public TextView textViewUnlockPlanName;

        public ViewHolder(View pView) {
            dataContainerViewChooseUnlockPlanCoupon = (DataContainerView) pView.findViewById(R.id.dataContainerViewChooseUnlockPlanCoupon);
            listViewUnlockPlanGiftProducts = (ListView) pView.findViewById(R.id.listViewUnlockPlanGiftProducts);
            textViewUnlockPlanName = (TextView) pView.findViewById(R.id.textViewUnlockPlanName);
        }
    }

    @Override
    public String getTitle() {
        return "高分计划";
    }
}
