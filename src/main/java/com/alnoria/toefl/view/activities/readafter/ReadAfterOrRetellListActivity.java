/*
 * Shows the sentences of one read-after or retell group as a list, and lets the user open one
 * sentence or redo the whole group. init reads the launching intent's extras into fields and looks
 * up the stored pass state for the group. getDataWord then fetches the sentences from one of two
 * services, chosen by the IS_JOB flag. A successful fetch stores the sentences on rt and binds
 * them to a new ReadAfterListAdapter. showLoading, showSuccess and showFailure switch which of the
 * list, the spinner and the retry panel is visible. Tapping a row or "redo all" forwards nearly
 * the same extras to a detail screen and closes this one.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.entity.MapEntity;
import com.alnoria.toefl.entity.ReadAfterSubmitEntity;
import com.alnoria.toefl.entity.ResultMessages;
import com.alnoria.toefl.entity.RetellDetailEntity;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.module.home.model.RetellRespJobBean;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.view.activities.retell.RetellResp;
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

public class ReadAfterOrRetellListActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ReadAfterReportActivity";

    private ImageView iv_jiangbei;
    private TextView tv_redo_all;
    private LinearLayout ll_result;
    private LinearLayout ll_bottom;
    private ListView lv;
    private View view;
    private TextView tv_rate;
    private View rl_pb;
    private View no_wifi_warning;
    private HashMap<Integer,Integer> map = new HashMap<>();
    private Float rate;
    private View loadView;
    private LinearLayout have_no_wifi;
    private Intent intent;
    private String NextNativePath;
    private int group_level;
    private ReadAfterListAdapter adapter;
    private RetellEntity rt;
    private List<RetellDetailEntity> data;
    private String OriginName;
    private boolean resource;
    private int moduleType;
    private ReadAfterSubmitEntity readAfterSubmitEntity;
    /**
     * Per-sentence pass state read from ReadAfterTable; stays null when the table has no entry for
     * this group and module.
     */
    private HashMap<Integer,Integer> passOrNot;


    private int is_reward_coupon;
    private ReadAfterTable table;
    private int custom_exercise_id;
    private int from;
    private int groupId;
    private int dayId;
    /**
     * Selects the job service in getDataWord and is passed on to every detail screen this activity
     * opens.
     */
    boolean isJob;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_readafter_report);
        // Registers this activity with the application object.
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        lv = (ListView) findViewById(R.id.lv);

        tv_redo_all = (TextView) findViewById(R.id.tv_redo_all);
        no_wifi_warning = findViewById(R.id.no_wifi_warning);
        rl_pb = findViewById(R.id.loading);
        // The retry button is looked up inside the no_wifi_warning view, so it belongs to that
        // panel.
        have_no_wifi = (LinearLayout) findViewById(R.id.no_wifi_warning).findViewById(R.id.have_no_wifi);
        ll_bottom = (LinearLayout) findViewById(R.id.voca_exer_ll);
        loadView = findViewById(R.id.no_wifi_warning);


        // The header is inflated with no parent, so its child views are found through this view
        // rather than through the activity.
        view = View.inflate(this, R.layout.view_report_header, null);
        iv_jiangbei = (ImageView) view.findViewById(R.id.iv_jiangbei);
        ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
        tv_rate = (TextView) view.findViewById(R.id.tv_rate);
        // There are no wrong answers to redo from this list, so that button is hidden.
        findViewById(R.id.tv_redo_wrong).setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        tv_redo_all.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row always opens RetellDetail, whatever moduleType is, and passes the
                // row index as position.
                intent = new Intent(ReadAfterOrRetellListActivity.this, RetellDetail.class);
                intent.putExtra("readInfo", rt);
                intent.putExtra("Audio", getIntent().getStringExtra("Audio"));
                intent.putExtra("position", position);
                intent.putExtra("moduleType", moduleType);
                intent.putExtra("questions_id", custom_exercise_id);
                intent.putExtra("from", from);
                intent.putExtra("OriginName", OriginName);
                intent.putExtra("group_id", groupId);
                intent.putExtra("dayId", dayId);
                intent.putExtra("IS_JOB", isJob);
                startActivity(intent);
                // Finishing keeps this list off the back stack; the detail screen gets everything
                // it needs through the extras.
                finish();


            }
        });
    }

    @Override
    protected void init() {
        // Must be created before getMsg runs, because getMsg queries this table.
        table = new ReadAfterTable();
        getMsg();
        // Runs after getMsg because that is where OriginName is read.
        setTitle(OriginName);
        getDataWord();
    }

    private void getMsg() {
        Intent intent = getIntent();
        OriginName = getIntent().getStringExtra("OriginName");
        try {
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rt must be present: getMsg reads its group id below, and both fetch callbacks write the
        // sentence list into it.
        rt = (RetellEntity) intent.getSerializableExtra("readInfo");

        resource = intent.getBooleanExtra("resource", false);
        // Defaults to 1, which onClick treats as read-after; any other value is treated as retell.
        moduleType = intent.getIntExtra("moduleType", 1);

        custom_exercise_id = getIntent().getIntExtra("questions_id", 0);
        from = getIntent().getIntExtra("from", 0);
        groupId = getIntent().getIntExtra("group_id", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        if (!resource) {
            // Only read when resource is false; dealNextData depends on this object.
            readAfterSubmitEntity = (ReadAfterSubmitEntity) intent.getSerializableExtra("info");
        }

        // Keyed by rt's group id and the module type, not by the group_id extra.
        MapEntity entity = table.findList(rt.getGroup_id(), moduleType);
        if (entity != null) {
            passOrNot = entity.getPassOrNot();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_redo_all:
                // Redo-all picks the detail screen by module and always starts at position 0.
                if (moduleType == 1) {
                    intent = new Intent(ReadAfterOrRetellListActivity.this, ReadAfterDetailActivity.class);
                } else {
                    intent = new Intent(ReadAfterOrRetellListActivity.this, RetellDetail.class);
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
                intent.putExtra("IS_JOB", isJob);
                startActivity(intent);
                finish();
                MobclickAgent.onEvent(ReadAfterOrRetellListActivity.this,"跟读","再来一遍");
                break;

            // The retry button simply reruns the fetch, which sets the visible state again.
            case R.id.have_no_wifi:

                getDataWord();

                break;
            case R.id.tv_finish:
            // Both buttons just close the screen.
            case R.id.tv_goto_next:
                finish();
                break;


        }

    }

    /**
     * Formats the number with two decimals, using US symbols so the separator is always a dot, and
     * drops the decimals when they are both zero. For example "4" becomes "4.00" and then "4",
     * "3.5" becomes "3.50", "0.004" rounds to "0.00" and returns "0", and an empty or null input
     * returns "0".
     */
    private String getRate(String num) {
        if (TextUtils.isEmpty(num)) return "0";
        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

        String rate = format.format(Float.parseFloat(num));
        int i = Integer.parseInt(rate.substring(rate.lastIndexOf(".") + 1));
        if (i == 0) {
            return rate.substring(0, rate.lastIndexOf("."));
        }
        return rate;

    }


    private void getDataWord() {

        // When offline, the user gets a timeout toast and the retry panel, and no request is sent.
        if (!NetWork.netIsAvailable(this)) {
            ToastUtil.showTimeOut(this);
            showFailure();
            return;
        }
        showLoading();
        if (isJob){
            ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class).appJobSentence1(groupId + "",
                    new Callback<RetellRespJobBean>() {
                        @Override
                        public void success(RetellRespJobBean retellResp, Response response) {
                            // The job service reports success inside the body; when it fails, the
                            // server's own message is shown.
                            if (retellResp.success) {
                                List<ResultMessages> list = retellResp.body;
                                rt.setResultMessages(list);
                                // A new adapter is built on every successful load, so a retry
                                // replaces the old list instead of adding to it.
                                adapter = new ReadAfterListAdapter(ReadAfterOrRetellListActivity.this, list, 0);
                                adapter.setModuleType(moduleType);
                                adapter.setPassOrNot(passOrNot);
                                lv.setAdapter(adapter);

                                showSuccess();
                            } else {
                                showFailure();
                                ToastUtil.showToast(ReadAfterOrRetellListActivity.this, retellResp.message);
                            }


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showFailure();
                            ToastUtil.showTimeOut(ReadAfterOrRetellListActivity.this);
                        }
                    });
        }else {

            // The normal path sends fixed "1.3" and "2" arguments together with the group id.
            ServiceApi.getInstance().getServiceContract(RetellService.class).retellExercise("1.3", "2", groupId, new Callback<RetellResp>() {
                @Override
                public void success(RetellResp retellResp, Response response) {
                    // Any non-null response counts as success here; there is no success flag to
                    // check.
                    if (retellResp != null) {
                        List<ResultMessages> list = retellResp.getResult();
                        rt.setResultMessages(list);
                        adapter = new ReadAfterListAdapter(ReadAfterOrRetellListActivity.this, list, 0);
                        adapter.setModuleType(moduleType);
                        adapter.setPassOrNot(passOrNot);
                        lv.setAdapter(adapter);

                        showSuccess();
                    } else {
                        showFailure();
                        // no response body, so there is no message to show
                        ToastUtil.showTimeOut(ReadAfterOrRetellListActivity.this);
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    showFailure();
                    ToastUtil.showTimeOut(ReadAfterOrRetellListActivity.this);
                }
            });
        }


    }

    /**
     * Shows the retry panel and hides the list, spinner and bottom bar.
     */
    private void showFailure() {
        no_wifi_warning.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        rl_pb.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);

    }

    /**
     * Only the spinner stays visible while a request is running.
     */
    private void showLoading() {
        no_wifi_warning.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        rl_pb.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
    }

    /**
     * The bottom bar stays hidden in all three states.
     */
    private void showSuccess() {
        no_wifi_warning.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        rl_pb.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
    }


    /**
     * Moves rt on to the next unit, using the next-unit fields of the submit result;
     * readAfterSubmitEntity must be set, which only happens when resource was false.
     */
    private void dealNextData() {
        rt.setGroup_id(readAfterSubmitEntity.getNextUnitId());
        rt.setGroup_sequence_number(readAfterSubmitEntity.getNextUnitSeq() + "");
        rt.setZip_url(readAfterSubmitEntity.getNextAudioUrl());
        rt.setGroup_level(readAfterSubmitEntity.getNextGroupLevel());


        // The folder name is the zip file name without its extension: a URL ending in "/u12.zip"
        // gives "retell/u12". The URL needs a dot after its last slash, or substring throws.
        NextNativePath = FileOperate.createAudioFolder("retell/" + rt.getZip_url().substring(rt.getZip_url().lastIndexOf("/") + 1, rt.getZip_url().lastIndexOf(".")));
    }

    /**
     * Picks the share text by score band: up to 50, above 50 up to 80, above 80 below 100, and 100
     * or more; a rate of 80.5 falls in the third band. rate must already be set, because it is
     * unboxed in the comparison.
     */
    private void share() {
        String title = "";
        String content = "";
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


        // The share link joins the report base URL, the current user's id, the group id and a
        // fixed question version.
        UmShare.share(ReadAfterOrRetellListActivity.this, Constant.shareRetellReport + GloableParameters.userInfo.getId() +
                        "&groupId=" + rt.getGroup_id()
                        + "&questionVersion=1.1"
                , title, content, R.drawable.ic_share);

    }


}
