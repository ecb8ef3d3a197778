/*
 * Shows one day's units of a listening score plan in a grid, for one of four practice modes picked
 * by the "type" extra. Each time the screen starts, it checks the network, shows the loading view
 * and asks the service for that type's level rule. Only after that succeeds does it fetch the unit
 * list, and the rule's message is kept as the hint for locked units. The list fills or refreshes
 * the grid adapter. Tapping a unit opens an exercise or a report screen, depending on the unit's
 * level and a saved state. On destroy, entries in the shared baofenHttp map keyed by the units'
 * URLs are stopped.
 */
package com.alnoria.toefl.baofen.listen.YinYiHuBian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.VocabularyServiceContract;
import com.alnoria.toefl.entity.ResultEntity;
import com.alnoria.toefl.entity.UnitDataEntity;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.BaofenYYHBAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenYYHBMainActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView tv_second_title;
    private TextView vocabulary_tv_title;
    private TextView tv_history;
    private GridView gv;
    private View voca_have_no_wifi;
    private ImageView vocabulary_shu;
    private View wait;

    /**
     * Filled by receMsg from intent extras, each defaulting to 0 when missing; type also selects
     * the level rule that is requested.
     */
    private int dateSeq,userPlanId,type;
    private List<UnitDataEntity> detailList;
    private BaofenYYHBAdapter adapter;
    /**
     * Prefix for preference keys and for the next screens; it stays at its previous value (null at
     * first) when type is not 2 to 5.
     */
    private String typeWord;
    /**
     * Hint toasted when a locked unit is tapped; it is replaced by the level-rule response message
     * before the list loads.
     */
    private String msg="";//提示语 默认为空

    public static List<String> downUrl = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_baofen_vocabulary_main);
    }

    @Override
    protected void findView() {
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        vocabulary_tv_title = (TextView) findViewById(R.id.vocabulary_tv_title);
        tv_history = (TextView) findViewById(R.id.tv_history);
        gv = (GridView) findViewById(R.id.vocabulary_main_listview);
        voca_have_no_wifi = findViewById(R.id.voca_have_no_wifi);
        vocabulary_shu = (ImageView) findViewById(R.id.vocabulary_shu);
        wait=findViewById(R.id.wait);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would still return the first intent, and receMsg would
        // re-read the old extras.
        setIntent(intent);
        receMsg(getIntent());
    }

    @Override
    protected void setListener() {
        tv_history.setOnClickListener(this);
        voca_have_no_wifi.setOnClickListener(this);
        vocabulary_shu.setOnClickListener(this);

        gv.setOnItemClickListener(this);
    }

    /**
     * Maps type to the subtitle and typeWord, for example type 3 gives typeWord "kcby". Any other
     * type leaves both unchanged; the title always shows the day number.
     */
    private void receMsg(Intent intent){
        userPlanId=intent.getIntExtra("userPlanId", 0);
        dateSeq = intent.getIntExtra("dateSeq", 0);
        type = intent.getIntExtra("type", 0);
        vocabulary_tv_title.setText("听力高分计划 Day" + dateSeq);
        switch (type){
            case 2:
                tv_second_title.setText("听音辨词");
                typeWord="tybc";
                break;
            case 3:
                tv_second_title.setText("看词辨音");
                typeWord="kcby";
                break;
            case 4:
                tv_second_title.setText("听音辨句");
                typeWord="tybj";
                break;
            case 5:
                tv_second_title.setText("看句辨音");
                typeWord="kjby";
                break;
        }
    }

    @Override
    protected void onStart() {
        // Running the load here means the list reloads whenever the screen becomes visible again,
        // for example after returning from an exercise, so unit levels and locks are fresh.
        super.onStart();

        // 异步实现 判断是否加锁
        loadLockMessageAsync();
    }

    @Override
    protected void init() {
        receMsg(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_history:// 历史
                // Opens the plan detail screen for the same plan and day.
                ModuleManager.startSaveScorePlanDetailActivity(this, userPlanId, dateSeq , "听力高分计划详情");
                break;
            // The retry view shown by showFailure acts as the refresh button.
            case R.id.voca_have_no_wifi:// 刷新
                loadLockMessageAsync();
                break;
            case R.id.vocabulary_shu:// finish
                finish();
                break;
        }
    }

    /**
     * A level of -1 marks a locked unit, which only gets the lock hint. Any other unit opens only
     * if its saved state equals 3; otherwise the tap does nothing. detailList is set before the
     * grid has an adapter, so taps always find it filled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入相应练习页面

        if (detailList.get(position).getPointLevel() == -1) {
            ToastUtil.showToast(this, msg);
        } else{
            // For example, typeWord "tybc" and unit id 12 give the key "tybc12state".
            String key = typeWord+detailList.get(position).getUnitId() + "state";
            if (ToolsPreferences.isContainKey(key) && ToolsPreferences.getPreferences(key, 0) == 3) {
                Intent intent=null;
                // Level -2 opens the exercise; every other unlocked level opens the report, which
                // is also told it came from this list.
                if (detailList.get(position).getPointLevel() == -2) {
                    intent = new Intent(this, BaofenYYHBExerciseActivity.class);
                    intent.putExtra("userPlanId", userPlanId);
                    intent.putExtra("dateSeq", dateSeq);
                    intent.putExtra("type", type);
                    intent.putExtra("typeWord",typeWord);
                    intent.putExtra("groupId", detailList.get(position).getUnitId());
                    intent.putExtra("unitSqe", detailList.get(position).getUnitSeq());
                    intent.putExtra("url", detailList.get(position).getUrl());
                } else {
                    intent = new Intent(this, BaofenYYHBReportActivity.class);
                    intent.putExtra("userPlanId", userPlanId);
                    intent.putExtra("dateSeq", dateSeq);
                    intent.putExtra("type", type);
                    intent.putExtra("typeWord",typeWord);
                    intent.putExtra("groupId", detailList.get(position).getUnitId());
                    intent.putExtra("unitSqe", detailList.get(position).getUnitSeq());
                    intent.putExtra("url", detailList.get(position).getUrl());

                    //来自列表，在报告页面使用
                    intent.putExtra("from", 1);
                }
                // Both target screens get resource 0 along with the same unit extras.
                intent.putExtra("resource", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * 执行列表接口
     */
    private void executeList(){
        // Sends the token, the day number and the plan id as strings. It is called only from the
        // level-rule success callback, so msg is already set when the list arrives.
        ServiceApi.getInstance().getServiceContract(VocabularyServiceContract.class).getVocabularyList(GloableParameters.userInfo.getToken(),
                "" + dateSeq, "" + userPlanId, new Callback<ResultEntity>() {
                    @Override
                    public void success(ResultEntity result, Response response) {
                        // The spinner is hidden before branching, so it ends up hidden whether the
                        // result succeeds or fails.
                        wait.setVisibility(View.GONE);
                        if (result.isSuccess()) {
                            showSuccess();
                            // detailList is kept for tap handling and for stopping players in
                            // onDestroy.
                            detailList = result.getResult().getDetailList();
                            executeData(detailList);

                            //加载模块名称 ，听音辨词／看词辨音／
                            tv_second_title.setText(result.getResult().getModuleName());

                        } else {
                            showFailure();
                            ToastUtil.showToast(BaofenYYHBMainActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // This local msg shadows the field, so a network error does not overwrite
                        // the lock hint.
                        String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError);
                        ToastUtil.showToast(BaofenYYHBMainActivity.this, msg);
                        showFailure();
                    }
                });
    }

    /**
     * 判断锁状态
     */
    private void loadLockMessageAsync(){
        // Without a network, no request is sent; the retry view is shown so the user can try
        // again.
        if (!NetWork.netIsAvailable(this)) {
            showFailure();
            ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            return;
        }
        showLoading();
        // Chains two requests: the list is fetched only after the rule call succeeds, and either
        // failure ends in the retry view.
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).getLevleRule(type, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse result, Response response) {
                if (!result.isSuccess()) {
                    showFailure();
                    ToastUtil.showToast(BaofenYYHBMainActivity.this, result.getMessage());
                    return;
                }
                // An empty message here makes later locked-unit toasts empty.
                msg = result.getMessage();
                executeList();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Shadows the field msg as well, leaving the previous lock hint in place.
                String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError);
                ToastUtil.showToast(BaofenYYHBMainActivity.this, msg);
                showFailure();
            }
        });

    }

    // 赋值给列表
    private void executeData(List<UnitDataEntity> datas) {

        // Reuses the existing adapter on reloads; typeWord reaches the adapter only when it is
        // first constructed.
        if (null != adapter) {
            adapter.setList(datas);
            adapter.notifyDataSetInvalidated();
        } else {
            adapter = new BaofenYYHBAdapter(this, datas, 0, typeWord);
            gv.setAdapter(adapter);
        }
    }

    /**
     * showFailure, showSuccess and showLoading each leave exactly one of the grid, the retry view
     * and the spinner visible.
     */
    private void showFailure() {
        gv.setVisibility(View.GONE);
        voca_have_no_wifi.setVisibility(View.VISIBLE);
        wait.setVisibility(View.GONE);
    }

    private void showSuccess() {
        gv.setVisibility(View.VISIBLE);
        voca_have_no_wifi.setVisibility(View.GONE);
        wait.setVisibility(View.GONE);
    }

    private void showLoading() {
        gv.setVisibility(View.GONE);
        voca_have_no_wifi.setVisibility(View.GONE);
        wait.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the list never loaded, nothing is stopped. Otherwise, each unit whose URL has an
        // entry in the shared map gets stop called on it, so playback tied to these units does not
        // outlive the screen.
        if (detailList != null && detailList.size() > 0) {
            for (int i = 0; i < detailList.size(); i++) {
                if (GloableParameters.baofenHttp.containsKey(detailList.get(i).getUrl())) {
                    GloableParameters.baofenHttp.get(detailList.get(i).getUrl()).stop();
                }
            }
        }
    }
}
