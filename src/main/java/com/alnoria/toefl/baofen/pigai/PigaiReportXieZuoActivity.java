/*
 * Shows the screen after a writing answer is saved and lets the user order teacher correction with
 * coupons or by payment. A tap on tv_1 asks PigaiEvent for the user's coupons. The reply arrives
 * as an EventBus event in onEvent(List), which picks one of three dialogs; each dialog's confirm
 * button submits an order through PigaiEvent. The order reply goes to onEvent(OrderDetailResult),
 * which opens the waiting screen through commitSuccessView or opens the payment screen. Failure
 * codes go to onEvent(Integer). The study-plan values read from the launching Intent are passed on
 * to each next screen, and tv_2 uses them to move to the next step of the plan.
 */
package com.alnoria.toefl.baofen.pigai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PigaiReportXieZuoActivity extends BaseActivity {

    private static final String TAG = "PigaiReportXieZuoActivity";

    @ViewInject(R.id.xm_pg_rl_iv_back)
    ImageView xm_pg_rl_iv_back;
    @ViewInject(R.id.xm_pg_tv_title)
    TextView xm_pg_tv_title;
    @ViewInject(R.id.diving)
    View diving;
    @ViewInject(R.id.tv_tijiao)
    TextView tv_tijiao;
    @ViewInject(R.id.voca_exer_ll)
    LinearLayout voca_exer_ll;
    @ViewInject(R.id.waiting_correct)
    LinearLayout waiting_correct;
    @ViewInject(R.id.rl_success)
    RelativeLayout rl_success;
    @ViewInject(R.id.tv_1)
    TextView tv_1;
    @ViewInject(R.id.tv_2)
    TextView tv_2;


    /**
     * Question data from the PIGAIDATA extra. Its title fills the header and its id is parsed into
     * questionId.
     */
    private PiGaiData pigaiData;
    private int questionId;
    private int answerId;//回答id
    /**
     * zhxz selects the type suffix. myAnswerId and myTypeId are joined into the key sent with
     * every correction order, e.g. answer 57 with ZHXZ gives "57_9".
     */
    private String zhxz, myAnswerId, myTypeId;
    private int moduleType;
    /**
     * 9 for ZHXZ answers and 7 otherwise. It is passed on as TITLE_TYPE and to
     * ModuleManager.netService.
     */
    private int title_type;
    private Intent intent;
    /**
     * The last coupon with id "1" seen in a coupon reply. useQuanDg spends from it.
     */
    private PigaiCoupon pigaiCoupon2;
    private ProgressDialog progressDialog;
    private boolean isAlone = false;
    /**
     * Flags filled while scanning a coupon reply. myQuan marks exactly one id "2" coupon. myQuan1
     * and myQuan2 mark id "1" coupons usable two at a time or one at a time.
     */
    private boolean myQuan = false, myQuan1 = false, myQuan2 = false, myQuan3 = false;

    /**
     * Study-plan position read from the Intent, with 0 when an extra is absent. These values are
     * forwarded unchanged to the payment, waiting and next-unit screens.
     */
    private String planName;
    private int dateSeq;
    private int openDate;
    private int nextModuleType;
    private int userPlanId;
    private int nextDateSeq;
    private int completeStatus;
    private int nextUnitId;

    @Override
    protected void findView() {

    }

    @Override
    protected void init() {
        tv_tijiao.setText("保存成功");
        // Shown while a coupon or order request is pending. Every onEvent handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        initData();
    }

    private void initData() {

        intent = getIntent();
        pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
        zhxz = intent.getStringExtra("ZHXZ");
        moduleType = intent.getIntExtra("moduleType", -1);
        // The PIGAIDATA extra must be present and its id must be numeric, otherwise this line
        // throws before the title is set.
        questionId = Integer.parseInt(pigaiData.getId());
        answerId = intent.getIntExtra("answerId", -1);
        isAlone=intent.getBooleanExtra("isAlone", false);
        // A missing answerId extra becomes "-1" here and ends up in the order key.
        myAnswerId= answerId+"";
        if ("ZHXZ".equals(zhxz)) {
            myTypeId = "_9";
            title_type = 9;
        } else {
            myTypeId = "_7";
            title_type = 7;
        }
        xm_pg_tv_title.setText(pigaiData.getTitle());

        planName = getIntent().getStringExtra("planName");
        dateSeq = getIntent().getIntExtra("dateSeq",0);
        openDate = getIntent().getIntExtra("openDate", 0);
        nextModuleType = getIntent().getIntExtra("nextModuleType",0);
        userPlanId = getIntent().getIntExtra("userPlanId",0);
        nextDateSeq = getIntent().getIntExtra("nextDateSeq",0);
        completeStatus = getIntent().getIntExtra("CompleteStatus",0);
        nextUnitId = getIntent().getIntExtra("NextUnitId",0);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.xm_pg_rl_iv_back, R.id.tv_1, R.id.tv_2})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.tv_1://优惠券批改
                PigaiEvent.getInstance().getMyCoupon(this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
                break;
            case R.id.tv_2://下一单元
                // Only statuses 0, 2, 3 and 4 move on. Any other value leaves the user on this
                // screen.
                switch (completeStatus) {
                    case 0:
                        // Here the screen closes only from the callback, after netService has
                        // handled the next unit. The other cases close right after starting the
                        // next activity.
                        ModuleManager.netService(PigaiReportXieZuoActivity.this, nextUnitId, userPlanId, nextDateSeq, title_type, new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                finish();
                                return null;
                            }
                        });
                        break;
                    case 2:
                        ModuleManager.startSaveScorePlanGoNextDayActivity(PigaiReportXieZuoActivity.this, planName, dateSeq, openDate,nextModuleType,userPlanId, nextDateSeq);
                        finish();
                        break;
                    case 3:
                    case 4:
                        ModuleManager.startSaveScorePlanCompletedActivity(PigaiReportXieZuoActivity.this,planName,dateSeq,openDate,nextModuleType);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pigai_report);
        ViewUtils.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the onEvent handlers receive
        // events only while the screen is visible. EventBus routes each posted object to the
        // onEvent overload whose parameter type matches.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //获取到优惠券
    public void onEvent(List<PigaiCoupon> myCoupons) {
        progressDialog.dismiss();
        // An empty coupon list goes straight to the full-price dialog.
        if (myCoupons.size() > 0) {
            PigaiCoupon coupon = null;
            for (int i = 0; i < myCoupons.size(); i++) {
                // An id "2" coupon with more than one left wins at once, and two are offered. With
                // exactly one left it is only remembered, because two id "1" coupons are preferred
                // over it.
                if ("2".equals(myCoupons.get(i).getCouponId()) && myCoupons.get(i).getCouponCount() > 1) {
                    useFuwuDg(myCoupons.get(i), 2);
                    return;
                } else if ("2".equals(myCoupons.get(i).getCouponId()) && myCoupons.get(i).getCouponCount() == 1) {
                    myQuan = true;
                    coupon = myCoupons.get(i);
                }

            }
            for (int i = 0; i < myCoupons.size(); i++) {
                if ("1".equals(myCoupons.get(i).getCouponId())){
                    // Usable count is the smaller of maxCount and couponCount. For example,
                    // maxCount 2 with couponCount 5 gives 2, which sets myQuan1.
                    int myCount = myCoupons.get(i).getMaxCount() > myCoupons.get(i).getCouponCount() ? myCoupons.get(i).getCouponCount() : myCoupons.get(i).getMaxCount();
                    if (myCount > 1) {
                        myQuan1 = true;
                    } else if (myCount == 1) {
                        myQuan2 = true;
                    } else{
                        myQuan3=true;
                    }
                    pigaiCoupon2 = myCoupons.get(i);
                }
            }
            // Priority: two id "1" coupons (40 to pay), then one id "2" coupon (60 to pay), then
            // one id "1" coupon (80 to pay), else full price 120.
            if (myQuan1) {
                useQuanDg(pigaiCoupon2, 2);
            } else if(myQuan) {
                useFuwuDg(coupon, 1);
            } else if (myQuan2) {
                useQuanDg(pigaiCoupon2, 1);
            } else {
                useMoney();
            }
        } else {
            useMoney();
        }
    }

    /**
     * Full-price dialog. Confirming submits the order with no coupon argument.
     */
    private void useMoney() {
        MyDialog.showPg(this, "提示", "作文已保存，名师写作批改1次需要120元，确定要支付吗？", "", "支付",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(PigaiReportXieZuoActivity.this, GloableParameters.userInfo.getToken(),
                                Constant.PRODUCT_ID_XIEZUO, myAnswerId + myTypeId, null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * The price shown is 120 minus 40 per coupon, so myCount 2 shows 40 and myCount 1 shows 80.
     * Callers pass only 1 or 2, even when more coupons are available.
     */
    private void useQuanDg(final PigaiCoupon myCoupons, final int myCount) {
        MyDialog.showPg(this, "提示", "作文已保存，名师写作批改1次需要120元，可以使用" + myCount + "张价值40元的vip-young券，还需支付" + (120 - 40 * myCount) + "元", "", "支付",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        // Coupon argument is the coupon id, an underscore and the count used, e.g.
                        // "1_2".
                        PigaiEvent.getInstance().addCorrectOrder(PigaiReportXieZuoActivity.this, GloableParameters.userInfo.getToken(),
                                Constant.PRODUCT_ID_XIEZUO, myAnswerId + myTypeId, myCoupons.getCouponId() + "_" + myCount);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * Dialog for id "2" coupons, showing how many the user holds and how many are used at once.
     */
    private void useFuwuDg(final PigaiCoupon myCoupons, final int myCount) {
        String str1 = "作文已保存，你有" + myCoupons.getCouponCount() + "张小马名师批改券，一次可使用" + myCount + "张，";
        String str2 = "要使用吗？";
        String str3 = "使用";
        // With one coupon the text asks for 60 more and the button reads pay. With two, the
        // correction is fully covered and the button reads use.
        switch (myCount) {
            case 1:
                str2 = "还需支付60元";
                str3 = "支付";
                break;
            case 2:
                str2 = "要使用吗？";
                str3 = "使用";
                break;
        }
        MyDialog.showPg(this, "提示", str1 + str2, "", str3,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(PigaiReportXieZuoActivity.this, GloableParameters.userInfo.getToken(),
                                Constant.PRODUCT_ID_XIEZUO, myAnswerId + myTypeId, myCoupons.getCouponId() + "_" + myCount);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    //提交订单后返回订单信息
    public void onEvent(OrderDetailResult result) {
        progressDialog.dismiss();
        // dlgHomeWork is the dialog shared through MyDialog. It is cancelled here so the coupon or
        // price dialog does not stay open over the next screen.
        if (MyDialog.dlgHomeWork != null) {
            MyDialog.dlgHomeWork.cancel();
        }
        if (result.status == 0) {
            // orderStatus 1 goes directly to the waiting screen. Any other status opens
            // PayPigaiActivity with the order and plan data so the remaining amount can be paid.
            if (result.result.orderInfo.orderStatus == 1) {
                commitSuccessView();
            } else {
                Intent intent = new Intent(this, PayPigaiActivity.class);
                intent.putExtra("ORDER_INFO", result.result);
                intent.putExtra("TITLE_TYPE", title_type);
                intent.putExtra("planName", planName);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("openDate", openDate);
                intent.putExtra("nextModuleType",nextModuleType);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("nextDateSeq", nextDateSeq);
                intent.putExtra("CompleteStatus", completeStatus );
                intent.putExtra("NextUnitId", nextUnitId );
                startActivity(intent);
            }
        } else {
            // A non-zero status only shows a toast, and the user stays here to try again.
            ToastUtil.showPg(PigaiReportXieZuoActivity.this, "提交订单失败！");
        }
    }

    /**
     * Failure codes from PigaiEvent. 1 and -1 show the network message and 2 shows the
     * order-creation failure. Other codes only dismiss the progress dialog.
     */
    public void onEvent(Integer resultCode) {
        progressDialog.dismiss();
        switch (resultCode) {
            case 1:
                ToastUtil.showPg(PigaiReportXieZuoActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                break;
            case 2:
                ToastUtil.showPg(PigaiReportXieZuoActivity.this, "订单创建失败，请稍后重试！");
                break;
            case -1:
                ToastUtil.showPg(PigaiReportXieZuoActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                break;
        }
    }

    /**
     * Opens the waiting-for-correction screen with TYPE 1 and the plan data. ZHXZ answers are
     * titled with "综合写作" plus the sequence number, and other answers use the question title.
     */
    public void commitSuccessView() {
        if ("ZHXZ".equals(zhxz)) {
            intent = new Intent(PigaiReportXieZuoActivity.this, WaittingPigaiActiviy.class);
            intent.putExtra("TYPE", 1);
            if (pigaiData != null) {
                intent.putExtra("TITLE", "综合写作" + pigaiData.getSequence_number());
            }
            intent.putExtra("TITLE_TYPE", title_type);
            intent.putExtra("planName", planName);
            intent.putExtra("dateSeq", dateSeq);
            intent.putExtra("openDate", openDate);
            intent.putExtra("nextModuleType", nextModuleType);
            intent.putExtra("userPlanId", userPlanId);
            intent.putExtra("nextDateSeq", nextDateSeq);
            intent.putExtra("CompleteStatus", completeStatus);
            intent.putExtra("NextUnitId", nextUnitId);
            startActivity(intent);
            // For ZHXZ, the composition info screen is also closed if its static instance is set,
            // so going back does not return to it. Any exception is logged and ignored.
            try {
                if(CompositionInfosActivity.instance!=null) {
                    CompositionInfosActivity.instance.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w("PigaiReportXieZuoActivity",e+"");
            }
        } else {
            intent = new Intent(PigaiReportXieZuoActivity.this, WaittingPigaiActiviy.class);
            intent.putExtra("TYPE", 1);
            if (pigaiData != null) {
                intent.putExtra("TITLE", pigaiData.getTitle() + "");
            }
            intent.putExtra("TITLE_TYPE", title_type);
            intent.putExtra("planName", planName);
            intent.putExtra("dateSeq", dateSeq);
            intent.putExtra("openDate", openDate);
            intent.putExtra("nextModuleType", nextModuleType);
            intent.putExtra("userPlanId", userPlanId);
            intent.putExtra("nextDateSeq", nextDateSeq);
            intent.putExtra("CompleteStatus", completeStatus);
            intent.putExtra("NextUnitId", nextUnitId);
            startActivity(intent);
        }
    }
}
