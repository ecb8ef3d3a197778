/*
 * Shows an order payment screen for a chosen good: it reads the good, plan and course from the
 * launching Intent, shows the course name and formatted price, and lets the user pick WeChat or
 * Alipay and enter a recommender. loadViewLayout builds the PayHelper and findView binds the
 * widgets, and init depends on both, since it writes to memberName and memberMoney and asks
 * PayHelper for the WeChat API. WeChat results arriving through onNewIntent are handed to that API
 * with the PayHelper as handler.
 */
package com.alnoria.toefl.module.pay.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ReciteInfoAllData;
import com.alnoria.toefl.entity.ReciteInfoMyData;
import com.alnoria.toefl.module.pay.PayHelper;
import com.alnoria.toefl.module.pay.model.PayGoodInfo;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenter;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;

public class BeforeChooseBuyActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = BeforeChooseBuyActivity.class.getSimpleName();
    private Context mContext;
    private PayGoodInfo goodInfo;
    private TextView memberName,memberMoney;
    /**
     * Exactly one of the two is true at a time, and WeChat is the starting choice; onClick always
     * sets them as a pair.
     */
    private boolean isChooseWeChat = true, isChooseAlipay = false;
    private ImageView del, mWechat, mAlipay;
    private EditText recommender;
    private Button mPay;
    private String recommendPerson;
    private IWXAPI wxApi;
    private String orderId;
    /**
     * Selects the course data type in initGoodInfo: 1 means ReciteInfoAllData, while the starting
     * -1 or any other value means ReciteInfoMyData.
     */
    private int currentType = -1;
    private int goodId;
    private int planId;
    private int totalPrice;
    private int localPrice;
    private long updateTime;
    private String learnTime, attrValue, submitTotalPrice;
    private int attrId = -1;
    private PayHelper mPayHelper;
    private ReciteInfoAllData.ResultBean allRecuteInfo;
    private ReciteInfoMyData.ResultBean myRecuteInfo;
    private boolean hasGoodList;
    private PlanPayOrderPresenter mPlanPayOrderPresenterImpl;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.before_choose_buy);
        mContext = this;
        setTitle(R.string.order_pay);
        mPayHelper = new PayHelper(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may never have been created, so it is detached only when present.
        if (mPlanPayOrderPresenterImpl != null) {
            mPlanPayOrderPresenterImpl.detachView();
        }
    }

    @Override
    protected void findView() {
        memberName = (TextView) findViewById(R.id.tv_member_name);
        memberMoney = (TextView) findViewById(R.id.tv_member_money);
        recommender = (EditText) findViewById(R.id.edit_recommended);
        del = (ImageView) findViewById(R.id.iv_del);
        mWechat = (ImageView) findViewById(R.id.iv_choose_wechat);
        mAlipay = (ImageView) findViewById(R.id.iv_choose_alipay);
        mPay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    protected void setListener() {
        mPay.setOnClickListener(this);
        del.setOnClickListener(this);
        CcUtils.setFC(recommender, del);
        mWechat.setOnClickListener(this);
        mAlipay.setOnClickListener(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // The Intent must carry a "goodInfo" extra whose learnStartTime list has at least one
            // entry, because both are read just below.
            goodInfo = (PayGoodInfo) intent.getSerializableExtra("goodInfo");
            // Missing plan or good ids fall back to 1.
            planId = intent.getIntExtra(Constant.PLANID, 1);
            Logger.v(TAG, "planId = " + planId);
            goodId = intent.getIntExtra(Constant.GOODID, 1);
            updateTime = goodInfo.getUpdateTime();
            learnTime = goodInfo.getLearnStartTime().get(0).getTime();
            memberName.setText(goodInfo.getGoodName());
            initGoodInfo(intent, hasGoodList);
        }
        // Runs even without an Intent; wxApi must be set before onNewIntent can hand it WeChat
        // results.
        wxApi = mPayHelper.initWXpay();
    }

    private void initGoodInfo(Intent intent, boolean hasGoodList) {
        // The course extra under Constant.COURSEINFO is cast to the type matching currentType, and
        // each branch then sets the same total, price text and name from it.
        if (currentType == 1) {
            allRecuteInfo = (ReciteInfoAllData.ResultBean) intent.getSerializableExtra(Constant.COURSEINFO);
            Logger.v(TAG, "hasGoodList More  goodId  = " + goodId);
            int localprice = allRecuteInfo.getLocalprice();
            // The field localPrice is added to the course's own localprice; with localPrice at its
            // default 0 and a course price of 300, totalPrice is 300, which PayHelper.updatePrice
            // turns into the shown text.
            totalPrice = localPrice + localprice;
            memberMoney.setText(mPayHelper.updatePrice(totalPrice));
            memberName.setVisibility(View.VISIBLE);
            memberName.setText(allRecuteInfo.getName());
        } else {
            myRecuteInfo = (ReciteInfoMyData.ResultBean) intent.getSerializableExtra(Constant.COURSEINFO);
            Logger.v(TAG, "hasGoodList My  goodId  = " + goodId);
            int localprice = myRecuteInfo.getLocalprice();
            totalPrice = localPrice + localprice;
            memberMoney.setText(mPayHelper.updatePrice(totalPrice));
            memberName.setVisibility(View.VISIBLE);
            memberName.setText(myRecuteInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                recommender.setText("");
                break;
            case R.id.iv_choose_wechat:
                // Tapping the method already chosen returns early, so neither flag nor icon
                // changes.
                if (isChooseWeChat) {
                    return;
                }
                isChooseWeChat = true;
                isChooseAlipay = false;
                mWechat.setImageResource(R.drawable.icon_choose);
                mAlipay.setImageResource(R.drawable.icon_unchoose);
                break;
            case R.id.iv_choose_alipay:
                if (isChooseAlipay) {
                    return;
                }
                isChooseAlipay = true;
                isChooseWeChat = false;
                mAlipay.setImageResource(R.drawable.icon_choose);
                mWechat.setImageResource(R.drawable.icon_unchoose);
                break;
            case R.id.btn_pay:
                // Only the recommender text present at the moment of the tap is stored in
                // recommendPerson.
                recommendPerson = recommender.getText().toString();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this Intent instead of the one that started
        // the activity.
        setIntent(intent);
        // Hands the Intent to the WeChat SDK, which reports any payment result to mPayHelper as
        // its event handler.
        wxApi.handleIntent(intent, mPayHelper);

    }

    /**
     * Resets the order id and the static PayHelper.lastActivity to empty strings; the static one
     * is shared, so every other reader of PayHelper.lastActivity sees the reset.
     */
    private void cleanOrderId() {
        orderId = "";
        PayHelper.lastActivity = "";
    }

}
