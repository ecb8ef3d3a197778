/*
 * Offers WeChat, Alipay, bank transfer details and an optional "reserve first" action for the
 * order held by the hosting PayActivity. Payment taps post the same string events as the plain
 * list, which the activity turns into a processor call. The bank panel is filled from the
 * activity's bank field and refilled whenever a Bank event arrives, so the fragment registers on
 * the default EventBus while its view exists. Reserving posts the token and order number to the
 * reserve endpoint. A reply whose status is not 1 builds a result fragment and posts it along with
 * the order, now with paymentId 3, as events for the host to act on.
 */
package com.alnoria.toefl.view.activities.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderList;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayMoreListFragment extends PayFragment implements View.OnClickListener {

    private View subscribe, weixinLayout, aliLayout;
    private TextView bankName, bankNum, bankUser, phone;
    /**
     * Cached in initView and read by fillData, initViewListener and onClick, so the host must be a
     * PayActivity with orderInfo already set.
     */
    private PayActivity payActivity;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fm_pay_morelist, container, false);
        // Registered here and unregistered in onDestroyView, so Bank events are received only
        // while the views that fillData writes to exist.
        EventBus.getDefault().register(this);
        subscribe = view.findViewById(R.id.subscribe);
        weixinLayout = view.findViewById(R.id.weixinLayout);
        aliLayout = view.findViewById(R.id.aliLayout);
        bankName = (TextView) view.findViewById(R.id.bankName);
        bankNum = (TextView) view.findViewById(R.id.bankNum);
        bankUser = (TextView) view.findViewById(R.id.bankUser);
        phone = (TextView) view.findViewById(R.id.phone);
        payActivity = (PayActivity) getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initViewListener() {
        subscribe.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        // An order that is already reserved hides the reserve button, so it cannot be reserved
        // twice from this screen.
        subscribe.setVisibility(payActivity.orderInfo.orderInfo.isAlreadyReserved() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void fillData() {
        // Bank details may not be loaded yet; the fields keep their layout text until a Bank event
        // calls this again.
        if (null != payActivity.bank) {
            bankName.setText(payActivity.bank.bankName);
            bankNum.setText(payActivity.bank.bankCode);
            bankUser.setText(payActivity.bank.companyName);
            phone.setText("如有问题,请联系客服:" + payActivity.bank.phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixinLayout:
                EventBus.getDefault().post("wechat-h5");
                break;
            case R.id.aliLayout:
                EventBus.getDefault().post("alipay-h5");
                break;
            case R.id.subscribe:
                int productTypeId = payActivity.orderInfo.orderInfo.productTypeId;
                // Only product type 23 may be reserved; any other type gets an explanatory dialog
                // and no request. So only the 23 case of the switch below is ever reached from
                // here.
                if (productTypeId != 23) {
                    DialogHelper.showMessageDialog(getActivity(),
                            "提示","只有高分计划面授辅导可以先预约");
                    return;
                }
                String type =null;
                switch (payActivity.orderInfo.orderInfo.productTypeId){
                    case 23:
                        type = "高分计划";
                        break;
                    case 1:
                        type = "托福考前班";
                        break;
                    case 2:
                        type = "高分计划";
                        break;
                    case 3:
                        type = "1对1";
                        break;
                    default:
                        type = "ProductTypeId: "+payActivity.orderInfo.orderInfo.productTypeId;
                        break;
                }
                // Records an analytics event keyed by the product label.
                MobclickAgent.onEvent(getActivity(),type,"预定");

                subsribeClass();

                break;
        }
    }

    /**
     * Bank data itself is read from the activity by fillData, so the event object is only a
     * trigger.
     */
    public void onEvent(Bank bank) {
        fillData();
    }

    /**
     * Sends the reservation request through the request queue inherited from PayFragment; the
     * result is handled asynchronously in the listener below.
     */
    private void subsribeClass() {
        Map<String, String> params = new HashMap<>();
        params.put("token", GloableParameters.userInfo.getToken());
        params.put("orderNum", String.valueOf(((PayActivity) getActivity()).orderInfo.orderInfo.orderNum)
        );
        NormalPostRequest jsonRequest = new NormalPostRequest(Constant.reserveOrder_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PayMoreListFragment.Subscribe subscribe = new Gson().fromJson(response.toString(), PayMoreListFragment.Subscribe.class);
                        // Status 1 is treated as a refusal whose message is shown to the user; any
                        // other status is treated as success.
                        if (subscribe.status == 1) {
                            ToastUtil.show(getActivity(), subscribe.message);
                        } else {
                            // The result screen lists the reserved product names and a follow-up
                            // notice, and the host receives it as an EventBus event.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("SUCCESS", true);
                            bundle.putString("TITLE", "您已成功预定");
                            bundle.putString("SUBSCRIBE", analysisSubscribe(((PayActivity)getActivity()).orderInfo.list));
                            bundle.putString("REMIND", "稍后会有老师与您电话联系");
                            PayResultFragment payResultFragment = new PayResultFragment();
                            payResultFragment.setArguments(bundle);
                            EventBus.getDefault().post(payResultFragment);
                            ((PayActivity)getActivity()).orderInfo.orderInfo.paymentId = 3;
                            EventBus.getDefault().post(((PayActivity)getActivity()).orderInfo);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // 将请求加入全局队列中
        requestQueue.add(jsonRequest);
    }

    /**
     * Joins product names one per line with no trailing newline, e.g. names "A" and "B" give
     * "A\nB". A null or empty array gives "".
     */
    private String analysisSubscribe(OrderList[] list) {
        if (null == list || list.length == 0) return "";
        String result = "";
        for (OrderList anOrderList : list) {
            if (result.length() > 0)
                result += "\n";
            result += anOrderList.productName;
        }
        return result;
    }

    @Override
    public String getTitle() {
        return "选择支付方式";
    }

    /**
     * Payload of the Bank event that fillData displays.
     */
    public class Bank {
        public String bankName;
        public String bankCode;
        public String companyName;
        public String phone;
    }

    /**
     * Gson target for the reserve reply; Gson sets fields by reflection, so the package-private
     * status and result fields are still filled.
     */
    public class Subscribe {
        public String message;
        Result[] result;
        int status;
    }

    /**
     * Per-item entries of the reserve reply, parsed into Subscribe.result.
     */
    public class Result {
        public int id;
        public int productId;
        public String name;
        public int addCount;
        public int maxCount;
        public int couponId;
    }
}
