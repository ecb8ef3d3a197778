/*
 * Shows one purchasable good, either a plan course (type 0, read as a PayGoodInfo) or a video
 * course (type 1, picked by goodId from a GoodsInfo list), and lets the user choose an option, a
 * start time, a coupon and a payment method before ordering. init fills the views from the
 * launching intent, builds the option buttons and sets the first price, then asks the presenter
 * for coupons and wallet balance. Each later choice recomputes totalPrice and the formatted
 * submitTotalPrice, which every order path parses back into a number. Tapping pay builds a
 * PlaceOrderInfo and payInAliOrWx routes it to a zero-price order, WeChat, Alipay or the wallet
 * dialog. The presenter answers through the bind* and isFailure callbacks, which close the
 * progress dialog, track orderId and finish with a result for the caller.
 */
package com.alnoria.toefl.module.pay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.model.Coupon;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.coupon.view.MyCouponActivity;
import com.alnoria.toefl.module.pay.PayHelper;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.AnalysisData;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodAttrListBean;
import com.alnoria.toefl.module.pay.model.GoodUseTimeListBean;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PayGoodInfo;
import com.alnoria.toefl.module.pay.model.PlaceOrderInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenter;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenterImpl;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.wallet.WalletActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ScreenUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.PlanDescription;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PlanPayOrderView so the presenter can deliver coupon, balance, order and payment
 * results back to this screen through the bind* methods.
 */
public class ChooseCourseActivity extends BaseActivity implements View.OnClickListener, PlanPayOrderView {

    /**
     * Log tag passed to every Logger call in this screen.
     */
    private String TAG = "ChooseCourseActivity";

    /**
     * Read from the intent only on the plan-course path, and used there only in a log line.
     */
    private int planId;

    private EditText recommended;
    private ImageView mDel;
    private ImageView mWechatPay;
    private ImageView mChooseWalletPay;
    private Button mPay;
    private ImageView mAliPay;
    private Context mContext;
    private TextView memberName;
    private TextView mTeacherName;
    private TextView memberMoney;
    private TextView tv_origin_money;
    /**
     * Start time sent with the order: seeded from the first available start time in init, then
     * replaced on pay by the text of the selected start-time button.
     */
    private String learnTime;
    /**
     * Captured from the referrer field when pay is tapped and reused by bindPlaceOrderInfo and
     * both analysis requests.
     */
    private String recommendPerson;
    /**
     * Intent extra, -1 when absent; matches the video good in the list, keys the coupon request
     * and is sent with every order.
     */
    private int goodId;
    private PayGoodInfo goodInfo;
    private GoodsInfo.GoodsBean goodsBean;
    private GoodsInfo goodsInfo;

    private TextView tv_coursetime;
    private View viewline0;
    private View mLine4;

    private RelativeLayout startTimeLayout; // 开课时间布局
    private TextView tv_start_coursetime;
    private View viewline1;
    private RelativeLayout courseLayout; // 课程布局
    /**
     * These three flags are kept mutually exclusive; payInAliOrWx tests them in the order WeChat,
     * Alipay, wallet, so if none is set a non-zero order is not sent anywhere.
     */
    private boolean isChooseWeChat = false;
    private boolean isChooseAlipay = false;
    private boolean isChooseWallet = false;
    /**
     * Index into the option (attribute) list; it picks both the extra price and the attrId sent
     * with the order.
     */
    private int chooseIndex;
    /**
     * Index into the start-time list; used only to read the chosen button's text on pay.
     */
    private int timeIndex;

    /**
     * Intent extra, default 0: 0 takes the plan-course path and 1 the video-course path in init,
     * in the price maths and in the pay handler.
     */
    private int type;
    private PayHelper mPayHelper;
    private RelativeLayout mCouponLayout;
    private TextView mCouponTextView;
    private TextView mBalance;
    private LinearLayout mWeChatPayLayout;
    private LinearLayout mAlipayPayLayout;
    private RelativeLayout mWalletPayLayout;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_course);
        setTitle(R.string.order_pay);
        mContext = this;
        // PayHelper owns the shared progress dialog, the paySuccess value returned by finish and
        // the price formatting used throughout.
        mPayHelper = new PayHelper(mContext);
    }

    @Override
    protected void findView() {
        viewline0 = findViewById(R.id.line_0);
        tv_coursetime = (TextView) findViewById(R.id.tv_coursetime);
        courseLayout = (RelativeLayout) findViewById(R.id.layout_course);
        viewline1 = findViewById(R.id.line_1);
        tv_start_coursetime = (TextView) findViewById(R.id.tv_start_coursetime);
        startTimeLayout = (RelativeLayout) findViewById(R.id.layout_start_time);

        memberName = (TextView) findViewById(R.id.tv_member_name);
        memberMoney = (TextView) findViewById(R.id.tv_member_money);
        recommended = (EditText) findViewById(R.id.edit_recommended);
        mDel = (ImageView) findViewById(R.id.iv_del);
        mPay = (Button) findViewById(R.id.btn_pay);
        mWechatPay = (ImageView) findViewById(R.id.iv_choose_wechat);
        mAliPay = (ImageView) findViewById(R.id.iv_choose_alipay);
        mChooseWalletPay=(ImageView) findViewById(R.id.iv_choose_wallet);
        mCouponTextView = (TextView) findViewById(R.id.tv_cut_money);
        mCouponLayout = (RelativeLayout) findViewById(R.id.choose_coupon);
        mLine4 = findViewById(R.id.line_4);
        tv_origin_money = (TextView) findViewById(R.id.tv_origin_money);
        mTeacherName = (TextView) findViewById(R.id.teacher_name);
        mBalance=(TextView)findViewById(R.id.tv_balance);
        mWeChatPayLayout=(LinearLayout)findViewById(R.id.layout_wechat_pay) ;
        mAlipayPayLayout=(LinearLayout)findViewById(R.id.layout_alipay_pay) ;
        mWalletPayLayout=(RelativeLayout)findViewById(R.id.layout_wallet_pay) ;
    }

    /**
     * True when option rows are shown; decides whether the order carries the chosen attrId and
     * start time or the -100 attrId.
     */
    private boolean hasChoose;

    /**
     * Shows or hides the option and start-time headings, divider lines and button containers as
     * one group.
     */
    private void setCourseCanChoose(boolean isCanChoose) {
        hasChoose = isCanChoose;
        if (hasChoose) {
            viewline0.setVisibility(View.VISIBLE);
            tv_coursetime.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.VISIBLE);
            viewline1.setVisibility(View.VISIBLE);
            tv_start_coursetime.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);

        } else {
            viewline0.setVisibility(View.GONE);
            tv_coursetime.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
            viewline1.setVisibility(View.GONE);
            tv_start_coursetime.setVisibility(View.GONE);
            startTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mDel.setOnClickListener(this);
        CcUtils.setFC(recommended, mDel);
        mWechatPay.setOnClickListener(this);
        mAliPay.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mChooseWalletPay.setOnClickListener(this);
    }

    private PlanPayOrderPresenter mPlanPayOrderPresenterImpl;
    private IWXAPI wxApi;


    /**
     * Base price plus the chosen option's price, before any coupon; every coupon recomputation
     * starts again from this value.
     */
    private double totalPrice;

    /**
     * Base price of the good as read from the intent data.
     */
    private double localPrice;
    private int attrId = -1;
    private String attrValue;
    /**
     * Set from the place-order response and sent with the analysis requests.
     */
    private String outOrderId;
    /**
     * Order id returned by the WeChat or Alipay order call; onResume queries the payment result
     * with it, and cleanOrderId empties it.
     */
    private String orderId;
    /**
     * Latest wallet balance, compared against the order total in the wallet dialog.
     */
    private double balance;
    private int currentType = -1;
    /**
     * Order total saved when an order is placed, reported in the analysis request after a
     * successful payment.
     */
    private String orderPrice;

    @Override
    protected void init() {
        if (mPlanPayOrderPresenterImpl == null) {
            mPlanPayOrderPresenterImpl = new PlanPayOrderPresenterImpl(this);
        }
        //从传递的intent中取数据
        Intent intent = getIntent();
        // Read before the intent null check; -1 means no goodId extra.
        goodId = intent.getIntExtra("goodId", -1);

        // Extra price of the first option, which defaultChoose preselects, so the first total
        // matches the highlighted button.
        double localPrice2 = 0;
        if (intent != null) { // data from course
            type = intent.getIntExtra("type", 0);
            //video course
            if (type == 1) {
                // When several goods share goodId, the loop keeps the last match; if none match,
                // goodsBean stays null and the name, price and options are skipped.
                goodsInfo = (GoodsInfo) intent.getSerializableExtra("videoCourseGoods");
                for (int i = 0; i < goodsInfo.getGoods().size(); i++) {
                    if (goodsInfo.getGoods().get(i).getId() == goodId) {
                        goodsBean = goodsInfo.getGoods().get(i);
                    }
                }

                PlanDescription.TeacherBean teacherBean = null;
                if (goodsBean != null) {
                    teacherBean = goodsBean.getTeacherInfo();
                }

                if (teacherBean != null) {
                    String teacherName = teacherBean.getNameCn();
                    if (TextUtils.isEmpty(teacherName)) {
                        mTeacherName.setText(String.format(getString(R.string.teacher_name), "暂无"));
                    } else {
                        mTeacherName.setText(String.format(getString(R.string.teacher_name),  teacherName));
                    }
                } else {
                    mTeacherName.setText(String.format(getString(R.string.teacher_name), "暂无"));
                }

                if (goodsBean != null&&goodsBean.getGoodUseTimeList()!=null&&goodsBean.getGoodUseTimeList().size()>0) {
                    // The first use time is formatted with TimeUtil.getTimeYMD so the default
                    // learnTime has the same form as the start-time button labels.
                    learnTime = TimeUtil.getTimeYMD(goodsBean.getGoodUseTimeList().get(0).getUserTime());
                }
                if (goodsBean != null) {
                    memberName.setText(goodsBean.getGoodName());
                    localPrice = goodsBean.getLocalPrice() ;
                }

                if (goodsBean != null && goodsBean.getGoodAttrList() != null && goodsBean.getGoodAttrList().size() > 0) {
                    setCourseCanChoose(true);
                    for (int i = 0, size = goodsBean.getGoodAttrList().size(); i < size; i++) {
                        String courseStartTime = goodsBean.getGoodAttrList().get(i).getAttrValue();
                        // Reads index 0 on each pass, so the result is always the first option's
                        // price, regardless of i.
                        localPrice2 = goodsBean.getGoodAttrList().get(0).getPrice();
                        // Buttons are laid out three per row, each row 95 px lower; for i = 4 the
                        // top margin is (4 / 3) * 95 = 95 and getCourseView puts it in column 4 %
                        // 3 = 1.
                        Button simpleButton = getCourseView(courseStartTime, (i / column) * 95, i);
                        courseLayout.addView(simpleButton);
                        courseStartList.add(simpleButton);
                    }

                    // Only the first option's payment types decide which payment rows are shown
                    // and which one starts selected.
                    List<GoodAttrListBean.SupportPaymentTypes> paymentTypes=goodsBean.getGoodAttrList().get(0).getPaymentTypes();
                    for(int i=0;i<paymentTypes.size();i++){
                        GoodAttrListBean.SupportPaymentTypes paymentType=paymentTypes.get(i);
                        // the first supported payment type is selected by default
                        if(i==0){

                            if(paymentType.getType()==1900){
                                isChooseAlipay = false;
                                isChooseWeChat = false;
                                isChooseWallet = true;
                                mWalletPayLayout.setVisibility(View.VISIBLE);
                                mChooseWalletPay.setImageResource(R.drawable.icon_choose);
                            }else if(paymentType.getType()==1901){
                                isChooseAlipay = true;
                                isChooseWeChat = false;
                                isChooseWallet = false;
                                mAlipayPayLayout.setVisibility(View.VISIBLE);
                                mAliPay.setImageResource(R.drawable.icon_choose);
                            }
                            else  if(paymentType.getType()==1902){
                                    isChooseAlipay = false;
                                isChooseWeChat = true;
                                isChooseWallet = false;
                                mWeChatPayLayout.setVisibility(View.VISIBLE);
                                mWechatPay.setImageResource(R.drawable.icon_choose);
                            }
                        }else{
                            // Later types only make their rows visible without selecting them, so
                            // a row appears only if some supported type names it.
                            if(paymentType.getType()==1900){
                                mWalletPayLayout.setVisibility(View.VISIBLE);
                            }else if(paymentType.getType()==1901){
                                mAlipayPayLayout.setVisibility(View.VISIBLE);
                            }
                            else  if(paymentType.getType()==1902){
                                mWeChatPayLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    // A good with options but no use times keeps the option row and hides only the
                    // start-time heading and divider.
                    List<GoodUseTimeListBean> goodUseTimeList = goodsBean.getGoodUseTimeList();
                    int timeSize = goodUseTimeList == null ? 0 : goodUseTimeList.size();
                    if (goodUseTimeList != null && goodUseTimeList.size() > 0) {
                        for (int j = 0; j < timeSize; j++) {
                            String courseTime = TimeUtil.getTimeYMD(goodUseTimeList.get(j).getUserTime());
                            Button simpleButton = getCourseView(courseTime, (j / column) * 95, j);
                            startTimeLayout.addView(simpleButton);
                            courseTimeList.add(simpleButton);
                        }
                    } else {
                        tv_start_coursetime.setVisibility(View.GONE);
                        viewline1.setVisibility(View.GONE);
                    }
                    // Runs only after at least one option button was added, so courseStartList has
                    // an element 0 for defaultChoose to highlight.
                    defaultChoose();
                } else {
                    setCourseCanChoose(false);
                }
            } else if (type == 0) {// plan course
                goodInfo = (PayGoodInfo) intent.getSerializableExtra("goodInfo");
                planId = intent.getIntExtra("planId", -1);
                PlanDescription.TeacherBean teacherBean = intent.getParcelableExtra("teacher");
                if (teacherBean != null) {
                    String teacherName = teacherBean.getNameCn();
                    if (TextUtils.isEmpty(teacherName)) {
                        mTeacherName.setText(String.format(getString(R.string.teacher_name), "暂无"));
                    } else {
                        mTeacherName.setText(String.format(getString(R.string.teacher_name),  teacherName));
                    }
                } else {
                    mTeacherName.setText(String.format(getString(R.string.teacher_name), "暂无"));
                }

                // Stored here and not read again anywhere in this class.
                updateTime = goodInfo.getUpdateTime();
                // The plan path takes the start time text as given, unlike the video path, which
                // formats a timestamp.
                if (goodInfo != null && goodInfo.getLearnStartTime() != null && !goodInfo.getLearnStartTime().isEmpty()) {
                    learnTime = goodInfo.getLearnStartTime().get(0).getTime();
                }
                memberName.setText(goodInfo.getGoodName());
                Logger.v(TAG, "intent  goodId =  " + goodId + "  planId = " + planId);
                localPrice = goodInfo.getLocalprice();

                if (goodInfo != null && goodInfo.getGoodAttrses() != null && !goodInfo.getGoodAttrses().isEmpty()) {
                    setCourseCanChoose(true);
                    for (int i = 0, size = goodInfo.getGoodAttrses().size(); i < size; i++) {
                        String courseStartTime = goodInfo.getGoodAttrses().get(i).getAttrValue();
                        // As on the video path, always the first option's price, matching the
                        // default selection.
                        localPrice2 = goodInfo.getGoodAttrses().get(0).getAttrPrice();

                        Button simpleButton = getCourseView(courseStartTime, (i / column) * 95, i);
                        courseLayout.addView(simpleButton);
                        courseStartList.add(simpleButton);

                    }
                    List<PayGoodInfo.LearnStartTimeBean> learnStartTimes = goodInfo.getLearnStartTime();
                    int timeSize = learnStartTimes == null ? 0 : learnStartTimes.size();
                    if (learnStartTimes != null && !learnStartTimes.isEmpty()) {
                        for (int j = 0; j < timeSize; j++) {
                            String courseTime = learnStartTimes.get(j).getTime();
                            Button simpleButton = getCourseView(courseTime, (j / column) * 95, j);
                            startTimeLayout.addView(simpleButton);
                            courseTimeList.add(simpleButton);
                        }

                    } else {
                        tv_start_coursetime.setVisibility(View.GONE);
                        viewline1.setVisibility(View.GONE);
                    }
                    defaultChoose();
                } else {
                    setCourseCanChoose(false);
                }

                // An undercarriage value of 1 disables the pay button and shows a toast; the rest
                // of the screen still loads.
                int isUndercarriage = goodInfo.getUndercarriage();
                if (1 == isUndercarriage) {
                    mPay.setEnabled(false);
                    ToastUtil.show(mContext, "该商品已下架");
                }
            }

            // Plan prices are on a scale 100 times the coupon face price (coupon faces are
            // multiplied by 100 before being subtracted), so each type is formatted by its own
            // PayHelper method.
            totalPrice = localPrice + localPrice2;
            if (type == 1) {
                submitTotalPrice = mPayHelper.updatePriceVideo(totalPrice);
            } else if (type == 0) {
                submitTotalPrice = mPayHelper.updatePrice(totalPrice);
            }

            // Both labels start equal; later coupon and option changes update only memberMoney, so
            // tv_origin_money keeps this first total.
            memberMoney.setText(submitTotalPrice);
            tv_origin_money.setText(submitTotalPrice);
            // Kept for onNewIntent, which hands WeChat callback intents to PayHelper through it.
            wxApi = mPayHelper.initWXpay();
        }

        // Both requests are asynchronous; coupons arrive in bindCouponInfo and the balance in
        // bindWalletBalance.
        mPlanPayOrderPresenterImpl.requestCoupon(goodId);
        mPlanPayOrderPresenterImpl.requestWalletBalance();
    }

    /**
     * Buttons per row when computing a row; getCourseView's column position uses a literal 3, so
     * the two must stay equal.
     */
    private int column = 3;

    /**
     * Inflates one selectable button 85 px tall and places it by margins inside a RelativeLayout;
     * index must be the button's position in the list it will join, because updateButtonView uses
     * it as that list's index.
     */
    public Button getCourseView(CharSequence s, int marginTop, final int index) {
        final Button button;

        button = (Button) LayoutInflater.from(this)
                .inflate(R.layout.simple_button, null, false);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                85);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // button width scaled from a 1080px wide screen
        int buttonWidth = 320;
        // Width scales with the screen: on a 720 px screen 720 * 320 / 1080 = 213, so index 2
        // starts 426 px from the left.
        if (screenWidth != 1080) {
            buttonWidth = screenWidth * 320 / 1080;
        }
        rp.setMargins(buttonWidth * (index % 3),
                marginTop, 0, 0);
        button.setLayoutParams(rp);
        button.setText(s);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured index tells updateButtonView which list entry was tapped.
                updateButtonView(button, index);
            }
        });

        return button;
    }

    /**
     * Restyles the group that contains the tapped button, then recomputes the payable total from
     * the current option and coupon; tapping a start time also recomputes, which leaves the price
     * unchanged.
     */
    private void updateButtonView(Button button, int index) {
        if (courseTimeList.contains(button)) {
            timeIndex = index;
            for (int i = 0; i < courseTimeList.size(); i++) {
                if (i != index) {
                    courseTimeList.get(i).setBackgroundResource(R.drawable.bg_edittext);
                    courseTimeList.get(i).setTextColor(getResources().getColor(R.color.tv_gray));
                } else {
                    courseTimeList.get(i).setBackgroundResource(R.drawable.bg_edittext_green);
                    courseTimeList.get(i).setTextColor(getResources().getColor(R.color.tv_green));
                }
            }
        }

        if (courseStartList.contains(button)) {
            chooseIndex = index;
            for (int i = 0; i < courseStartList.size(); i++) {
                if (i != index) {
                    courseStartList.get(i).setBackgroundResource(R.drawable.bg_edittext);
                    courseStartList.get(i).setTextColor(getResources().getColor(R.color.tv_gray));
                } else {
                    courseStartList.get(i).setBackgroundResource(R.drawable.bg_edittext_green);
                    courseStartList.get(i).setTextColor(getResources().getColor(R.color.tv_green));
                }
            }
        }
        // The price always comes from chooseIndex, even when a start-time button was tapped.
        double localPrice2 = updateMoneyValue(chooseIndex);

        totalPrice = localPrice + localPrice2;
        double couponf = 0;

        // -1 means no coupon; the bounds check also covers an empty coupon list.
        if(selectedPostion != -1 ) {
            if (selectedPostion < mCoupons.size()) {
                Coupon coupon = mCoupons.get(selectedPostion);
                couponf = coupon.getFacePrice();
            }
        }
        // Example: video total 199 with a 20 coupon gives 179; plan total 19900 with the same
        // coupon gives 19900 - 2000 = 17900; a negative result is clamped to 0, which later sends
        // a zero-price order.
        if (type == 1) {
            double distotalCourse = totalPrice - couponf;
            if(distotalCourse < 0) distotalCourse = 0.0;
            submitTotalPrice = mPayHelper.updatePriceVideo(distotalCourse);
        }else if(type==0){
            double distotalCourse = totalPrice - (couponf * 100);
            if(distotalCourse < 0) distotalCourse = 0.0;
            submitTotalPrice = mPayHelper.updatePrice(distotalCourse);

        }

        memberMoney.setText(submitTotalPrice);
    }

    /**
     * Looks up the option price in the list that matches type; index must be a valid position in
     * that list.
     */
    private double updateMoneyValue(int index) {
        double localPrice2 = 0;
        if (type == 0) {
            localPrice2 = goodInfo.getGoodAttrses().get(index).getAttrPrice();
        } else if (type == 1) {
            localPrice2 = goodsBean.getGoodAttrList().get(index).getPrice();
        }
        return localPrice2;
    }

    private long updateTime;

    /**
     * Button lists in creation order, so a button's position equals the index it was created with;
     * they are only appended to, never cleared.
     */
    private ArrayList<Button> courseTimeList = new ArrayList<Button>();
    private ArrayList<Button> courseStartList = new ArrayList<Button>();


    /**
     * Highlights the first option and first start time, greys the rest, and resets both indexes to
     * 0 to match.
     */
    private void defaultChoose() {
        if (!courseTimeList.isEmpty()) {
            courseTimeList.get(0).setBackgroundResource(R.drawable.bg_edittext_green);
            courseTimeList.get(0).setTextColor(getResources().getColor(R.color.tv_green));
            courseStartList.get(0).setBackgroundResource(R.drawable.bg_edittext_green);
            courseStartList.get(0).setTextColor(getResources().getColor(R.color.tv_green));

        }
        timeIndex = 0;
        for (int i = 0; i < courseTimeList.size(); i++) {
            if (i != 0) {
                courseTimeList.get(i).setBackgroundResource(R.drawable.bg_edittext);
                courseTimeList.get(i).setTextColor(getResources().getColor(R.color.tv_gray));
            }
        }

        chooseIndex = 0;
        for (int i = 0; i < courseStartList.size(); i++) {
            if (i != 0) {
                courseStartList.get(i).setBackgroundResource(R.drawable.bg_edittext);
                courseStartList.get(i).setTextColor(getResources().getColor(R.color.tv_gray));
            } else {
                courseStartList.get(i).setBackgroundResource(R.drawable.bg_edittext_green);
                courseStartList.get(i).setTextColor(getResources().getColor(R.color.tv_green));
            }
        }

    }

    /**
     * Formatted total from PayHelper; the pay paths strip the "¥" sign and parse the remainder as
     * a number, so it must hold a numeric amount apart from that sign.
     */
    private String submitTotalPrice;
    /**
     * Request codes that onActivityResult uses to tell the coupon picker from the wallet recharge
     * screen.
     */
    private static final int REQUEST_COUPON = 1000;
    private static final int REQUEST_CHARGE=1001;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                recommended.setText("");
                break;
            case R.id.iv_choose_wechat:
                // Tapping the already selected method returns early; otherwise the chosen icon is
                // checked and the other two cleared, keeping exactly one flag set.
                if (isChooseWeChat) {
                    return;
                }
                isChooseWeChat = true;
                isChooseAlipay = false;
                isChooseWallet=false;
                mWechatPay.setImageResource(R.drawable.icon_choose);
                mAliPay.setImageResource(R.drawable.icon_unchoose);
                mChooseWalletPay.setImageResource(R.drawable.icon_unchoose);
                break;
            case R.id.iv_choose_wallet:
                if(isChooseWallet){
                    return;
                }
                isChooseWeChat=false;
                isChooseAlipay=false;
                isChooseWallet=true;
                mAliPay.setImageResource(R.drawable.icon_unchoose);
                mWechatPay.setImageResource(R.drawable.icon_unchoose);
                mChooseWalletPay.setImageResource(R.drawable.icon_choose);
                break;
            case R.id.iv_choose_alipay:
                if (isChooseAlipay) {
                    return;
                }
                isChooseAlipay = true;
                isChooseWeChat = false;
                isChooseWallet=false;
                mAliPay.setImageResource(R.drawable.icon_choose);
                mWechatPay.setImageResource(R.drawable.icon_unchoose);
                mChooseWalletPay.setImageResource(R.drawable.icon_unchoose);
                break;
            case R.id.btn_pay:
                // Ignores rapid repeat taps so one tap does not place two orders.
                if (Utils.isFastClick()) {
                    return;
                }
                PlaceOrderInfo placeOrderInfo = new PlaceOrderInfo();

                if (type == 0) { // course pay
                    recommendPerson = recommended.getText().toString();

                    // The chosen start time is taken from the button label, so the server receives
                    // the displayed text, formatted on the video path.
                    if (hasChoose) {

                        if (!courseTimeList.isEmpty()) {
                            learnTime = courseTimeList.get(timeIndex).getText().toString();
                        }

                        attrId = goodInfo.getGoodAttrses().get(chooseIndex).getAttrId();
                        Logger.v(TAG, "attrId = " + attrId + "  attrValue = " + attrValue);
                        placeOrderInfo.setAttrId(attrId);
                        placeOrderInfo.setLearnStartTime(learnTime);
                    } else {
                        // Without options the order carries attrId -100 and no start time.
                        placeOrderInfo.setAttrId(-100);
                    }
                    // Price sent as text with the currency sign removed.
                    String pay = submitTotalPrice.replace("¥", "");
                    placeOrderInfo.setRecommendPerson(recommendPerson);
                    placeOrderInfo.setGoodId(goodId);
                    placeOrderInfo.setTotalPrice(pay);
                    // User id from preferences (0 if missing), turned into a string.
                    placeOrderInfo.setUserId(ToolsPreferences.getPreferences("id", 0) +
                            "");
                    placeOrderInfo.setPhoneNum(ToolsPreferences.getPreferences("phone"));
                    payInAliOrWx(placeOrderInfo);
                } else if (type == 1) { // video course pay
                    recommendPerson = recommended.getText().toString();
                    if (hasChoose) {
                        if (!courseTimeList.isEmpty()) {
                            learnTime = courseTimeList.get(timeIndex).getText().toString();
                        }

                        attrId = goodsBean.getGoodAttrList().get(chooseIndex).getId();
                        Logger.v(TAG, "attrId = " + attrId + "  attrValue = " + attrValue);
                        placeOrderInfo.setAttrId(attrId);
                        placeOrderInfo.setLearnStartTime(learnTime);
                    } else {
                        placeOrderInfo.setAttrId(-100);
                    }

                    String pay = submitTotalPrice.replace("¥", "");
                    placeOrderInfo.setRecommendPerson(recommendPerson);
                    placeOrderInfo.setGoodId(goodId);
                    placeOrderInfo.setTotalPrice(pay);
                    placeOrderInfo.setUserId(ToolsPreferences.getPreferences("id", 0) +
                            "");
                    placeOrderInfo.setPhoneNum(ToolsPreferences.getPreferences("phone"));
                    payInAliOrWx(placeOrderInfo);
                }
                break;
            // The listener for this row is set only in bindCouponInfo, so the picker cannot open
            // before the coupon request answers.
            case R.id.choose_coupon:
                Intent intent = new Intent();
                // Usable coupons go as leftArray and the rest as rightArray; the current selection
                // is sent shifted up by one.
                intent.putParcelableArrayListExtra("leftArray", new ArrayList<Coupon>(mCoupons));
                intent.putParcelableArrayListExtra("rightArray", new ArrayList<Coupon>(rightArray));
                intent.putExtra("position", selectedPostion+1);
                intent.setClass(this, MyCouponActivity.class);
                startActivityForResult(intent, REQUEST_COUPON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK) {
            // The returned position is stored as is; -1 (also the default when absent) means no
            // coupon.
            selectedPostion = data.getIntExtra("position", -1);
            refrestCouponView(selectedPostion);
        }
        if(requestCode==REQUEST_CHARGE && resultCode==RESULT_OK){
            // After a recharge the balance is fetched again so the wallet dialog compares against
            // the new amount.
            mPlanPayOrderPresenterImpl.requestWalletBalance();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the selected coupon and recomputes the total from totalPrice; here the video total is
     * multiplied by 100 and formatted with updatePrice, e.g. 199 with a 20 coupon gives 19900 -
     * 2000 = 17900.
     */
    private void refrestCouponView(int position) {
        if (position != -1 && mCoupons != null && position < mCoupons.size()) {
            Coupon coupon = mCoupons.get(position);
            mCouponTextView.setText("- ¥" + coupon.getFacePrice());
            mCouponTextView.setTextColor(getResources().getColor(R.color.price_color));
            double distotalCourse;
            if (type == 1) {
                distotalCourse = totalPrice * 100 - (coupon.getFacePrice() * 100);
                if(distotalCourse<0){
                    distotalCourse=0;
                }
                submitTotalPrice = mPayHelper.updatePrice(distotalCourse);
            } else {
                distotalCourse = totalPrice - (coupon.getFacePrice() * 100);
                if(distotalCourse<0){
                    distotalCourse=0;
                }
                submitTotalPrice = mPayHelper.updatePrice(distotalCourse);
            }
            memberMoney.setText(submitTotalPrice);
        } else {
            if (type == 1) {
                submitTotalPrice = mPayHelper.updatePrice(totalPrice * 100);
            } else {
                submitTotalPrice = mPayHelper.updatePrice(totalPrice);
            }
            memberMoney.setText(submitTotalPrice);
            mCouponTextView.setText("不使用优惠券");
            mCouponTextView.setTextColor(getResources().getColor(R.color.black_80));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter gets this view on every resume and loses it on pause, destroy and finish.
        mPlanPayOrderPresenterImpl.attachView(this);

        // PayHelper.lastActivity is static; "PayWeChat" makes the resume after leaving for WeChat
        // ask the server for the result of orderId, and cleanOrderId resets it so this runs once
        // per order.
        if (PayHelper.lastActivity.equals("PayWeChat")) {
            mPayHelper.progressDialog.setMessage(mContext.getString(R.string.checking_result));
            mPayHelper.progressDialog.show();
            mPlanPayOrderPresenterImpl.requestPayResult(orderId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlanPayOrderPresenterImpl.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlanPayOrderPresenterImpl.detachView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new intent (such as WeChat's callback) carries none of the screen's extras, so the
        // good and its option buttons stay as init set them up; the intent is passed to PayHelper.
        if (wxApi != null) {
            // PayHelper receives the WeChat callback as the handler.
            wxApi.handleIntent(intent, mPayHelper);
        }
    }

    /**
     * Usable coupons only; selectedPostion indexes this list and starts at 0, so the first usable
     * coupon is applied as soon as coupons arrive.
     */
    private List<Coupon> mCoupons = new ArrayList<>();
    private int selectedPostion = 0;
    /**
     * leftArray collects usable coupons and rightArray the others shown in the picker; both are
     * only appended to.
     */
    private ArrayList<Coupon> leftArray = new ArrayList<Coupon>();
    private ArrayList<Coupon> rightArray = new ArrayList<Coupon>();

    /**
     * Always returns RESULT_OK; the caller reads success from isPaySuccess, copied from
     * PayHelper.paySuccess, which the success paths set to 1.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isPaySuccess", mPayHelper.paySuccess);
        setResult(RESULT_OK, intent);
        mPlanPayOrderPresenterImpl.detachView();
        super.finish();
    }

    @Override
    public void bindCouponInfo(CouponInfo couponInfo) {
        // The coupon row becomes clickable on every answer, including the no-coupon cases below.
        mCouponLayout.setOnClickListener(this);

        if (couponInfo == null) {
            mCouponTextView.setText("暂无可用");
            return;
        }

        if (couponInfo.getCouponList() == null || couponInfo.getCouponList().size() == 0) {
            mCouponTextView.setText("暂无可用");
            return;
        }

        // Status "0" counts as usable; "1" and "2" (after trimming) are dropped; any other status
        // goes to rightArray.
        for (Coupon c : couponInfo.getCouponList()) {
            if (c.getResultStatus().equals("0")) {
                leftArray.add(c);
            } else {
                if ("2".equals(c.getResultStatus().trim()) || "1".equals(c.getResultStatus().trim())) {
                    continue;
                }
                rightArray.add(c);
            }
        }
        if (leftArray.size() == 0) {
            mCouponTextView.setText("暂无可用");
            return;
        }

        mCoupons.addAll(leftArray);

        // Applies the coupon at selectedPostion, initially the first one, and updates the
        // displayed total.
        refrestCouponView(selectedPostion);
    }

    @Override
    public void bindCheckPayInfo(GoodsInfo goodsInfo) {

    }

    @Override
    public void bindZeroOrder(CouponsResp zeroResp) {
        // A non-empty success field counts as paid; otherwise the error text is shown and the
        // screen stays open.
        if (!TextUtils.isEmpty(zeroResp.success)) {
            ToastUtil.show(mContext, "支付成功");
            // Static flag read elsewhere; set so the plan screen refreshes its bottom state after
            // a purchase.
            NewPlanActivity.isNeedRefreshBottomState = true;
            mPayHelper.paySuccess = 1;
            finish();
        } else {
            ToastUtil.show(mContext, zeroResp.error);
        }
    }



    @Override
    public void bindWalletPay(CouponsResp response) {
        // Here status 1 means success, unlike the WeChat and Alipay responses, where 1 means
        // failure; on success the progress dialog stays up for 5 seconds before the screen closes.
        if(response.status==1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPayHelper.progressDialog.dismiss();
                    ToastUtil.show(mContext, "支付成功");
                    NewPlanActivity.isNeedRefreshBottomState = true;
                    mPayHelper.paySuccess = 1;
                    finish();
                }
            },5000);
        }else{
            mPayHelper.progressDialog.dismiss();
            ToastUtil.show(mContext,response.message);
        }


    }

    @Override
    public void bindWalletBalance(WalletInfoResponse response) {
        balance=response.getBalance();
        // Two fixed decimals: a balance of 12.5 shows as "12.50" and 0 as "0.00".
        String balanceString="¥  "+ new DecimalFormat("######0.00").format(response.getBalance());
        mBalance.setText(balanceString);

    }

    /**
     * Builds a fresh order from the saved choices plus the server's callBack and outOrderId,
     * routes it again through payInAliOrWx and sends an analysis event with an empty price.
     */
    @Override
    public void bindPlaceOrderInfo(PlaceOutOrderResp placeOutOrderResp) {
        Logger.v(TAG, "callBack = " + placeOutOrderResp.getCallBack() + " outOrderId = " + placeOutOrderResp.getOutOrderId());
        PlaceOrderInfo placeOrderInfo = new PlaceOrderInfo();
        if (hasChoose) {
            placeOrderInfo.setAttrId(attrId);
        } else {
            placeOrderInfo.setAttrId(-100);
        }


        placeOrderInfo.setCallBack(placeOutOrderResp.getCallBack());
        placeOrderInfo.setGoodId(goodId);
        placeOrderInfo.setLearnStartTime(learnTime);
        outOrderId = placeOutOrderResp.getOutOrderId();
        placeOrderInfo.setOutOrderId(outOrderId);
        placeOrderInfo.setRecommendPerson(recommendPerson);
        String pay = submitTotalPrice.replace("¥", "");
        // Saved so bindPayResult can report the amount after payment succeeds.
        orderPrice = pay;
        placeOrderInfo.setTotalPrice(pay);
        String userId = ToolsPreferences.getPreferences("id", 0) + "";
        Logger.v(TAG, "price = " + pay + " userId = " + userId + " attrId = " + attrId);
        placeOrderInfo.setUserId(userId);
        placeOrderInfo.setPhoneNum(ToolsPreferences.getPreferences("phone"));
        mPayHelper.progressDialog.setMessage(getString(R.string.msg_submit_withdraw_request));
        mPayHelper.progressDialog.show();
        payInAliOrWx(placeOrderInfo);
        gotoAnalysisData(recommendPerson, userId, outOrderId);
    }

    /**
     * Parses the total, adds the selected coupon id when the selection is valid, then routes: a
     * zero total always becomes a zero-price order whatever method is chosen, otherwise the first
     * set method flag decides.
     */
    private void payInAliOrWx(PlaceOrderInfo placeOrderInfo) {
        double price = Double.parseDouble(placeOrderInfo.getTotalPrice());
        int couponId = -1;
        if (selectedPostion != -1) {
            if (selectedPostion < mCoupons.size()) {
                couponId = mCoupons.get(selectedPostion).getId();
            }
        }
        // A coupon id is sent only when selectedPostion points inside mCoupons.
        if (couponId != -1) {
            placeOrderInfo.setCouponId(couponId);
        }

        if (price == 0) {
            mPlanPayOrderPresenterImpl.requestZeroOrder(placeOrderInfo);
        } else if (isChooseWeChat) {
            mPlanPayOrderPresenterImpl.requestPlaceWxOrder(placeOrderInfo);
        } else if (isChooseAlipay) {
            mPlanPayOrderPresenterImpl.requestPlaceAlipayOrder(placeOrderInfo);
        }else if(isChooseWallet){
            showWalletPayDialog(this,placeOrderInfo);
        }
    }

    /**
     * Confirmation dialog for wallet payment; when the total exceeds the balance it offers a
     * recharge instead of paying.
     */
    private void showWalletPayDialog(Context context,PlaceOrderInfo orderInfo){
        final AlertDialog alertDialog=new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        alertDialog.show();
        View view=View.inflate(context, R.layout.wallet_pay_dialog,null);
        TextView title=(TextView)view.findViewById(R.id.dialog_title);
        TextView content=(TextView)view.findViewById(R.id.dialog_price);
        TextView dialog_balance=(TextView)view.findViewById(R.id.dialog_balance);
        StringBuilder sb=new StringBuilder();
        TextView certain=(TextView)view.findViewById(R.id.dialog_certain);
        TextView cancle=(TextView)view.findViewById(R.id.dialog_cancel);

        // Strictly greater, so a total equal to the balance can still be paid; e.g. 30.00 against
        // 25.50 takes the recharge branch.
        if(Double.parseDouble(orderInfo.getTotalPrice())>balance){
            title.setVisibility(View.GONE);
            content.setText("余额不足，请充值");
            dialog_balance.setVisibility(View.GONE);
            certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent=new Intent();
                    intent.putExtra("chargeFlag",1);
                    intent.setClass(mContext,WalletActivity.class);
                    // The recharge screen is started for a result so onActivityResult can fetch
                    // the new balance.
                    startActivityForResult(intent,REQUEST_CHARGE);
                }
            });
        }else{
            content.setText(sb.append("购买需支付").append(orderInfo.getTotalPrice()+"").append("元").toString());
            dialog_balance.setText("当前余额:"+new DecimalFormat("######0.00").format(balance)+"元");
            certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The progress dialog stays up until bindWalletPay or isFailure dismisses it.
                    mPayHelper.progressDialog.show();
                    mPlanPayOrderPresenterImpl.requestWalletPay(orderInfo);
                }
            });
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               alertDialog.dismiss();
            }
        });

        alertDialog.setContentView(view);
        // Outside taps do not close the dialog; the window is stretched to full width and centred.
        alertDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow=alertDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }



    @Override
    public void bindWXPlaceOrder(WxPayResp weChatOrderInfo) {
        mPayHelper.progressDialog.dismiss();
        Logger.v(TAG, "bindWXPlaceOrder appid = " + weChatOrderInfo.getAppid() + ", prepayId = "
                + weChatOrderInfo.getPrepayid() + ", orderId = " + weChatOrderInfo.getOrderId());
        // orderId is stored before the status check, so onResume can query it once WeChat returns.
        orderId = weChatOrderInfo.getOrderId();
        // Status 1 means the order was refused; otherwise PayHelper takes the response and starts
        // the WeChat payment.
        if (weChatOrderInfo.getStatus() == 1) {
            ToastUtil.show(mContext, weChatOrderInfo.getMessage());
        } else {
            mPayHelper.parseForWX(weChatOrderInfo);
        }
    }

    @Override
    public void bindAlipayPlaceOrder(AlipyPayResp alipayResp) {
        mPayHelper.progressDialog.dismiss();
        Logger.v(TAG, "bindAlipayPlaceOrder appid = " + alipayResp.getResult());
        if (alipayResp.getStatus() == 1) {
            ToastUtil.show(mContext, alipayResp.getMessage());
        } else {
            // PayHelper gets the presenter before handling the Alipay response.
            mPayHelper.setPresenterImpl(mPlanPayOrderPresenterImpl);
            orderId =alipayResp.getResult();
            mPayHelper.parseForAil(alipayResp);
        }
    }

    @Override
    public void bindPayResult(BaseResp baseResp) {
        mPayHelper.progressDialog.dismiss();
        // Clears the order and resets the coupon before either outcome is shown.
        cleanOrderId();
        Logger.v(TAG, "bindPayResult getMessage = " + baseResp.getMessage() + "  getStatus = " + baseResp.getStatus());
        if (baseResp.getStatus() == 1) {
            mPayHelper.showResultFailed(baseResp.getMessage());
            finish();
        } else {
            mPayHelper.showResultSuccess(baseResp.getMessage());
            String userId = ToolsPreferences.getPreferences("id", 0) + "";
            // Success reports the order with its saved price and requests coupons again before
            // closing.
            mPlanPayOrderPresenterImpl.requestAnalysis(GloableParameters.device_token, recommendPerson, userId, outOrderId, "order", orderPrice,AnalysisData.AppSystemID);
            mPlanPayOrderPresenterImpl.requestCoupon(goodId);
            finish();
        }
    }

    @Override
    public void bindAnalysis() {
        Logger.v(TAG, "get the analysis return");
    }

    /**
     * Types 302, 303 and 304 close the progress dialog and clear the order; 302 and 303 also show
     * the server message, and any other type is only logged.
     */
    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        if (type == 304) {
            cleanOrderId();
            mPayHelper.progressDialog.dismiss();
            Logger.v(TAG, " code = " + code + "");
        } else if (type == 303) {
            mPayHelper.progressDialog.dismiss();
            ToastUtil.show(mContext, baseInfo.getMessage());
            cleanOrderId();
        } else if (type == 302) {
            mPayHelper.progressDialog.dismiss();
            ToastUtil.show(mContext, baseInfo.getMessage());
            cleanOrderId();
        }
        Logger.v(TAG, "type = " + type + " code = " + code);
    }

    /**
     * Records the placed order for analysis with an empty price; bindPayResult sends the price
     * after payment succeeds.
     */
    private void gotoAnalysisData(String recommender, String userId, String outOrderId) {
        mPlanPayOrderPresenterImpl.requestAnalysis(GloableParameters.device_token, recommender, userId, outOrderId,
                "order", "",AnalysisData.AppSystemID);
    }

    /**
     * Ends the current order: empties orderId, resets PayHelper.lastActivity so onResume stops
     * querying, and drops the coupon, which also redraws the total without a discount.
     */
    private void cleanOrderId() {
        orderId = "";
        PayHelper.lastActivity = "";
        selectedPostion = -1;
        refrestCouponView(selectedPostion);
    }
}
