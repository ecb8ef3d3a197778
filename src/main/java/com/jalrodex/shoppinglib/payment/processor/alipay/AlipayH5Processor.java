/*
 * Pays an order by first asking a backend endpoint for merchant signing settings and then
 * launching the payment client it inherits. payInternal shows a blocking progress dialog and posts
 * the order number and pay type, with session headers, through the shared Volley queue. On a
 * successful reply it copies four fields into the shared settings object and calls
 * openAlipayClient, which reads them when it builds the signed order string. A failed reply or a
 * network error ends in a toast and produces no payment result.
 */
package com.jalrodex.shoppinglib.payment.processor.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.jalrodex.shoppinglib.global.GlobalApplication;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.jalrodex.shoppinglib.payment.common.OrderInfo;
import com.jalrodex.shoppinglib.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayH5Processor extends AlipayProcessor {

    public static final String TAG = "AlipayH5Processor";

    public AlipayH5Processor(Context context, AlipayPaymentSettings settings) {
        super(context, settings);
    }

    @Override
    protected void payInternal(final OrderInfo orderInfo) {
        Logger.d(TAG, String.format("OrderNum: %s", orderInfo.getOrderNumber()));
        // The dialog is dismissed in both the success listener and the error listener, so each way
        // out of the request closes it.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "正在处理, 请稍候...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNum", orderInfo.getOrderNumber());
        params.put("payType", orderInfo.getPayType());
        NormalPostRequest request = new NormalPostRequest(AlipayPaymentSettings.ALIPAY_SECRET_API_URL_H5,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                Gson gson = new Gson();
                // Unlike the reply handled by the parent class, this reply keeps the settings
                // fields under a nested result object.
                AlipaySecretH5ApiResponse aliPay = gson.fromJson(response.toString(), AlipaySecretH5ApiResponse.class);
                if (aliPay.isSuccess()) {
                    final AlipayPaymentSettings settings = getSettings();
                    settings.setNotifyUrl(aliPay.result.getNotifyUrl());
                    settings.setPartnerId(aliPay.result.getPartnerId());
                    settings.setRsaPrivateKey(aliPay.result.getRsaPrivateKey());
                    settings.setSeller(aliPay.result.getSeller());
                    // The settings must be written before this call, because the signing step
                    // inside it reads the partner, seller, notify URL and key from them.
                    openAlipayClient(orderInfo);
                } else {
                    Toast.makeText(getContext(), aliPay.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getContext(), "网络请求失败!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap();
                map.put("token", GlobalParameters.token);
                map.put("systemId", GlobalParameters.systemId);
                map.put("fromType", "android");
                return map;
            }
        };
        GlobalApplication.getInstance().getRequestQueue(getContext()).add(request);
    }

    @Override
    public String getName() {
        return "alipay-h5";
    }


}
