package com.alnoria.toefl.module.pay.view;

import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: PlanPayOrderPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ChooseCourseActivity, WalletActivity.
 */
public interface PlanPayOrderView {
    void bindCouponInfo(CouponInfo couponInfo);

    void bindCheckPayInfo(GoodsInfo goodsInfo);

    void bindZeroOrder(CouponsResp zeroResp);

    void bindWalletPay(CouponsResp response);

    void bindWalletBalance(WalletInfoResponse response);

    void bindPlaceOrderInfo(PlaceOutOrderResp placeOutOrderResp);

    void bindWXPlaceOrder(WxPayResp weChatOrderInfo);

    void bindAlipayPlaceOrder(AlipyPayResp alipayResp);

    void bindPayResult(BaseResp baseResp);

    void bindAnalysis();

    void isFailure(int type, int code, BaseInfo baseInfo);
}

