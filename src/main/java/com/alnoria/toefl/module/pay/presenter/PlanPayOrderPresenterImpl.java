/*
 * Connects the pay screen to the network layer. Request methods turn view data into a JSON body or
 * a form map and pass it to the interactor, which is created with this object's toString as its
 * tag. Replies come back through EventBus to onEvent, which drops events from other senders. By
 * type code, it then passes the response object to the matching bind method of the view or reports
 * the failure. attachView must come before any request whose reply should reach the view, and
 * detachView stops event delivery.
 */
package com.alnoria.toefl.module.pay.presenter;

import android.content.Context;

import com.example.test.base.utils.Logger;
import com.google.gson.Gson;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PlaceOrderInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.module.pay.net.PlanPayOrderInteractor;
import com.alnoria.toefl.module.pay.net.PlanPayOrderInteractorImpl;
import com.alnoria.toefl.module.pay.view.PlanPayOrderView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 支付接口的实现类
 *
 */
public class PlanPayOrderPresenterImpl implements PlanPayOrderPresenter {
    private PlanPayOrderView mPlanPayOrderView;
    /**
     * Used only as the log tag.
     */
    private String TAG = "PlanPayOrderPresenterImpl";
    private Context mContext;
    private PlanPayOrderInteractor mInteractor;


    /**
     * Each presenter instance has its own toString, so two presenters on screen never consume each
     * other's replies.
     */
    public PlanPayOrderPresenterImpl(Context mContext) {
        this.mContext = mContext;
        mInteractor = new PlanPayOrderInteractorImpl(this.toString());

    }

    @Override
    public void attachView(PlanPayOrderView planPayOrderView) {
        mPlanPayOrderView = planPayOrderView;
        // onEvent can only be called between this registration and the unregister in detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // Clears the context and stops event delivery; the view reference is kept.
        mContext = null;
        EventBus.getDefault().unregister(this);

    }

    /** 按请求类型分发网络请求结果 */
    public void onEvent(Event event) {
        // Null events are ignored, and the name check below then drops events started by any other
        // instance.
        if (event == null) return;
        int type = event.getType();
        if (!this.toString().equals(event.getName())) return;
        // In every case, success with null data does nothing, and failure calls isFailure with the
        // type, the code and null data, so the view tells failures apart by the type number.
        switch (type) {
            // Type 300 answers requestCheckPayInfo with a GoodsInfo.
            case 300:
                if (event.isSuccess()) {
                    GoodsInfo goodsInfo = (GoodsInfo) event.data;
                    if (goodsInfo != null) {
                        mPlanPayOrderView.bindCheckPayInfo(goodsInfo);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 301 answers the JSON-body requestPlaceOrderInfo.
            case 301:
                if (event.isSuccess()) {
                    PlaceOutOrderResp placeOrderResp = (PlaceOutOrderResp) event.data;
                    if (placeOrderResp != null) {
                        mPlanPayOrderView.bindPlaceOrderInfo(placeOrderResp);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Types 307 and 308 both carry a CouponsResp but go to different bind methods,
            // zero-price order and wallet payment.
            case 307:
                if (event.isSuccess()) {
                    CouponsResp couponsResp = (CouponsResp) event.data;
                    if (couponsResp != null) {
                        mPlanPayOrderView.bindZeroOrder(couponsResp);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 308:
                if (event.isSuccess()) {
                    CouponsResp couponsResp = (CouponsResp) event.data;
                    if (couponsResp != null) {
                        mPlanPayOrderView.bindWalletPay(couponsResp);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 302 carries the WeChat prepay fields, the reply type that PayHelper.parseForWX
            // reads.
            case 302:
                if (event.isSuccess()) {
                    WxPayResp wxPayResp = (WxPayResp) event.data;
                    if (wxPayResp != null) {
                        mPlanPayOrderView.bindWXPlaceOrder(wxPayResp);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 303 carries the Alipay reply, the type that PayHelper.parseForAil reads.
            case 303:
                if (event.isSuccess()) {
                    Logger.v(TAG, "Alipay isSuccess");
                    AlipyPayResp alipyPayResp = (AlipyPayResp) event.data;
                    if (alipyPayResp != null) {
                        mPlanPayOrderView.bindAlipayPlaceOrder(alipyPayResp);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 304 is the server's answer to the pay-result query made after an Alipay result.
            case 304:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    if (baseResp != null) {
                        mPlanPayOrderView.bindPayResult(baseResp);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 309:
                if (event.isSuccess()) {
                    WalletInfoResponse walletInfoResponse = (WalletInfoResponse) event.data;
                    if (walletInfoResponse != null) {
                        mPlanPayOrderView.bindWalletBalance(walletInfoResponse);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 305 has no payload for the view; success only triggers bindAnalysis.
            case 305:
                if (event.isSuccess()) {
                    mPlanPayOrderView.bindAnalysis();
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 306 answers requestCoupon with a CouponInfo.
            case 306:
                if (event.isSuccess()) {
                    CouponInfo couponInfo = (CouponInfo) event.data;
                    if (couponInfo != null) {
                        mPlanPayOrderView.bindCouponInfo(couponInfo);
                    }
                } else {
                    mPlanPayOrderView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void requestWalletBalance() {
        mInteractor.requestWalletBalance();
    }

    @Override
    public void requestCoupon(int couponId) {
        mInteractor.requestCoupon(couponId);
    }

    @Override
    public void requestCheckPayInfo(int goodId) {
        mInteractor.requestCheckPayInfo(goodId);
    }

    /**
     * Serialises the whole object with Gson into an application/json UTF-8 body, unlike the other
     * order requests, which send form maps from getMap.
     */
    @Override
    public void requestPlaceOrderInfo(PlaceOutOrderInfo placeOutOrderInfo) {
        Gson gson = new Gson();
        String s = gson.toJson(placeOutOrderInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), s);
        Logger.v(TAG, "s = " + s + "      requestBody= " + requestBody.toString());
        mInteractor.requestPlaceOrderInfo(requestBody);
    }

    @Override
    public void requestWalletPay(PlaceOrderInfo placeOrderInfo) {
        // Wallet, zero-price, WeChat and Alipay orders all build their fields through getMap, so
        // they send the same key set.
        Map<String, String> params = getMap(placeOrderInfo);
        mInteractor.requestWalletPay(params);
    }

    @Override
    public void requestZeroOrder(PlaceOrderInfo placeOrderInfo) {
        Map<String, String> params = getMap(placeOrderInfo);
        mInteractor.requestZeroOrder(params);
    }


    @Override
    public void requestPlaceWxOrder(PlaceOrderInfo placeOrderInfo) {
        Map<String, String> params = getMap(placeOrderInfo);
        mInteractor.requestPlaceWxOrder(params);
    }

    @Override
    public void requestPlaceAlipayOrder(PlaceOrderInfo placeOrderInfo) {
        Map<String, String> params = getMap(placeOrderInfo);
        mInteractor.requestPlaceAlipayOrder(params);
    }

    @Override
    public void requestPayResult(String orderId) {
        mInteractor.requestPayResult(orderId);
    }

    @Override
    public void requestAnalysis(String account,String password,String status,String money,String remark,String table,int id) {
        mInteractor.requestAnalysis(account,password,status,money,remark,table,id);
    }

    /**
     * Builds the form fields; goodId is turned into text by string concatenation, so 12 becomes
     * "12".
     */
    private Map<String, String> getMap(PlaceOrderInfo placeOrderInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", placeOrderInfo.getUserId());
        params.put("callBack", placeOrderInfo.getCallBack());
        params.put("totalPrice", placeOrderInfo.getTotalPrice());
        params.put("learnStartTime", placeOrderInfo.getLearnStartTime());
        params.put("outOrderId", placeOrderInfo.getOutOrderId());
        params.put("recommendPerson", placeOrderInfo.getRecommendPerson());
        params.put("goodId", placeOrderInfo.getGoodId() + "");
        params.put("phoneNum", placeOrderInfo.getPhoneNum());
        // couponId is sent only when positive: 0 or -1 leaves the key out, while 5 sends "5".
        if (placeOrderInfo.getCouponId() > 0) {
            params.put("couponId", String.valueOf(placeOrderInfo.getCouponId()));
        }
        // attrId is left out only when it equals -100; any other value, including 0 or other
        // negatives, is sent.
        if (placeOrderInfo.getAttrId() != -100) {
            params.put("attrId", placeOrderInfo.getAttrId() + "");
        }
        // Retrofit 2 refuses a field with a null value: fields that are not set are left out.
        params.values().removeIf(java.util.Objects::isNull);
        Logger.v(TAG, "getRarams params s = " + params.toString());
        return params;
    }
}
