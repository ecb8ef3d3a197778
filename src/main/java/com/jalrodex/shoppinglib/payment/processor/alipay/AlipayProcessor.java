/*
 * Pays an order in two phases: it fetches merchant signing settings from a backend endpoint, then
 * signs an order string and hands it to the Alipay SDK's PayTask on a background thread. pay
 * delegates to payInternal, whose success listener fills the shared settings object and then calls
 * openAlipayClient. generateOrderInfo and sign read those settings later, so the settings must be
 * stored first. The SDK's reply is wrapped in an AlipayPaymentResult and passed to
 * onPaymentCompleted on the main thread, and subclasses reuse this launch path with their own way
 * of fetching settings.
 */
package com.jalrodex.shoppinglib.payment.processor.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.jalrodex.shoppinglib.global.GlobalApplication;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.jalrodex.shoppinglib.payment.common.OrderInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentProcessor;
import com.jalrodex.shoppinglib.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayProcessor extends PaymentProcessor<AlipayPaymentSettings, AlipayPaymentResult, OrderInfo> {

    public static final String TAG = "AlipayProcessor";

    public AlipayProcessor(Context context, AlipayPaymentSettings settings) {
        super(context, settings);
    }

    protected void payInternal(final OrderInfo orderInfo) {
        Logger.d(TAG, String.format("OrderNum: %s", orderInfo.getOrderNumber()));

        // The dialog is dismissed in both listeners; the parameter map stays empty, so only the
        // headers identify the caller.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "正在处理, 请稍候...");
        HashMap<String, String> params = new HashMap<String, String>();
        NormalPostRequest request = new NormalPostRequest(AlipayPaymentSettings.ALIPAY_SECRET_API_URL,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                Gson gson = new Gson();
                AlipaySecretApiResponse aliPay = gson.fromJson(response.toString(), AlipaySecretApiResponse.class);
                if (aliPay.isSuccess()) {
                    final AlipayPaymentSettings settings = getSettings();
                    settings.setNotifyUrl(aliPay.getNotifyUrl());
                    settings.setPartnerId(aliPay.getPartnerId());
                    settings.setRsaPrivateKey(aliPay.getRsaPrivateKey());
                    settings.setSeller(aliPay.getSeller());
                    // This runs only after all four settings are stored, because signing reads
                    // them.
                    openAlipayClient(orderInfo);
                } else {
                    // When the reply reports a failure, nothing reaches onPaymentCompleted and the
                    // user only sees the server's error message.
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
    public void pay(OrderInfo orderInfo) {
        // A subclass can override payInternal to change how the settings are fetched, while pay
        // stays the entry point.
        payInternal(orderInfo);
    }

    protected void openAlipayClient(final OrderInfo orderInfo) {
        AsyncTask<OrderInfo, Void, AlipayPaymentResult> task = new AsyncTask<OrderInfo, Void, AlipayPaymentResult>() {
            @Override
            protected AlipayPaymentResult doInBackground(OrderInfo... orderInfos) {
                // The result starts with an empty payment string, so Result stays null until
                // setPayResult gets the SDK's reply; the order number is stored as the order id.
                AlipayPaymentResult result = new AlipayPaymentResult("", orderInfos[0].getOrderNumber());
                String signPayInfo;
                try {
                    signPayInfo = getSignPayInfo(orderInfos[0]);
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                    // If encoding fails during signing, the task returns early with the error set
                    // and never calls PayTask.
                    result.setError(ex);
                    return result;
                }
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) getContext());
                // pay returns the result string synchronously, which is why the call is kept here,
                // off the UI thread.
                String resultString = alipay.pay(signPayInfo);
                result.setPayResult(resultString);
                return result;
            }

            @Override
            protected void onPostExecute(AlipayPaymentResult result) {
                // onPostExecute runs on the main thread, so the completion callback can update the
                // UI.
                onPaymentCompleted(result);
            }
        };
        task.execute(new OrderInfo[]{orderInfo});
    }

    /**
     * create the order info. 创建订单信息
     */
    private String generateOrderInfo(String orderNumber, String productName, String description, BigDecimal price) {
        // Builds key="value" pairs joined by &, with each value placed between double quotes as it
        // is. For example, order 1001 at price 9.90 gives out_trade_no="1001" and
        // total_fee="9.90", because BigDecimal.toString keeps the scale.
        String orderInfo = "partner=" + "\"" + getSettings().getPartnerId() + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + getSettings().getSeller() + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNumber + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + productName + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + description + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price.toString() + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + getSettings().getNotifyUrl() + "\"";
        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // This exact string is what gets signed, so the text sent to the SDK has to begin with it
        // unchanged.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private String getSignPayInfo(OrderInfo orderInfo) throws UnsupportedEncodingException {
        String orderInfoText = generateOrderInfo(orderInfo.getOrderNumber(), orderInfo.getProductName(),
                orderInfo.getDescription(), orderInfo.getPrice());

        // The signature covers only the order pairs; sign and sign_type are appended after it,
        // giving ...&sign="<encoded>"&sign_type="RSA".
        String orderText = orderInfoText + "&sign=" + "\"" + sign(orderInfoText) + "\"" + "&"
                + getSignType();
        Logger.d(TAG, "Alipay - URL: " + orderText);
        return orderText;
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    private String sign(String content) throws UnsupportedEncodingException {
        // Signs with the private key that payInternal stored in the settings.
        String key = SignUtils.sign(content, getSettings().getRsaPrivateKey());
        // An empty signature becomes an empty sign value instead of an exception, so the SDK still
        // receives the order string.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The signature is URL-encoded as UTF-8; the checked UnsupportedEncodingException goes up
        // to doInBackground, which records it in the result.
        return URLEncoder.encode(key, "utf-8");
    }

    @Override
    public String getName() {
        // This name differs from the one returned by the H5 subclass, so the two processors can be
        // told apart.
        return "alipay";
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        this.mOrderInfo = orderInfo;
    }
}
