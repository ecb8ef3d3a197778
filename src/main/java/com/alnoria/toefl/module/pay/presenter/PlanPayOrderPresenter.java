package com.alnoria.toefl.module.pay.presenter;

import com.alnoria.toefl.module.pay.model.PlaceOrderInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderInfo;
import com.alnoria.toefl.module.pay.view.PlanPayOrderView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by PlanPayOrderPresenterImpl.
 */
public interface PlanPayOrderPresenter {
    void attachView(PlanPayOrderView planPayOrderView);

    void detachView();

    void requestWalletBalance();

    void requestCoupon(int couponId);

    void requestCheckPayInfo(int goodId);

    void requestPlaceOrderInfo(PlaceOutOrderInfo placeOutOrderInfo);

    void requestWalletPay(PlaceOrderInfo placeOrderInfo);

    void requestZeroOrder(PlaceOrderInfo placeOrderInfo);

    void requestPlaceWxOrder(PlaceOrderInfo placeOrderInfo);

    void requestPlaceAlipayOrder(PlaceOrderInfo placeOrderInfo);

    void requestPayResult(String orderId);

    void requestAnalysis(String account,String password,String status,String money,String remark,String table,int id);
}

