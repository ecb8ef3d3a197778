/*
 * Shows the correction tasks for one day of a study plan and opens each one in a writing or
 * speaking screen. processExtraData reads planId, dateSeq and title_type from the intent and picks
 * an adapter: types 9 and 8 use shared adapters kept in GloableParameters, and types 6 and 7 use a
 * local PiGaiBfAdapter. onStart then calls netService, which switches between loading, success and
 * error views and fills the chosen adapter. onItemClick turns the tapped entry into
 * SpeakingQuestions and PiGaiData objects and routes by item status and title_type, with some
 * routes gated on a stored preference state of 3.
 */
package com.alnoria.toefl.baofen.pigai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiBfBean;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.view.adapters.ZhkypgAdapter;
import com.alnoria.toefl.view.adapters.ZhpgAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PigaiBaofenListAcitivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.xm_pg_lv)
    PullListView xm_pg_lv;
    @ViewInject(R.id.vocabulary_tv_title)
    TextView vocabulary_tv_title;
    @ViewInject(R.id.tv_second_title)
    TextView tv_second_title;
    @ViewInject(R.id.vocabulary_shu)
    ImageView vocabulary_shu;
    @ViewInject(R.id.tv_history)
    TextView tv_history;

    @ViewInject(parentId = R.id.no_wifi_warning, value = R.id.have_no_wifi)
    LinearLayout have_no_wifi;
    @ViewInject(parentId = R.id.no_wifi_warning, value = R.id.rl_pb)
    RelativeLayout rl_pb;
    @ViewInject(R.id.no_wifi_warning)
    View no_wifi_warning;

    /**
     * Read from the "userPlanId" extra, and -1 when it is absent; sent in each request and passed
     * to the history screen.
     */
    private int planId;
    /**
     * Day number of the plan, from the "dateSeq" extra, and -1 when it is absent.
     */
    private int dateSeq;

    /**
     * Selects the adapter, the history title and the item routing: per the click handler, 7 and 9
     * are writing plans and 6 and 8 are speaking plans.
     */
    private int title_type;
    /**
     * Starts as the launch intent and is overwritten by every navigation intent built in
     * onItemClick.
     */
    private Intent intent;

    /**
     * Replaced only by a response whose status is 0, so item taps use the userPlanId and dateSeq
     * of the last successful load.
     */
    PigaiBfBean bfBean = new PigaiBfBean();
    //批改宝粉
    PiGaiBfAdapter piGaiBfAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_pigai_baofen);
        // Called after setContentView so the @ViewInject fields can be bound to views in the
        // inflated layout.
        ViewUtils.inject(this);
    }

    @OnClick({R.id.have_no_wifi, R.id.tv_history, R.id.vocabulary_shu})
    public void onClickeds(View v){
        switch (v.getId()) {
            case R.id.have_no_wifi:
                // Retry reuses the planId and dateSeq already read from the intent.
                netService(planId, dateSeq);
                break;
            case R.id.tv_history:
                // Any title_type other than 6 to 9 leaves the history button with no action.
                switch (title_type){
                    case 7:
                    case 9://写作高分计划
                        ModuleManager.startSaveScorePlanDetailActivity(this,planId,dateSeq,"写作高分计划详情");
                        break;
                    case 6:
                    case 8://口语高分计划
                        ModuleManager.startSaveScorePlanDetailActivity(this,planId,dateSeq,"口语高分计划详情");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.vocabulary_shu:
                finish();
                break;
        }
    }

    /**
     * Loading state: the warning container shows only its progress bar, and the list and history
     * button are hidden.
     */
    private void showPbView(){
        no_wifi_warning.setVisibility(View.VISIBLE);
        rl_pb.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
        xm_pg_lv.setVisibility(View.GONE);
        tv_history.setVisibility(View.GONE);
    }

    /**
     * Success state: the list and history button are shown and the whole warning container is
     * hidden.
     */
    private void showSuccessView(){
        no_wifi_warning.setVisibility(View.GONE);
        rl_pb.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        xm_pg_lv.setVisibility(View.VISIBLE);
        tv_history.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: the warning container shows the retry view in place of the progress bar.
     */
    private void showErrorView(){
        no_wifi_warning.setVisibility(View.VISIBLE);
        rl_pb.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.VISIBLE);
        xm_pg_lv.setVisibility(View.GONE);
        tv_history.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent here because setIntent is never called, so a
        // new intent without "userPlanId" reloads the extras of the original launch.
        planId = intent.getIntExtra("userPlanId",-1);
        if(-1 == planId){
            processExtraData(getIntent());
        }else{
            processExtraData(intent);
        }

    }

    private void processExtraData(Intent intent) {
        planId = intent.getIntExtra("userPlanId",-1);
        dateSeq = intent.getIntExtra("dateSeq",-1);//第几天的批改宝粉
        title_type = intent.getIntExtra("title_type",-1);//哪个模块的批改宝粉
        // The list is fixed to one server page, so pull-to-refresh and load-more are turned off.
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setPullLoadEnable(false);

        // Example: title_type 8 builds a new ZhkypgAdapter, stores it in
        // GloableParameters.adapter_Zhkypg, and marks it with setIsBf(true). Any value outside 6
        // to 9 sets no adapter, and the list stays empty.
        if(title_type==9) {
            GloableParameters.adapter_Zhpg = new ZhpgAdapter(this);
            GloableParameters.adapter_Zhpg.setIsBf(true);
            xm_pg_lv.setAdapter(GloableParameters.adapter_Zhpg);
        }else if(title_type==8) {
            GloableParameters.adapter_Zhkypg = new ZhkypgAdapter(this);
            GloableParameters.adapter_Zhkypg.setIsBf(true);
            xm_pg_lv.setAdapter(GloableParameters.adapter_Zhkypg);
        }else if(title_type==6 || title_type==7){
            piGaiBfAdapter = new PiGaiBfAdapter(this);
            xm_pg_lv.setAdapter(piGaiBfAdapter);
        }
    }

    @Override
    protected void init() {
        intent = getIntent();
        // Must run before onStart, because netService relies on planId, dateSeq and the adapter
        // chosen here.
        processExtraData(getIntent());
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the list reloads each time the user returns from a task or
        // result screen.
        netService(planId, dateSeq);
    }

    /**
     * 批改宝粉接口网络请求
     *
     * @param planId
     * @param dateSeq
     */
    private void netService(int planId, int dateSeq) {
        // The progress view is shown before the async call; the callback later replaces it with
        // the success or error view.
        showPbView();
        // The token comes from the globally held user info and is sent with the plan and day.
        String token = GloableParameters.userInfo.getToken();

        ServiceApi.getInstance().getServiceContract(PigaiService.class).getCurrentDatePlanPG(token, planId, dateSeq, new Callback<PigaiBfBean>() {
            @Override
            public void success(PigaiBfBean bfBean, Response response) {
                // Status 0 means success. Example: planName "Plan" with dateSeq 3 gives the title
                // "Plan Day3".
                if (bfBean.getStatus() == 0) {
                    PigaiBaofenListAcitivity.this.bfBean = bfBean;
                    tv_second_title.setText(bfBean.getResult().getModuleName());
                    vocabulary_tv_title.setText(bfBean.getResult().getPlanName() + " Day" + bfBean.getResult().getDateSeq());

                    // A null or empty detail list still leads to the success view, with only a
                    // toast of the server message.
                    if (bfBean.getResult().getDetailList() != null && bfBean.getResult().getDetailList().size() > 0) {
                        if (title_type == 9) {
                            // Feeds the same adapter that processExtraData chose for this
                            // title_type.
                            GloableParameters.adapter_Zhpg.setDataBf(bfBean.getResult());
                        } else if (title_type == 8) {
                            GloableParameters.adapter_Zhkypg.setDataBf(bfBean.getResult());
                        } else if (title_type == 6 || title_type == 7) {
                            piGaiBfAdapter.setData(bfBean.getResult());
                        }
                    }else{
                        ToastUtil.show(getApplicationContext(),bfBean.getMessage());
                    }
                    showSuccessView();
                } else {
                    // A non-zero status shows the server message and the retry view, and the
                    // previous bfBean is kept.
                    ToastUtil.show(getApplicationContext(),bfBean.getMessage());
                    showErrorView();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure shows the retry view with no toast; tapping have_no_wifi sends
                // the request again.
                showErrorView();
            }
        });

    }

    //listview的item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tapped row is cast to DetailListEntity, so the adapter is expected to hold those
        // entries.
        if (bfBean == null)return;
        PigaiBfBean.ResultEntity.DetailListEntity listEntity = (PigaiBfBean.ResultEntity.DetailListEntity) xm_pg_lv.getItemAtPosition(position);
        //口语
        SpeakingQuestions questions = new SpeakingQuestions();
        questions.setCategory(listEntity.getCategory());
        questions.setTitle(listEntity.getQuestionName());
        questions.setContent(listEntity.getContent());
        questions.setId(listEntity.getQuestionId() + "");
        questions.setSequence_number(listEntity.getQuestionSeq() + "");
        // answer_id carries the userPlanId as a string and answer_type carries the day number, so
        // the next screen can link its answer back to this plan day.
        questions.setAnswer_id(bfBean.getResult().getUserPlanId() + "");//userPlanId
        questions.setAnswer_type(bfBean.getResult().getDateSeq());//(dateSeq)
        questions.setAudioUrl(listEntity.getAudioUrl());
        questions.setMaterial(listEntity.getMaterial());

        //写作
        PiGaiData data = new PiGaiData();
        data.setId(listEntity.getQuestionId() + "");
        data.setTitle(listEntity.getQuestionName());
        data.setContent(listEntity.getContent());
        data.setAnswer_id(bfBean.getResult().getUserPlanId() + "");//userPlanId
        data.setAnswer_type(bfBean.getResult().getDateSeq());//(第几天的批改)
        data.setAudio_url(listEntity.getAudioUrl());

        data.setSequence_number(listEntity.getQuestionSeq() + "");

        // Status -1 opens the task so it can be done; any other status opens the result screen.
        if (listEntity.getStatus() == -1) {
            // Writing plan 7 opens Composition with no stored-state check.
            if (title_type == 7) {
                intent = new Intent(PigaiBaofenListAcitivity.this, Composition.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", data);
                intent.putExtra("userPlanId", bfBean.getResult().getUserPlanId());

                intent.putExtras(bundle);
                intent.putExtra("NUMBER", listEntity.getQuestionSeq() + "");
                intent.putExtra("isbf", true);
                startActivity(intent);
            } else if (title_type == 9) {
                // Plan 9 opens only when preference file 4 holds "xzpg"+questionId+"state" equal
                // to 3. For example, question 12 needs "xzpg12state" == 3; otherwise the tap does
                // nothing.
                if (ToolsPreferences.isContainKey(4, "xzpg"+listEntity.getQuestionId()+"state")) {
                    if(ToolsPreferences.getPreferences(4, "xzpg"+listEntity.getQuestionId()+"state", 0)==3) {
                        intent = new Intent(PigaiBaofenListAcitivity.this, ZhxzpgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PIGAIDATA", data);
                        intent.putExtras(bundle);
                        intent.putExtra("isbf", true);//是批改宝粉
                        intent.putExtra("userPlanId", bfBean.getResult().getUserPlanId());
                        startActivity(intent);
                    }
                }
            } else {
                intent = new Intent(PigaiBaofenListAcitivity.this, DoingHomeWork.class);
                Bundle bundle = new Bundle();
                // A non-empty material field marks the question as type "1" before it is passed
                // on.
                if (!TextUtils.isEmpty(listEntity.getMaterial())) {
                    questions.setType("1");
                }
                bundle.putSerializable("parseSpeakingQuestions", questions);
                intent.putExtras(bundle);
                intent.putExtra("TITLE_TYPE", title_type);
                // Plan 8 is gated on preference file 3 holding Constant.ZHKYPG+questionId+"state"
                // equal to 3, and plan 6 always opens. For other types the intent is built but
                // never started.
                if(title_type==8) {
                    if (ToolsPreferences.isContainKey(3, Constant.ZHKYPG+listEntity.getQuestionId()+"state")) {
                        if(ToolsPreferences.getPreferences(3, Constant.ZHKYPG+listEntity.getQuestionId()+"state", 0)==3) {
                            startActivity(intent);
                        }
                    }
                }else if(title_type==6) {
                    startActivity(intent);
                }

            }
        } else {
            // Writing plan 7 opens its result screen with the day, plan, module and question ids,
            // with no stored-state check.
            if (title_type == 7) {
                intent = new Intent(PigaiBaofenListAcitivity.this, CompositionInfosBfActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", data);
                intent.putExtras(bundle);
                intent.putExtra("NUMBER", listEntity.getQuestionSeq() + "");
                intent.putExtra("TITLE_TYPE", title_type);
                intent.putExtra("dateSeq", bfBean.getResult().getDateSeq());
                intent.putExtra("userPlanId", bfBean.getResult().getUserPlanId());
                intent.putExtra("moduleType", bfBean.getResult().getModuleType());
                intent.putExtra("questionId", listEntity.getQuestionId());

                startActivity(intent);
            } else if (title_type == 9) {
                // Plan 9 here reads its key with the Constant.ZHXZPG prefix, and its state must
                // also be 3 before the result screen opens.
                if (ToolsPreferences.isContainKey(4, Constant.ZHXZPG+listEntity.getQuestionId()+"state")) {
                    if(ToolsPreferences.getPreferences(4, Constant.ZHXZPG+listEntity.getQuestionId()+"state", 0)==3) {

                        intent = new Intent(PigaiBaofenListAcitivity.this, CompositionInfosBfActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PIGAIDATA", data);
                        intent.putExtras(bundle);
                        intent.putExtra("NUMBER", listEntity.getQuestionSeq() + "");
                        intent.putExtra("TITLE_TYPE", title_type);
                        // The "ZHXZ" extra is added only on this plan-9 route to the writing
                        // result screen.
                        intent.putExtra("ZHXZ", "ZHXZ");
                        intent.putExtra("dateSeq", bfBean.getResult().getDateSeq());
                        intent.putExtra("userPlanId", bfBean.getResult().getUserPlanId());
                        intent.putExtra("moduleType", bfBean.getResult().getModuleType());
                        intent.putExtra("questionId", listEntity.getQuestionId());
                        startActivity(intent);


                    }
                }

            } else {
                // Same type "1" marking as on the task route, done before the questions object is
                // serialized into the bundle.
                if (!TextUtils.isEmpty(listEntity.getMaterial())) {
                    questions.setType("1");
                }
                intent = new Intent(PigaiBaofenListAcitivity.this, CorrectedSpeakInfosBfActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parseSpeakingQuestions", questions);
                intent.putExtras(bundle);
                intent.putExtra("TITLE_TYPE", title_type);
                intent.putExtra("dateSeq", bfBean.getResult().getDateSeq());
                intent.putExtra("userPlanId", bfBean.getResult().getUserPlanId());
                intent.putExtra("moduleType", bfBean.getResult().getModuleType());
                intent.putExtra("questionId", listEntity.getQuestionId());
                // isAlone is false on this plan-day route to the speaking result screen.
                intent.putExtra("isAlone", false);
                // Same gating as the speaking task route: plan 8 needs stored state 3, plan 6
                // always opens, and other types start nothing.
                if(title_type==8) {
                    if (ToolsPreferences.isContainKey(3, Constant.ZHKYPG+listEntity.getQuestionId()+"state")) {
                        if(ToolsPreferences.getPreferences(3, Constant.ZHKYPG+listEntity.getQuestionId()+"state", 0)==3) {
                            startActivity(intent);
                        }
                    }
                }else if(title_type==6) {
                    startActivity(intent);
                }
            }

        }
    }
}
