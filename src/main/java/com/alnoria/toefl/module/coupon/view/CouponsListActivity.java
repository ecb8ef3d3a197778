/*
 * Lists all of the user's coupons, with usable ones first. onCreate finds the views, creates and
 * attaches the presenter, and requests coupons. The reply arrives through the PlanPayOrderView
 * callbacks: bindCouponInfo fills the list, and isFailure shows the empty view with a toast. Only
 * those two callbacks do anything here, and the presenter is detached in onDestroy.
 */
package com.alnoria.toefl.module.coupon.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.adapter.AllCouponAdapter;
import com.alnoria.toefl.module.coupon.model.Coupon;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenterImpl;
import com.alnoria.toefl.module.pay.view.PlanPayOrderView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券（个人中心“我的优惠券”）：列出用户的全部优惠券，可用的在前，过期、已使用的按状态标出。
 * 通过 PlanPayOrderPresenter.requestCoupon 取券，不限定商品时 id 传 0。
 */
public class CouponsListActivity extends BaseActivity implements PlanPayOrderView {

    private PlanPayOrderPresenterImpl mPresenter;
    private ListView mListView;
    private TextView mEmptyView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_coupons_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("我的优惠券");
        mListView = (ListView) findViewById(R.id.lv_coupon);
        mEmptyView = (TextView) findViewById(R.id.tv_empty);
        mPresenter = new PlanPayOrderPresenterImpl(this);
        // Attached before requestCoupon so the view is in place when the reply is bound.
        mPresenter.attachView(this);
        mPresenter.requestCoupon(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void bindCouponInfo(CouponInfo couponInfo) {
        // Two passes over the same list keep the server order within each group. Example: statuses
        // "2", "0", "1", "0" become the two "0" coupons in their original order, then "2", then
        // "1". A null list leaves coupons empty.
        List<Coupon> coupons = new ArrayList<>();
        if (couponInfo.getCouponList() != null) {
            // 可用的（状态 "0"）排在前面
            for (Coupon c : couponInfo.getCouponList()) {
                if ("0".equals(c.getResultStatus())) coupons.add(c);
            }
            for (Coupon c : couponInfo.getCouponList()) {
                // Any status other than "0", including a null status, lands in this second group.
                if (!"0".equals(c.getResultStatus())) coupons.add(c);
            }
        }
        // Set on every bind, so a later reply that has coupons hides the empty view again.
        mEmptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh adapter is built on each bind. -1 is passed as the selected index; it matches no
        // row, and this screen registers no click handling.
        mListView.setAdapter(new AllCouponAdapter(this, coupons, -1));
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        // The list is left as it was; only the empty view and a toast signal the failure.
        mEmptyView.setVisibility(View.VISIBLE);
        ToastUtil.show(this, "获取优惠券失败");
    }

    /**
     * The payment callbacks below stay empty because this screen issues no payment requests.
     */
    @Override
    public void bindCheckPayInfo(GoodsInfo goodsInfo) {
    }

    @Override
    public void bindZeroOrder(CouponsResp zeroResp) {
    }

    @Override
    public void bindWalletPay(CouponsResp response) {
    }

    @Override
    public void bindWalletBalance(WalletInfoResponse response) {
    }

    @Override
    public void bindPlaceOrderInfo(PlaceOutOrderResp placeOutOrderResp) {
    }

    @Override
    public void bindWXPlaceOrder(WxPayResp weChatOrderInfo) {
    }

    @Override
    public void bindAlipayPlaceOrder(AlipyPayResp alipayResp) {
    }

    @Override
    public void bindPayResult(BaseResp baseResp) {
    }

    @Override
    public void bindAnalysis() {
    }
}
