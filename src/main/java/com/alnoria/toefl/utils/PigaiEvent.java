/*
 * Sends correction-order and coupon requests through the app's shared Volley queue. Results are
 * reported on the default EventBus rather than through callbacks, so screens subscribe by event
 * type: OrderDetailResult or a list of PigaiCoupon on success, Integer 2 when an order response is
 * unsuccessful, and Integer 1 on any request error. One lazily created instance serves all
 * callers.
 */
package com.alnoria.toefl.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.view.global.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class PigaiEvent {
    private static final String TAG = "PigaiEvent";
    private static PigaiEvent instance;

    public static PigaiEvent getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (PigaiEvent.class) {
                if (instance == null) {
                    instance = new PigaiEvent();
                }
            }
        }
        return instance;
    }

    private PigaiEvent() {

    }

    /**
     * 下批改订单: the correction of one answer (question, e.g. "123_7") of the product type, paid
     * in part by coupons ("couponId_count", null for none). The screen receives the order as an
     * OrderDetailResult on the EventBus, or 2 when it could not be created, 1 without network.
     */
    public void addCorrectOrder(Context context, String paper_id, String type, String question, String mode) {
        Map<String, String> params = new HashMap<>();
        // The parameter names differ from the form fields: paper_id is sent as token, type as
        // productId, and mode as coupon, which is left out of the form when null.
        params.put("token", paper_id);
        params.put("productId", type);
        params.put("question", question);
        if (mode != null) {
            params.put("coupon", mode);
        }
        post(Constant.ADDCORRECTORDER, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                OrderDetailResult result = new Gson().fromJson(response.toString(), OrderDetailResult.class);
                // Both conditions are needed for the order to be posted, so a success flag with a
                // null result still posts 2.
                if (result.isSuccess() && result.result != null) {
                    EventBus.getDefault().post(result);
                } else {
                    EventBus.getDefault().post(2);
                }
            }
        });
    }

    /**
     * 我的批改券: the user's (token) correction coupons for the product type, posted as a
     * List<PigaiCoupon>, or 1 without network.
     */
    public void getMyCoupon(final Context context, String couponId, String couponAmount, ProgressDialog mCouponLoadingDialog) {
        Map<String, String> params = new HashMap<>();
        // couponId is sent as token and couponAmount as productId.
        params.put("token", couponId);
        params.put("productId", couponAmount);
        post(Constant.MYCOUPON, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing or non-array "result" parses as "[]", so subscribers get an empty list
                // rather than null.
                String coupons = response.optJSONArray("result") == null ? "[]" : response.optJSONArray("result").toString();
                List<PigaiCoupon> list = new Gson().fromJson(coupons, new TypeToken<List<PigaiCoupon>>() {
                }.getType());
                EventBus.getDefault().post(list);
            }
        });
    }

    private void post(String url, Map<String, String> params, Response.Listener<JSONObject> listener) {
        // Every request from this class goes through here, so any Volley error, whether network,
        // timeout or error status, posts Integer 1. Volley delivers both listeners on the main
        // thread by default.
        GlobalApplication.getInstance().getRequestQueue().add(new NormalPostRequest(url, params, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(1);
                    }
                }));
    }


}
