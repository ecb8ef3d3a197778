/*
 * Checkout screen that shows the price of a chosen study product, lets the user pick WeChat Pay or
 * Alipay, asks the server for an order and hands it to the chosen payment SDK, then asks the
 * server whether the payment went through. initGoodInfo works out the price through updatePrice
 * and keeps its string form in totalPrice. openPay sends that price with the product ids, and the
 * parse methods store the returned orderId. Alipay runs on a worker thread and reports back
 * through mHandler, while a return from WeChat is noticed in onResume through PayHelper's static
 * flag. Both paths end in getPayResult, which clears orderId and both flags once the query
 * finishes.
 */
package com.alnoria.toefl.module.pay.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.test.base.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ReciteInfoAllData;
import com.alnoria.toefl.entity.ReciteInfoMyData;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.newhome.view.NewHomePageActivity;
import com.alnoria.toefl.module.pay.PayHelper;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.SharePreferenceUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.view.requestdata.RequestPayment;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that intents given to wxApi.handleIntent, at launch and in
 * onNewIntent, are dispatched to onReq and onResp.
 */
@Deprecated
public class ChooseBuyActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private static final int SDK_PAY_FLAG = 1;
    private ImageView iv_choose_wechat, iv_choose_alipay;
    private Button btn_pay;
    private RelativeLayout layout_product_name;
    private TextView tv_member_name, tv_member_detail, tv_member_money;
    /**
     * These two flags act as a radio pair that onClick keeps mutually exclusive; WeChat is
     * selected at start.
     */
    private boolean isChooseWeChat = true;
    private boolean isChooseAlipay = false;

    private String TAG = "ChooseBuyActivity";
    private Context mContext;
    private IWXAPI wxApi;
    /**
     * Selects which bean classes initGoodInfo casts the intent extras to: 1 means
     * ReciteInfoAllData, and 0 (the default in init) means ReciteInfoMyData.
     */
    private int currentType = -1;
    private int planId;//学习计划Id
    private int goodId;//商品Id
    private RequestPayment requestPayment;
    private ProgressDialog progressDialog;
    /**
     * Set as a side effect of updatePrice and sent unchanged to the server by openPay, so it holds
     * the plain double text (for example "129.9"), not the two-decimal display form.
     */
    private String totalPrice;
    private String learnTime, attrValue;
    private int localPrice;
    private String recommendPerson;
    private long updateTime;
    private boolean hasGoodList;
    /**
     * Stays -1, with attrValue and learnTime left null, unless the hasGoodList branch of
     * initGoodInfo fills them in.
     */
    private int attrId = -1;

    /**
     * Written by parseForAil or parseForWX when an order is created, read by getPayResult, and
     * reset to empty by cleanOrderId.
     */
    private String orderId = "";

    /**
     * Alipay result codes; mHandler treats both the success and the waiting-for-confirmation code
     * as grounds to query the server.
     */
    private String ALIPAY_SUCCESS = "9000";//成功
    private String ALIPAY_WAITTING = "8000";//等待确认
    /**
     * Public and static, so its value survives across instances of this screen; it is separate
     * from PayHelper.lastActivity, which is the flag that onResume actually tests.
     */
    public static String lastActivity = "";//上个页面
    /**
     * Built with the no-argument Handler constructor as a field, so it binds to the looper of the
     * thread that creates the activity; this lets the Alipay worker thread post its result back to
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    String result = (String) msg.obj;
                    // If the result string is empty, parseResult returns "", which matches neither
                    // code, so the else branch runs.
                    String resultStatus = parseResult(result);
                    if (resultStatus.equals(ALIPAY_SUCCESS) || resultStatus.equals(ALIPAY_WAITTING)) {
                        lastActivity = "PayAlipay";
                        Logger.v(TAG, "支付宝宝宝宝宝宝宝返回调用！！！");
                        getPayResult();

                    } else {
                        lastActivity = "ChooseBuyActivity";
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_buy);
        // Reset each time the layout loads, so a value left by an earlier purchase does not carry
        // over.
        lastActivity = "BuyMemberActivity";
        mContext = this;
        setTitle(R.string.order_pay);
    }

    @Override
    protected void findView() {
        iv_choose_wechat = (ImageView) findViewById(R.id.iv_choose_wechat);
        iv_choose_alipay = (ImageView) findViewById(R.id.iv_choose_alipay);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        layout_product_name = (RelativeLayout) findViewById(R.id.layout_product_name);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_member_detail = (TextView) findViewById(R.id.tv_member_detail);
        tv_member_money = (TextView) findViewById(R.id.tv_member_money);
    }

    @Override
    protected void setListener() {
        iv_choose_wechat.setOnClickListener(this);
        iv_choose_alipay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent lacks these extras, planId and goodId fall back to 1 and currentType
            // falls back to 0 (the My-data beans).
            planId = intent.getIntExtra(Constant.PLANID, 1);
            goodId = intent.getIntExtra(Constant.GOODID, 1);
            currentType = intent.getIntExtra(Constant.CURRENTTYPE, 0);
            hasGoodList = intent.getBooleanExtra(Constant.HASGOODLIST, false);
            updateTime = intent.getLongExtra(Constant.UPDATETIME, 0);
            recommendPerson = intent.getStringExtra("recommendPerson");
            // Must run after currentType and hasGoodList are read, because it branches on both. It
            // also writes to views, so findView must already have run.
            initGoodInfo(intent, hasGoodList);
        }
        requestPayment = new RequestPayment(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        initWXpay();
    }

    /**
     * Reads the product bean that matches currentType from the intent and shows the total price.
     * With a goods list the total is localPrice plus the attribute price, and the product-name row
     * is hidden. Without one it is the course bean's own local price (localPrice is not read, so
     * it stays 0), and the course name is shown. The cast extras must be present and of the
     * matching class.
     */
    private void initGoodInfo(Intent intent, boolean hasGoodList) {
        if (hasGoodList) {
            layout_product_name.setVisibility(View.GONE);
            ReciteInfoAllData.ResultBean.GoodattrsesBean goodsInfo_more = null;
            ReciteInfoMyData.ResultBean.GoodattrsesBean goodsInfo_my = null;
            learnTime = intent.getStringExtra(Constant.LEARNTIME);
            localPrice = intent.getIntExtra(Constant.LOCALPRICE, 0);
            // Stays 0 if currentType is neither 0 nor 1, in which case only localPrice is charged.
            int attrPrice = 0;

            if (currentType == 1) {
                goodsInfo_more = (ReciteInfoAllData.ResultBean.GoodattrsesBean) intent.getSerializableExtra(Constant.GOODSINFO);
                Logger.v(TAG, "hasGoodList More  goodId  = " + goodId);
                attrId = goodsInfo_more.getAttrid();
                attrValue = goodsInfo_more.getAttrvalue();
                attrPrice = goodsInfo_more.getAttrprice();

            } else if (currentType == 0) {
                goodsInfo_my = (ReciteInfoMyData.ResultBean.GoodattrsesBean) intent.getSerializableExtra(Constant.GOODSINFO);
                Logger.v(TAG, "hasGoodList My  goodId  = " + goodId);
                attrId = goodsInfo_my.getAttrid();
                attrValue = goodsInfo_my.getAttrvalue();
                attrPrice = goodsInfo_my.getAttrprice();

            }
            tv_member_money.setText(updatePrice(localPrice + attrPrice));

        } else {

            if (currentType == 1) {
                ReciteInfoAllData.ResultBean allRecuteInfo = (ReciteInfoAllData.ResultBean) intent.getSerializableExtra(Constant.COURSEINFO);
                Logger.v(TAG, "hasGoodList More  goodId  = " + goodId);
                Logger.v(TAG, "allRecuteInfo   = " + allRecuteInfo);
                int moreRecuteGoodPrice = allRecuteInfo.getLocalprice();
                tv_member_money.setText(updatePrice(localPrice + moreRecuteGoodPrice));
                layout_product_name.setVisibility(View.VISIBLE);
                tv_member_name.setText(allRecuteInfo.getName());

            } else {
                ReciteInfoMyData.ResultBean myRecuteInfo = (ReciteInfoMyData.ResultBean) intent.getSerializableExtra(Constant.COURSEINFO);
                Logger.v(TAG, "hasGoodList My  goodId  = " + goodId);
                Logger.v(TAG, "myRecuteInfo   = " + myRecuteInfo);
                int myRecuteGoodPrice = myRecuteInfo.getLocalprice();
                tv_member_money.setText(updatePrice(localPrice + myRecuteGoodPrice));
                layout_product_name.setVisibility(View.VISIBLE);
                tv_member_name.setText(myRecuteInfo.getName());
            }

        }
    }

    /**
     * Treats the int as hundredths of the currency unit. For 12990: 12990 * 100 = 1299000, then /
     * 100.0 gives 12990.0, then / 100.0 gives 129.9. totalPrice becomes "129.9" and the returned
     * label is "¥129.90".
     */
    private String updatePrice(int localprice) {
        Logger.v(TAG, "price = " + localprice);
        double priceDouble = (((localprice * 100) / 100.0) / 100.0);
        totalPrice = "" + priceDouble;
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String strPrice = "¥" + (decimalFormat.format(priceDouble));
        Logger.v(TAG, "strPrice = " + strPrice);
        return strPrice;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, but getPayResult only fires while PayHelper's
        // flag reads "PayWeChat". cleanOrderId resets that flag, so each return from WeChat
        // triggers one query.
        payBackGetPayResult();
    }

    private void initWXpay() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");//注册到微信支付
        // Passes the launch intent so that a WeChat callback which starts this activity is
        // dispatched to onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see the new intent, not the one the
        // activity was started with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_wechat://微信
                // Tapping the option that is already selected returns early, which skips the icon
                // updates.
                if (isChooseWeChat) {
                    return;
                }

                isChooseWeChat = true;
                isChooseAlipay = false;
                iv_choose_wechat.setImageResource(R.drawable.icon_choose);
                iv_choose_alipay.setImageResource(R.drawable.icon_unchoose);
                break;
            case R.id.iv_choose_alipay://支付宝
                if (isChooseAlipay) {
                    return;
                }

                isChooseAlipay = true;
                isChooseWeChat = false;
                iv_choose_alipay.setImageResource(R.drawable.icon_choose);
                iv_choose_wechat.setImageResource(R.drawable.icon_unchoose);
                break;
            case R.id.btn_pay://支付
                // Sends the pay-type code that parseJson dispatches on; with neither flag set
                // nothing happens.
                if (isChooseWeChat) {
                    openPay("wx");//wx:微信支付 ali:支付宝支付
                } else if (isChooseAlipay) {
                    openPay("ali");
                }

                break;

        }
    }

    /**
     * PayHelper's static flag, which WeChat's pay callback sets, is the only link between leaving
     * for the WeChat app and coming back. A result check runs only when it reads "PayWeChat".
     */
    private void payBackGetPayResult() {
        Logger.v(TAG, "lastActivity = " + lastActivity);
        if (PayHelper.lastActivity.equals("PayWeChat")) {//进行刷新
            Logger.v(TAG, "支付返回调用！！！");
            getPayResult();

        }

    }

    /**
     * Asks the server for the status of the current orderId behind a progress dialog. A status of
     * 0 shows the success dialog; any other status, or a body that cannot be parsed, shows the
     * failure dialog. An empty body shows nothing.
     */
    private void getPayResult() {
        progressDialog.setMessage(getString(R.string.checking_result));
        progressDialog.show();
        requestPayment.getPayResult(orderId, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
                // Clears orderId and both lastActivity flags whether the query succeeded or
                // failed, so a later resume does not query the same order again.
                cleanOrderId();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    String content = new String(responseBody);
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(content);
                        int status = jsonObj.optInt("status");
                        if (status == 0) {
                            showResultSuccess(getString(R.string.buy_success));
                        } else {
                            showResultFailed(getString(R.string.buy_fail));
                        }

                    } catch (Exception e) {
                        showResultFailed(getString(R.string.buy_fail));
                    }
                    Logger.v(TAG, "getPayResult content = " + content);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.v(TAG, "getPayResult onFailure" + error.toString());
                ToastUtil.show(getApplicationContext(), getResources().getString(R.string.not_good_net));
            }
        });
    }

    /**
     * Asks the server to open planId, shows whatever message it returns (whatever the status), and
     * then goes to the home screen.
     */
    private void openPlan() {
        progressDialog.setMessage(getString(R.string.open_plan));
        progressDialog.show();
        requestPayment.openPlan(planId, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                progressDialog.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    String openPlanContent = new String(responseBody);
                    com.alnoria.toefl.utils.Logger.v(TAG, "openPlan content = " + openPlanContent);

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(openPlanContent);
                        int status = jsonObj.optInt("status");
                        String message = jsonObj.optString("message");
                        Toast.makeText(ChooseBuyActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Reached for any status value that parses, so the app goes home even when
                        // the server reports an error.
                        gotoHomePage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ChooseBuyActivity.this, getString(R.string.not_good_net), Toast.LENGTH_SHORT).show();
                Logger.v(TAG, "openPlan onFailure = " + error.toString());
            }
        });
    }

    private void gotoHomePage() {
        Intent it = new Intent(this, NewHomePageActivity.class);
        startActivity(it);
        // Finishing this screen keeps the back button from returning to a checkout that is already
        // done.
        finish();
    }

    /**
     * 购买成功后弹出提示
     */
    private void showResultSuccess(String message) {
        DialogHelper.showMessageDialog(ChooseBuyActivity.this, "", message, false, -1, true,
                R.drawable.icon_ok, true, new DialogButton[]{new DialogButton(getString(R.string.no_thanks), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {

                        dialog.dismiss();

                        // The home screen is opened only when a stored plan exists for the current
                        // user. Otherwise the dialog closes and the user stays on this screen.
                        boolean isPlanExist = SharePreferenceUtil.getHasPlan(ChooseBuyActivity.this, GloableParameters.userInfo.getUserName());
                        Logger.v(TAG, "isPlanExist = " + isPlanExist);
                        if (isPlanExist) {
                            gotoHomePage();
                        }
                    }
                }), new DialogButton(getString(R.string.open_plan), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Set before openPlan, which goes to the home screen on any parsed
                        // response.
                        lastActivity = "ChooseBuyActivity";
                        dialog.dismiss();

                        openPlan();
                    }
                })});
    }

    /**
     * 购买失败后弹出提示
     */
    private void showResultFailed(String message) {
        DialogHelper.showMessageDialog(ChooseBuyActivity.this, "", message, false, -1, true,
                R.drawable.icon_ok, true, new DialogButton[]{new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // A failed purchase closes the checkout, so the user has to start again
                        // from the previous screen.
                        finish();
                    }
                })});
    }

    private void judgePrice() {
        requestPayment.judgePrice(goodId, updateTime, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    String content = new String(responseBody);
                    Logger.v(TAG, "judgePrice content = " + content);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        int status = jsonObject.optInt("status");
                        if (status == 0) {

                            Logger.v(TAG, "");
                            if (isChooseWeChat) {


                            } else if (isChooseAlipay) {


                            }

                        } else {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Sends the product ids, price and chosen pay type to the server to create an order. A
     * non-empty reply goes to parseJson, which starts the matching SDK. An empty reply or a
     * network failure clears the order state and shows a toast.
     */
    private void openPay(final String payType) {
        progressDialog.setMessage(getString(R.string.get_order));
        progressDialog.show();
        Logger.v(TAG, "totalPrice = " + totalPrice);
        // updateTime is sent as its decimal string, for example "0" when the intent lacked it.
        requestPayment.gotoPay(attrValue, attrId, goodId, learnTime, planId, recommendPerson, totalPrice, payType, updateTime + "", new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    String content = new String(responseBody);
                    parseJson(payType, content);
                    Logger.v(TAG, "openPay content = " + content);
                } else {
                    cleanOrderId();
                    ToastUtil.showToast(ChooseBuyActivity.this, R.string.open_order_retry);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.v(TAG, "openPay onFailure = " + error.toString());
                Toast.makeText(ChooseBuyActivity.this, getString(R.string.not_good_net), Toast.LENGTH_SHORT).show();
                cleanOrderId();
            }
        });
    }

    /**
     * Pay-type codes other than "ali" and "wx" are ignored, so no payment starts.
     */
    private void parseJson(String payType, String content) {
        if (payType.equals("ali")) {
            parseForAil(content);

        } else if (payType.equals("wx")) {
            parseForWX(content);
        }
    }

    /**
     * On status 0 the reply's "message" carries the order string handed to the Alipay SDK and
     * "result" carries the orderId later used by getPayResult.
     */
    private void parseForAil(String content) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(content);
            int status = jsonObj.optInt("status");
            if (status == 0) {
                String message = jsonObj.optString("message");
                Logger.v(TAG, "openPay message = " + message);

                orderId = jsonObj.optString("result");
                Logger.v(TAG, "openPay onSuccess orderId = " + orderId);

                gotoPayAlipay(message);

            } else {

                // Shows "result" when it is present and not null, otherwise "message", then closes
                // the screen.
                Toast.makeText(ChooseBuyActivity.this, jsonObj.has("result") && !jsonObj.isNull("result") ? jsonObj.optString("result") : jsonObj.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
                cleanOrderId();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The WeChat reply has a different shape: a non-null "status" field means the order was
     * refused, and its absence means the body holds the signed payment parameters.
     */
    private void parseForWX(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            if (jsonObj.has("status") && !jsonObj.isNull("status")) {
                int status = jsonObj.optInt("status");
                // Only status 1 is handled; any other status value leaves the screen as it is with
                // no message.
                if (status == 1) {
                    Toast.makeText(this, jsonObj.optString("result"), Toast.LENGTH_SHORT).show();
                    finish();
                    cleanOrderId();
                }
            } else {
                PayReq req = new PayReq();
                req.appId = jsonObj.optString("appid");
                req.nonceStr = jsonObj.optString("noncestr");
                req.partnerId = jsonObj.optString("partnerid");
                req.prepayId = jsonObj.optString("prepayid");
                req.sign = jsonObj.optString("sign");
                // The timestamp is read from the key "tempstamp", so it must match the server's
                // spelling.
                req.timeStamp = jsonObj.optString("tempstamp");
                req.packageValue = "Sign=WXPay";

                // orderId is stored before sendReq hands control to WeChat, so getPayResult has it
                // when onResume runs after the user returns.
                orderId = jsonObj.optString("orderId");
                Logger.v(TAG, "openWXpay onSuccess orderId = " + orderId);
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            Logger.e(TAG, "openWXpay Exception e" + e.getMessage());

        }
    }

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread. Its raw
     * result string comes back through mHandler with what set to SDK_PAY_FLAG.
     */
    private void gotoPayAlipay(final String message) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChooseBuyActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(message);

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
     * Splits the Alipay result on ";" and pulls the braced value from the piece that starts with
     * "resultStatus"; a later matching piece overwrites an earlier one. For
     * "resultStatus={9000};memo={}" the first piece gives "9000".
     */
    private String parseResult(String result) {
        String respResult = "";
        if (TextUtils.isEmpty(result)) {
            return respResult;
        }

        String[] strs = result.split(";");
        for (String str : strs) {
            if (str.startsWith("resultStatus")) {
                respResult = gatValue(str, "resultStatus");
            }
        }
        return respResult;
    }

    /**
     * Returns the text between key + "={" and the last "}" in content, so for content
     * "resultStatus={8000}" and key "resultStatus" it returns "8000".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * Resets the order and both static flags together, so that neither onResume nor mHandler's
     * path starts another result check for a finished or abandoned order.
     */
    private void cleanOrderId () {
        orderId = "";
        lastActivity = "ChooseBuyActivity";
        PayHelper.lastActivity = "";
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp arg0) {

    }
}
