/*
 * Drives client-side payment for an order through Alipay or WeChat, and formats prices for
 * display. The caller sets a presenter with setPresenterImpl, then passes the server's
 * order-placement reply to parseForAil or parseForWX; each of these stores the order id in
 * orderId. For Alipay, the SDK call runs on a worker thread and its result string is posted to
 * mHandler. When the status is 9000 or 8000, the handler asks the presenter to query the server
 * for the outcome. For WeChat, initWXpay must run before parseForWX because the request is sent
 * through wxApi, and both payment paths cast the context to Activity.
 */
package com.alnoria.toefl.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alnoria.toefl.R;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenter;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.requestdata.RequestPayment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

/**
 * 支付相关帮助类
 */
public class PayHelper implements IWXAPIEventHandler {

    /**
     * Static, so one value is shared by every PayHelper and outlives any single instance; the
     * constructor does not reset it.
     */
    public static boolean isNeedRefresh = false;
    /**
     * Also static, and cleared to empty by every constructor call, so creating a new helper wipes
     * the value left by the previous one.
     */
    public static String lastActivity = "";

    /**
     * The Message.what value mHandler uses to recognise the posted Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Context mContext;

    /**
     * Set to 1 by showResultSuccess and to 0 by showResultFailed; before either runs it holds the
     * int default of 0.
     */
    public int paySuccess;
    /**
     * Holds the order id from the latest parseForAil or parseForWX call; the Alipay handler reads
     * it later, so a new order started before a result arrives replaces the earlier id.
     */
    private String orderId = "";

    /**
     * Compared with the resultStatus that parseResult extracts from the Alipay result string.
     */
    private String ALIPAY_SUCCESS = "9000";
    private String ALIPAY_WAITTING = "8000";

    public static final String WX = "wx";
    public static final String ALI = "ali";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {
    }

    private int planId;

    public ProgressDialog progressDialog;
    private PlanPayOrderPresenter mPlanPayOrderPresenterImpl;

    /**
     * Must be set before an Alipay result arrives, because mHandler calls requestPayResult on this
     * presenter.
     */
    public void setPresenterImpl(PlanPayOrderPresenter planPayOrderPresenterImpl) {
        mPlanPayOrderPresenterImpl = planPayOrderPresenterImpl;
    }


    /**
     * Net effect is price divided by 100 with two decimals: for 1234, the cent value 123400 goes
     * back to 1234, and dividing by 100 gives "¥12.34".
     */
    public String updatePrice(double price) {
        double order_price_cent = 1.0 * price * 100;
        double order_price_yuan = order_price_cent / 100;
        double order_price = order_price_yuan;
        DecimalFormat df = new DecimalFormat("######0.00");
        return "¥" + df.format(order_price / 100);

    }

    /**
     * Unlike updatePrice, formats the value as given, so 12.5 becomes "¥12.50".
     */
    public String updatePriceVideo(double price) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return "¥" + df.format(price);

    }

    public void showResultSuccess(String msg) {
        paySuccess = 1;
        ToastUtil.show(mContext,msg);
    }

    /**
     * The msg argument is not shown: the dialog always shows the retry text with a single confirm
     * button that dismisses it.
     */
    public void showResultFailed(String msg) {
        paySuccess = 0;
        DialogHelper.showMessageDialog(mContext, "", mContext.getString(R.string.buyfailed_retry), false, -1, true,
                R.drawable.icon_ok, true, new DialogButton[]{new DialogButton(mContext.getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dia) {
                        dia.dismiss();
                    }
                })});
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the raw result
     * string goes to mHandler to be handled on the handler's thread.
     */
    private void gotoPayAlipay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Requires mContext to be an Activity, or the cast throws.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(orderInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only status 0 starts a payment: message is the order string passed to the Alipay SDK and
     * result is kept as orderId. Any other status returns without user feedback.
     */
    public void parseForAil(AlipyPayResp item) {
        if (item.getStatus() == 0) {
            String payInfo = item.getMessage();
            orderId = item.getResult();
            gotoPayAlipay(payInfo);
        }
    }

    /**
     * Copies the server's signed prepay fields into a PayReq; wxApi stays null until initWXpay has
     * run.
     */
    public void parseForWX(WxPayResp item) {
        PayReq request = new PayReq();
        request.appId = item.getAppid();
        request.nonceStr = item.getNoncestr();
        request.partnerId = item.getPartnerid();
        request.prepayId = item.getPrepayid();
        request.sign = item.getSign();
        request.timeStamp = item.getTempstamp();
        // A fixed package value, set on every request rather than read from the reply.
        request.packageValue = "Sign=WXPay";
        orderId = item.getOrderId();
        wxApi.sendReq(request);

    }


    private IWXAPI wxApi;

    /**
     * Creates and registers the WeChat API, then passes the current Activity intent to it with
     * this helper as the event handler; the instance is returned for callers to reuse.
     */
    public IWXAPI initWXpay() {
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.handleIntent(((Activity) mContext).getIntent(), this);

        return wxApi;
    }

    /**
     * The progress dialog is only created and configured here; nothing in this class shows or
     * dismisses it.
     */
    public PayHelper(Context context) {
        mContext = context;
        lastActivity = "";
        requestPayment = new RequestPayment(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("订单处理中");
        progressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Built in a field initializer, so it binds to the Looper of the thread that constructs
     * PayHelper, which therefore needs a Looper, as the main thread has.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // A null or empty result gives "", which matches neither code, so no server
                    // query is made.
                    String resultStatus = parseResult((String) msg.obj);
                    // “9000”代表支付成功，"8000"代表支付结果还在确认中，均向服务端查询支付结果
                    if (resultStatus.equals(ALIPAY_SUCCESS) || resultStatus.equals(ALIPAY_WAITTING)) {
                        mPlanPayOrderPresenterImpl.requestPayResult(orderId);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private RequestPayment requestPayment;


    /**
     * Example: "resultStatus={9000};memo={};result={}" splits into three parts, and only the one
     * that starts with resultStatus is read, giving "9000". If several parts match, the last one
     * wins.
     */
    private String parseResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        String resultStatus = "";
        String[] item = result.split(";");
        for (String i : item) {
            if (i.startsWith("resultStatus")) {
                resultStatus = this.gatValue(i, "resultStatus");
            }
        }
        return resultStatus;
    }

    /**
     * Returns the text between "key={" and the last "}" of this piece, so "resultStatus={9000}"
     * gives "9000".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
