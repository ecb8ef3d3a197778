/*
 * Pays an order with WeChat in two steps. pay posts the order number and pay type, with token,
 * systemId and fromType headers, to getPrepayUrl through the app's Volley queue while a progress
 * dialog shows. An answer with status 0 goes to openWechatClient, which builds a PayReq and hands
 * it to the WeChat app. A non-zero status, a network error or a failed sendReq each post a FAILED
 * PaymentCompletedEvent on the default EventBus; a request that reaches WeChat posts nothing here.
 * getPrepayUrl is the hook that subclasses override to change the endpoint.
 */
package com.jalrodex.shoppinglib.payment.processor.wechat;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.jalrodex.shoppinglib.global.GlobalApplication;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.jalrodex.shoppinglib.payment.common.OrderInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentProcessor;
import com.jalrodex.shoppinglib.payment.common.PaymentResult;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.payment.common.PaymentType;
import com.jalrodex.shoppinglib.utils.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * WeChat Pay: asks the shop server for the signed prepay request of the order, then hands it to
 * the WeChat app. WeChat's answer arrives in the app's WXPayEntryActivity; if WeChat cannot be
 * reached, a failed PaymentCompletedEvent is posted at once.
 */
public class WechatProcessor extends PaymentProcessor<WechatPaymentSettings, PaymentResult, OrderInfo> {

    public static final String TAG = "WechatProcessor";

    public WechatProcessor(Context context, WechatPaymentSettings settings) {
        super(context, settings);
    }

    /**
     * Overridden by the H5 subclass; pay reads it once for each request.
     */
    protected String getPrepayUrl() {
        return WechatPaymentSettings.WECHAT_PREPAY_API_URL;
    }

    @Override
    public void pay(final OrderInfo orderInfo) {
        Logger.d(TAG, String.format("OrderNum: %s", orderInfo.getOrderNumber()));
        // Dismissed in both Volley callbacks, so every outcome closes it; ProgressDialog needs a
        // context that can host a window, such as an Activity.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", MESSAGE_BUSY);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNum", orderInfo.getOrderNumber());
        params.put("payType", orderInfo.getPayType());
        NormalPostRequest request = new NormalPostRequest(getPrepayUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                // A missing status reads as -1 and counts as failure; the server's message is
                // shown when present, MESSAGE_SERVICE_ERROR otherwise.
                if (response.optInt("status", -1) != 0) {
                    Toast.makeText(getContext(), response.optString("message", MESSAGE_SERVICE_ERROR), Toast.LENGTH_SHORT).show();
                    postResult(PaymentResultStatus.FAILED);
                    return;
                }
                JSONObject result = response.optJSONObject("result");
                // The prepay fields may sit under "result" or at the top level of the answer; both
                // shapes are accepted.
                openWechatClient(result != null ? result : response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getContext(), MESSAGE_NETWORK_ERROR, Toast.LENGTH_SHORT).show();
                postResult(PaymentResultStatus.FAILED);
            }
        }) {
            // Sends the session values from GlobalParameters as headers on every prepay request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", GlobalParameters.token);
                map.put("systemId", GlobalParameters.systemId);
                map.put("fromType", "android");
                return map;
            }
        };
        GlobalApplication.getInstance().getRequestQueue(getContext()).add(request);
    }

    protected void openWechatClient(JSONObject prepay) {
        // An appid from the server wins over the app id in the settings, and that same id is
        // registered and put into the request.
        String appId = prepay.optString("appid", getSettings().getAppId());
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId, false);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = prepay.optString("partnerid");
        req.prepayId = prepay.optString("prepayid");
        req.nonceStr = prepay.optString("noncestr");
        req.timeStamp = prepay.optString("timestamp");
        // Falls back to "Sign=WXPay" when the server omits package.
        req.packageValue = prepay.optString("package", "Sign=WXPay");
        req.sign = prepay.optString("sign");
        // false means the request never reached WeChat, so failure is posted here; on true, the
        // result is left to WeChat's callback.
        if (!api.sendReq(req)) {
            Logger.d(TAG, "WeChat could not be reached");
            postResult(PaymentResultStatus.FAILED);
        }
    }

    protected void postResult(PaymentResultStatus status) {
        EventBus.getDefault().post(new PaymentCompletedEvent(PaymentType.Wechat, status));
    }

    @Override
    public String getName() {
        return "wechat";
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        // Keeps the order in the base-class field; pay(OrderInfo) in this class uses its argument,
        // not this field.
        this.mOrderInfo = orderInfo;
    }
}
