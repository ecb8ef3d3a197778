/*
 * Issues the payment module's HTTP calls. Each request method builds a Retrofit Call from
 * NetService and hands it to the shared HttpNetConnection, together with an Event that carries a
 * numeric type code and this instance's tag. Nothing is returned directly: results arrive later as
 * events. The type code, 300 to 309 with one per request method, tells which call an event
 * answers.
 */
package com.alnoria.toefl.module.pay.net;

import com.umeng.message.proguard.T;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 网络请求的类
 *
 */
public class PlanPayOrderInteractorImpl implements PlanPayOrderInteractor {

    private String tag;
    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;

    public PlanPayOrderInteractorImpl() {
        tag = tag;
        // Both constructors take the shared HttpNetConnection singleton and create the NetService
        // from it.
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    /**
     * The presenter passes its own toString here; onEvent compares that same string with each
     * event's name, so replies reach only the presenter that asked.
     */
    public PlanPayOrderInteractorImpl(String tag) {
        this.tag = tag;
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    @Override
    public void cancelAllRequests() {

    }

    @Override
    public void cancelRequest(Object request) {

    }

    @Override
    public void requestCoupon(int couponId) {
        // The user id comes from the preferences key "id", and 0 is sent when none is stored.
        int userId = ToolsPreferences.getPreferences("id", 0);
        Call<CouponInfo> call = mNetService.requestCoupon(couponId, userId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(306, tag));
    }

    @Override
    public void requestWalletBalance() {
        Call<WalletInfoResponse> call = mNetService.requestWalletBalance();
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(309, tag));
    }

    @Override
    public void requestCheckPayInfo(int goodsId) {
        Call<GoodsInfo> call = mNetService.requestCheckOrderInfo(goodsId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(300, tag));
    }

    /**
     * The body is sent exactly as the caller built it; the presenter supplies JSON here, while the
     * map-based methods below send form fields.
     */
    @Override
    public void requestPlaceOrderInfo(RequestBody params) {
        Call<PlaceOutOrderResp> call = mNetService.requestPlaceOrderInfo(params);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(301, tag));
    }

    @Override
    public void requestZeroOrder(Map<String, String> params) {
        Call<CouponsResp> call = mNetService.requestZeroOrder(params);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(307, tag));
    }

    @Override
    public void requestWalletPay(Map<String, String> params) {
        Call<CouponsResp> call = mNetService.requestWalletPay(params);
        mHttpNetConnection.enqueue(call,Event.createRequestEvent(308, tag));
    }


    @Override
    public void requestPlaceWxOrder(Map<String, String> params) {
        Call<WxPayResp> call = mNetService.requestPlaceWxOrder(params);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(302, tag));
    }

    @Override
    public void requestPlaceAlipayOrder(Map<String, String> params) {
        Call<AlipyPayResp> call = mNetService.requestPlaceAlipayOrder(params);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(303, tag));
    }

    /**
     * Answered with type 304; PayHelper triggers it through the presenter after Alipay reports
     * 9000 or 8000.
     */
    @Override
    public void requestPayResult(String orderId) {
        Call<BaseResp> call = mNetService.requestPayResult(orderId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(304, tag));
    }

    /**
     * Sends the seven values unchanged; for type 305 the presenter reports only success or
     * failure, not response data.
     */
    @Override
    public void requestAnalysis(String account,String password,String status,String money,String remark,String table,int id) {
        Call<T> call = mNetService.requestAnalysis(account,password,status,money,remark,table,id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(305, tag));
    }

}
