/*
 * Exercise screen where the user rewrites a text under a running timer and submits it. A
 * self-reposting Runnable on mHandler adds one second to spendTime and updates the title clock,
 * from the first tick after onCreate until onDestroy. Tapping the template link switches into a
 * samples view and sets isLookAnswer to 1, and the left title button then either returns to
 * editing or closes the screen, depending on isShowTemplate. The right title button collects the
 * answer, times and ids into a TemplateOverrideExerciseParam for the presenter. bindSubmit then
 * adds the result to the forwarded Bundle and opens the report screen.
 */
package com.alnoria.toefl.module.exercise.template.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseParam;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseResp;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverrideExercisePresenter;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverrideExercisePresenterImpl;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverrideExerciseView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.TimeUtil;

/**
 * 套写练习页
 */

public class TemplateOverrideExerciseActivity extends BaseActivity implements TemplateOverrideExerciseView,View.OnClickListener {

    @BindView(R.id.sv_template)
    ScrollView svTemplate;
    @BindView(R.id.tv_template)
    TextView tvTemplate;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.title_custom_view)
    View titleCustomView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_exercise)
    EditText etExercise;

    //文章标题
    private TextView tvTitle;

    private TextView tvTime;

    private TextView tvSubmit;

    //套写问题ID
    private int questionId;
    //计划ID
    private int planId;
    //指定计划第dayId 天
    private int dayId;
    //练习id
    private int exerciseId;
    //标题
    private String title;
    //花费时间
    private int spendTime;

    //答案内容
    private String answerContent;

    //是否显示仿写内容 true 显示 false 隐藏
    private boolean isShowTemplate;

    //是否查看答案
    private int isLookAnswer = 2;
    //作文标题
    private String articleTitle;
    //仿写内容
    private String templateContent;
    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;
    //开始时间
    private String mStartTime;

    private Context mContext;

    //计时器
    Runnable timingRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 1000 ms cycle going, and the chain only stops when
            // onDestroy removes this callback.
            mHandler.postDelayed(this,1000);//每一秒执行一次
            ++spendTime;//时间
            tvTime.setText(TimeUtil.getConsumeTime(spendTime));
        }
    };

    /**
     * Created with the activity on the main thread, so the timer's setText calls run on the UI
     * thread; handleMessage adds nothing, and the handler only schedules the runnable.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private TemplateOverrideExercisePresenter presenter;
    private Bundle bundle;

    private TemplateOverrideExerciseResp resp;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_template_override_exercise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        presenter = new TemplateOverrideExercisePresenterImpl();

        presenter.attachView(this);

        // revMsg comes before init, which displays title and templateContent from it.
        revMsg();
        //软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //屏幕宽高
        screenWidth = CcUtils.getScreenWidthorHeight(this, "w");
        // screenHeight is the travel distance for the slide-in and slide-out animations of the
        // samples panel.
        screenHeight = CcUtils.getScreenWidthorHeight(this, "h");

        //开始日期
        mStartTime = TimeUtil.getCurrentTimeString();

        setLeftButton(true, R.drawable.ic_back);
        setRightButton(true, R.string.submit);
        setTabTitle(R.layout.vocabulary_title);
        setListener();
        init();
    }

    private void init() {

        tvTitle = (TextView) mDecorView.findViewById(R.id.tv_title);
        tvTime = (TextView) mDecorView.findViewById(R.id.tv_time);

        tvSubmit = getRightButton();
        // Submit starts disabled, and the TextWatcher enables it as soon as the editor holds any
        // text.
        tvSubmit.setEnabled(false);
        tvSubmit.setTextColor(getResources().getColor(R.color.main_manager_click));

        tvTitle.setText(title);
        tvContent.setText(templateContent);

        //开始计时
        mHandler.postDelayed(timingRunnable,1000);
    }

    private void revMsg() {
        //获取参数
        bundle = getIntent().getExtras();

        //套写问题ID
        questionId = bundle.getInt("question_id", 0);
        dayId = bundle.getInt("dayId", 0);
        exerciseId = bundle.getInt("exerciseId", 0);
        title = bundle.getString("title");
        planId = bundle.getInt("planId", 0);
        articleTitle = bundle.getString("articleTitle");
        templateContent = bundle.getString("templateContent");

    }

    private void setListener() {
        tvTemplate.setOnClickListener(this);
        etExercise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Submit is enabled exactly while the editor is non-empty, and whitespace-only
                // text counts as non-empty.
                if(editable.length() > 0) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setTextColor(getResources().getColor(R.color.black));
                }else if(editable.length() <= 0){
                    tvSubmit.setEnabled(false);
                    tvSubmit.setTextColor(getResources().getColor(R.color.main_manager_click));
                }

            }
        });

    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();

        // In samples mode this restores the editor, title, clock and submit button. Otherwise the
        // press closes the screen.
        if(isShowTemplate) {

            isShowTemplate = false;
            setLeftButton(true, R.drawable.ic_back);
            tvTitle.setText(title);
            tvTime.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.VISIBLE);

            rlEdit.setVisibility(View.VISIBLE);
            svTemplate.setVisibility(View.GONE);

            etExercise.setFocusable(true);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it brings the keyboard back after
            // onClick hid it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            //仿写内容向下滑出
            TranslateAnimation showAnimatin = new TranslateAnimation(0,0,0,screenHeight);
            showAnimatin.setDuration(2000);
            svTemplate.setAnimation(showAnimatin);

        }else {
            //关闭
            returnBack();
        }

    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // The text is kept in a field so bindSubmit can pass it to the report screen.
        answerContent = etExercise.getText().toString();

        //开始提交
        TemplateOverrideExerciseParam param = new TemplateOverrideExerciseParam();
        param.setAnswer_content(answerContent);
        param.setIs_look_answer(isLookAnswer);
        param.setPlanDayId(planId);
        param.setReproduction_question_id(questionId);
        param.setSpend_time(spendTime);
        param.setPlanDayId(dayId);
        param.setExerciseId(exerciseId);
        param.setStartTime(mStartTime);
        // The end time is taken at the moment of submit, so the range from mStartTime also covers
        // any time spent with the samples open.
        param.setEndTime(TimeUtil.getCurrentTimeString());
        // The outcome returns later through bindSubmit or isFailure.
        presenter.submitTemplateExercise(param);
    }

    @Override
    public void bindSubmit(TemplateOverrideExerciseResp resp) {
        this.resp = resp;
        //跳转至报告页
        Intent intent = new Intent(mContext,TemplateOverrideReportActivity.class);
        // The result travels as a Parcelable, along with all extras received from the previous
        // screen.
        bundle.putParcelable("result",resp);
        bundle.putString("answerContent",answerContent);
        //是否补做标记
        bundle.putInt("isDone",0);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing keeps back from the report screen from returning to a submitted exercise.
        finish();
    }

    @Override
    public void onBackPressed() {
        returnBack();
    }

    private void returnBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止计时
        mHandler.removeCallbacks(timingRunnable);
        presenter.detachView();
    }

    @Override
    public void isFailure(int type, int code, BaseInfo info) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_template:

                // Opening the samples marks the whole attempt as having looked at the answer.
                isLookAnswer = 1;

                isShowTemplate = true;
                setLeftButton(true, R.drawable.actionbar_close_1);
                tvTitle.setText(articleTitle);
                tvTime.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);

                rlEdit.setVisibility(View.GONE);
                svTemplate.setVisibility(View.VISIBLE);

                // The keyboard is hidden using the clicked view's window token, since the editor
                // is being hidden.
                hideSoftInput(v);

                //仿写内容从底部滑入
                TranslateAnimation showAnimatin = new TranslateAnimation(0,0,screenHeight,0);
                showAnimatin.setDuration(2000);
                svTemplate.setAnimation(showAnimatin);
                break;
            default:
                break;
        }

    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
