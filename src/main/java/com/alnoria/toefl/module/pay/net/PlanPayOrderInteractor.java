package com.alnoria.toefl.module.pay.net;

import java.util.Map;
import okhttp3.RequestBody;

/**
 * Network calls of this module; each reply is posted as a configs.Event whose type the presenter
 * switches on. Implemented by PlanPayOrderInteractorImpl.
 */
public interface PlanPayOrderInteractor {
    void cancelAllRequests();

    void cancelRequest(Object request);

    void requestCoupon(int couponId);

    void requestWalletBalance();

    void requestCheckPayInfo(int goodsId);

    void requestPlaceOrderInfo(RequestBody params);

    void requestZeroOrder(Map<String, String> params);

    void requestWalletPay(Map<String, String> params);

    void requestPlaceWxOrder(Map<String, String> params);

    void requestPlaceAlipayOrder(Map<String, String> params);

    void requestPayResult(String orderId);

    void requestAnalysis(String account,String password,String status,String money,String remark,String table,int id);
}

