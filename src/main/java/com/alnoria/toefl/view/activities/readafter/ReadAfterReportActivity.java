/*
 * Shows the result report after a read-after or retell practice: accuracy, average speed, a 0–3
 * star row and the per-item result list. When the "resource" extra is true, the report is fetched
 * from the server through RetellService and a retry view is shown on failure. Otherwise the
 * ReadAfterSubmitEntity passed in the intent is shown directly. getMsg must fill the
 * intent-derived fields before init branches on them. showLoading, showFailure and showSuccess
 * switch between three mutually exclusive screen states, and showSuccess needs
 * readAfterSubmitEntity to be set first.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.entity.ReadAfterCommon;
import com.alnoria.toefl.entity.ReadAfterSubmitEntity;
import com.alnoria.toefl.entity.RetellDetailEntity;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.view.activities.retell.RetellService;
import com.alnoria.toefl.view.adapters.ReadAfterListAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadAfterReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the "info" extra in getMsg, or from the server response in getDataWord.
     * showSuccess reads it without a null check.
     */
    private ReadAfterSubmitEntity readAfterSubmitEntity;
    private ScrollView lv;
    private ImageView iv_1, iv_2, iv_3;
    private ImageView iv_1_bad, iv_2_bad, iv_3_bad;
    private TextView tv_avg_bad, tv_rate_vip_bad, tv_des_bad;
    private TextView tv_avg;
    private CardView card_100;
    private TextView tv_rate_vip, tv_redo_all;
    private View viewHeader;
    /**
     * Copied from the "resource" intent extra. True means the report is loaded over the network
     * and shown as a best score. False means the entity in the intent is shown as this attempt's
     * score.
     */
    private boolean resource;
    private String NextNativePath;
    private ListView lv_content;
    private ReadAfterListAdapter adapter;
    private View rl_pb;
    private TextView tv_rate;
    private LinearLayout ll_result;
    private int is_reward_coupon;
    private View view, loadView;
    private ImageView iv_jiangbei;
    private View no_wifi_warning;
    private LinearLayout have_no_wifi, ll_bottom;
    private ReadAfterTable table;
    private RetellEntity rt;
    private List<RetellDetailEntity> data;
    /**
     * Defaults to 1 when the extra is absent. The value 38 selects the retell flavour: a different
     * restart screen, a different list label, and type 3 in the result request.
     */
    private int moduleType;
    private String OriginName;
    private Intent intent;
    boolean isJob;
    private String TAG = "ReadAfterReportActivity";

    //自定义练习
    private int custom_exercise_id;

    private HashMap<Integer, Integer> map = new HashMap<>();


    /**
     * Parsed from the entity's rate string in showSuccess, and compared against thresholds in
     * share. It stays null until showSuccess has run.
     */
    private Float rate;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_readafter_report1);
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        lv = (ScrollView) findViewById(R.id.lv);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_avg = (TextView) findViewById(R.id.tv_avg);
        card_100 = (CardView) findViewById(R.id.card_100);
        tv_rate_vip = (TextView) findViewById(R.id.tv_rate_vip);
        tv_redo_all = (TextView) findViewById(R.id.tv_redo_all);
        no_wifi_warning = findViewById(R.id.no_wifi_warning);
        rl_pb = findViewById(R.id.loading);
        have_no_wifi = (LinearLayout) findViewById(R.id.no_wifi_warning).findViewById(R.id.have_no_wifi);
        ll_bottom = (LinearLayout) findViewById(R.id.voca_exer_ll);
        loadView = findViewById(R.id.no_wifi_warning);
        // Because lv is passed as the root, the header layout is attached inside the ScrollView,
        // and the returned view is lv itself. Later lookups through viewHeader therefore search
        // the whole scroll content.
        viewHeader = View.inflate(this, R.layout.read_report_header_view, lv);
        // Inflated without a parent. The trophy image, result background and rate text found in it
        // are still updated by showSuccess.
        view = View.inflate(this, R.layout.view_report_header, null);
        iv_1_bad = (ImageView) viewHeader.findViewById(R.id.iv_1_bad);
        iv_2_bad = (ImageView) viewHeader.findViewById(R.id.iv_2_bad);
        iv_3_bad = (ImageView) viewHeader.findViewById(R.id.iv_3_bad);
        tv_rate_vip_bad = (TextView) viewHeader.findViewById(R.id.tv_rate_vip_bad);
        tv_des_bad = (TextView) viewHeader.findViewById(R.id.tv_des_bad);
        tv_avg_bad = (TextView) viewHeader.findViewById(R.id.tv_avg_bad);
        lv_content = (ListView) viewHeader.findViewById(R.id.lv_content);

        iv_jiangbei = (ImageView) view.findViewById(R.id.iv_jiangbei);
        ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
        tv_rate = (TextView) view.findViewById(R.id.tv_rate);


        findViewById(R.id.tv_redo_wrong).setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        tv_redo_all.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);

    }

    @Override
    protected void init() {
        // Must run first, because resource, moduleType and OriginName are read below and are only
        // set by getMsg.
        getMsg();
        table = new ReadAfterTable();
        setTitle(OriginName);
        if (moduleType == 38) {
            tv_des_bad.setText("答错词汇");
        }
        if (resource) {
            // Takes the network path. showSuccess is reached only from the success callback, once
            // readAfterSubmitEntity has been replaced with the server copy.
            getDataWord();
        } else {
            showSuccess();
        }
    }

    private int from;
    private int groupId;
    private int dayId;
    private int group_level;

    /**
     * Copies every intent extra this screen later forwards or branches on. The numeric ids default
     * to 0, and moduleType defaults to 1.
     */
    private void getMsg() {
        Intent intent = getIntent();
        OriginName = getIntent().getStringExtra("OriginName");
        try {
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rt = (RetellEntity) intent.getSerializableExtra("readInfo");
        resource = intent.getBooleanExtra("resource", false);
        moduleType = intent.getIntExtra("moduleType", 1);
        custom_exercise_id = getIntent().getIntExtra("questions_id", 0);
        from = getIntent().getIntExtra("from", 0);
        groupId = getIntent().getIntExtra("group_id", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        // When resource is false, callers must supply a ReadAfterSubmitEntity under "info".
        // getIsRewardCoupon is called on it directly.
        if (!resource) {
            readAfterSubmitEntity = (ReadAfterSubmitEntity) intent.getSerializableExtra("info");
            is_reward_coupon = readAfterSubmitEntity.getIsRewardCoupon();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Restarts the practice from position 0. moduleType 38 goes back to RetellDetail, and
            // anything else goes to the list screen. The original intent's "Audio" is forwarded
            // with the extras this screen received.
            case R.id.tv_redo_all:
                if (moduleType == 38) {
                    intent = new Intent(ReadAfterReportActivity.this, RetellDetail.class);
                } else {
                    intent = new Intent(ReadAfterReportActivity.this, ReadAfterOrRetellListActivity.class);
                }
                intent.putExtra("readInfo", rt);
                intent.putExtra("Audio", getIntent().getStringExtra("Audio"));
                intent.putExtra("position", 0);
                intent.putExtra("moduleType", moduleType);
                intent.putExtra("questions_id", custom_exercise_id);
                intent.putExtra("from", from);
                intent.putExtra("OriginName", OriginName);
                intent.putExtra("group_id", groupId);
                intent.putExtra("dayId", dayId);
                intent.putExtra("IS_JOB",isJob);
                startActivity(intent);
                // Finishes this report so that going back from the restarted practice does not
                // land on the old result.
                finish();
                MobclickAgent.onEvent(this,"跟读","再来一遍");
                break;

            // Retry button inside the failure view. It repeats the same network request.
            case R.id.have_no_wifi:
                getDataWord();
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.tv_goto_next:
                finish();
                break;
        }
    }


    /**
     * Formats a numeric string to at most two decimals, always with a dot because of Locale.US.
     * The fraction is dropped only when both digits are zero. For example, "85.5" becomes "85.50"
     * (fraction 50, kept) and "100" becomes "100.00" (fraction 0), which returns "100". Empty or
     * null input returns "0". Non-numeric input throws from parseFloat.
     */
    private String getRate(String rateValue) {
        if (TextUtils.isEmpty(rateValue)) {
            return "0";
        }
        DecimalFormat d = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String format = d.format(Float.parseFloat(rateValue));
        // 转化小数点后两位
        int point = format.lastIndexOf(".");
        int acc = Integer.parseInt(format.substring(point + 1));
        if (acc == 0) {
            format = format.substring(0, format.lastIndexOf("."));
        }
        return format;
    }

    private void getDataWord() {
        // With no connection, the request is skipped and the retry view is shown straight away.
        if (!NetWork.netIsAvailable(ReadAfterReportActivity.this)) {
            ToastUtil.showTimeOut(ReadAfterReportActivity.this);
            showFailure();
            return;
        }
        showLoading();
        ServiceApi.getInstance().getServiceContract(RetellService.class).
                retellResult("1.3", moduleType == 38 ? 3 : moduleType, rt.getGroup_id(), 1, "1.7",
                        new Callback<ReadAfterCommon>() {
                            @Override
                            public void success(ReadAfterCommon common, Response response) {
                                // A status of 0 means success. The server's entity replaces the
                                // field so that showSuccess shows the server's rate, level and
                                // speed. The result list is built from that same response.
                                if (common.getStatus() == 0) {
                                    readAfterSubmitEntity = common.getReadAfterSubmitEntity();
                                    viewHeader.setVisibility(View.VISIBLE);
                                    adapter = new ReadAfterListAdapter(ReadAfterReportActivity.this, common.getReadAfterSubmitEntity().getResultMessages(), 1);
                                    adapter.setModuleType(moduleType);
                                    lv_content.setAdapter(adapter);
                                    showSuccess();
                                } else {
                                    // A non-zero status shows the retry view with the server's
                                    // message.
                                    showFailure();
                                    ToastUtil.showToast(ReadAfterReportActivity.this, common.getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                showFailure();
                                ToastUtil.showTimeOut(ReadAfterReportActivity.this);
                            }
                        });
    }

    /**
     * Failure state: hides the report scroll and the spinner, and shows the retry view and bottom
     * bar.
     */
    private void showFailure() {
        no_wifi_warning.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        rl_pb.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: hides everything except the spinner, including the bottom bar, so no action
     * can start mid-request.
     */
    private void showLoading() {
        no_wifi_warning.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        rl_pb.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
    }

    private void showSuccess() {
        no_wifi_warning.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        rl_pb.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        // Group level 1 gets one trophy image, and every other level gets the other.
        if (readAfterSubmitEntity.getGroupLevel() != 1) {
            iv_jiangbei.setImageResource(R.drawable.jiangbei_2);
        } else {
            iv_jiangbei.setImageResource(R.drawable.jiangbei_1);
        }
        // In the network path, the label marks the rate as a best score. The result list was
        // already bound in the callback.
        if (resource) {
            tv_rate.setText("最好成绩：正确率:" + getRate(readAfterSubmitEntity.getRate()) + "%");
        } else {
            tv_rate.setText("本次练习：正确率:" + getRate(readAfterSubmitEntity.getRate()) + "%");
            viewHeader.setVisibility(View.VISIBLE);
            // In the local path, the list comes from the RetellEntity in the intent rather than
            // from the submit entity.
            adapter = new ReadAfterListAdapter(this, rt.getResultMessages(), 1);
            adapter.setModuleType(moduleType);
            lv_content.setAdapter(adapter);
        }
        // A non-numeric rate string throws here, so the entity must carry a parsable rate.
        rate = Float.parseFloat(readAfterSubmitEntity.getRate());
        lv.setVisibility(View.VISIBLE);
        card_100.setVisibility(View.GONE);
        tv_rate_vip.setText(getRate(readAfterSubmitEntity.getRate()) + "%");
        tv_rate_vip_bad.setText(getRate(readAfterSubmitEntity.getRate()) + "%");

        String size = readAfterSubmitEntity.getAvgSpeed();
        tv_avg.setText(size);
        tv_avg_bad.setText(size);
        // Maps group levels 1 through 4 to 0 through 3 highlighted stars in both star rows. Any
        // other level shows 0.
        switch (readAfterSubmitEntity.getGroupLevel()) {
            case 1:
                showStar(0);
                showStarBad(0);
                break;
            case 2:
                showStar(1);
                showStarBad(1);
                break;
            case 3:
                showStar(2);
                showStarBad(2);
                break;
            case 4:
                showStar(3);
                showStarBad(3);
                break;
            default:
                showStar(0);
                showStarBad(0);
        }
        // Picks the result background by rate. An example: 100 shows the separate full-score card
        // instead of the scroll; 85 gets jieguo_2; exactly 80 falls to jieguo_3 because the middle
        // test is strictly greater than 80; and 49.9 gets jieguo_4.
        if (rate == 100) {
            lv.setVisibility(View.GONE);
            card_100.setVisibility(View.VISIBLE);
            tv_rate_vip.setText("100%");
            tv_avg.setText(size);
            ll_result.setBackgroundResource(R.drawable.jieguo_1);
        } else if (rate > 80) {
            ll_result.setBackgroundResource(R.drawable.jieguo_2);
        } else if (rate >= 50) {
            ll_result.setBackgroundResource(R.drawable.jieguo_3);
        } else {
            ll_result.setBackgroundResource(R.drawable.jieguo_4);
        }
    }

    /**
     * Moves rt to the next unit described by the submit entity. It then creates a local audio
     * folder named after the next zip file. For ".../u12.zip", the folder is "retell/u12". The URL
     * must contain both a "/" and a "." after it, or substring throws.
     */
    private void dealNextData() {
        rt.setGroup_id(readAfterSubmitEntity.getNextUnitId());
        rt.setGroup_sequence_number("" + readAfterSubmitEntity.getNextUnitSeq());
        rt.setZip_url(readAfterSubmitEntity.getNextAudioUrl());
        rt.setGroup_level(readAfterSubmitEntity.getNextGroupLevel());
        NextNativePath = FileOperate.createAudioFolder("retell/" + rt.getZip_url().substring(rt.getZip_url().lastIndexOf("/") + 1, rt.getZip_url().lastIndexOf(".")));
    }

    /**
     * Chooses the share texts by rate. The ranges are up to 50, over 50 to 80, over 80 and below
     * 100, and 100 or more. For example, 80 uses the 51–80 texts. rate must already be set by
     * showSuccess.
     */
    private void share() {
        String title, content;
        if (rate <= 50) {
            title = getString(R.string.report_0_50);
            content = getString(R.string.report_0_50_plus);
        } else if (rate <= 80) {
            title = getString(R.string.report_51_80);
            content = getString(R.string.report_51_80_plus);
        } else if (rate < 100) {
            title = getString(R.string.report_81_99);
            content = getString(R.string.report_81_99_plus);
        } else {
            title = getString(R.string.report_100);
            content = getString(R.string.report_100_plus);
        }
        UmShare.share(this, Constant.shareRetellReport + GloableParameters.userInfo.getId() + "&groupId=" + rt.getGroup_id() + "&questionVersion=1.1", title, content,R.drawable.ic_share);
    }

    /**
     * Highlights the first index stars with vip_star_2_big, and gives the rest vip_star_1_big.
     * Values outside 0–3 leave the images unchanged.
     */
    private void showStar(int index) {
        switch (index) {
            case 0:
                iv_1.setImageResource(R.drawable.vip_star_1_big);
                iv_2.setImageResource(R.drawable.vip_star_1_big);
                iv_3.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 1:
                iv_1.setImageResource(R.drawable.vip_star_2_big);
                iv_2.setImageResource(R.drawable.vip_star_1_big);
                iv_3.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 2:
                iv_1.setImageResource(R.drawable.vip_star_2_big);
                iv_2.setImageResource(R.drawable.vip_star_2_big);
                iv_3.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 3:
                iv_1.setImageResource(R.drawable.vip_star_2_big);
                iv_2.setImageResource(R.drawable.vip_star_2_big);
                iv_3.setImageResource(R.drawable.vip_star_2_big);
                break;
        }
    }

    /**
     * Same mapping as showStar, applied to the second star row inside the scroll header.
     */
    private void showStarBad(int index) {
        switch (index) {
            case 0:
                iv_1_bad.setImageResource(R.drawable.vip_star_1_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 1:
                iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 2:
                iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 3:
                iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_2_big);
                break;
        }
    }



}
