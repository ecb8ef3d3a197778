/*
 * Runs a timed writing-exercise screen. On creation it reads the question, custom, plan and day
 * ids from the launching intent, asks the presenter for the exercise, and starts a one-second tick
 * that counts elapsed seconds into countTime and shows them in the custom title bar. The presenter
 * calls back into getExercise to fill in the question and share count, and into submitResult and
 * bindShareResult after a save or a publish. Saving checks the live word count kept by
 * onTextChanged, builds a submit request with the start time, end time and countTime, and hands it
 * to the presenter; a dialog then offers to publish or to open the result screen. Leaving through
 * the back key or the left title button always asks for confirmation first, and onDestroy stops
 * the tick and detaches the presenter.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseSubmitReq;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.presenter.ComputerExerciseCompositionPresenter;
import com.alnoria.toefl.module.exercise.computerexercise.composition.presenter.ComputerExerciseCompositionPresenterImpl;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

public class ComputerExerciseCompositionActivity extends BaseActivity implements ComputerExerciseCompositionView,
        View.OnClickListener {
    private static final String TAG = ComputerExerciseCompositionActivity.class.getSimpleName();
    private Context mContext;
    private String content;
    private JalrodexProgressDialog mProgressDialog;
    private PopupWindow mPopShareWindow;
    private Menu mMenu;
    @BindView(R.id.question_title)
    TextView questionTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.vocabulary_number)
    TextView vocabularyNumber;
    @BindView(R.id.input_content)
    EditText inputContent;
    @BindView(R.id.have_no_wifi)
    LinearLayout haveNoWifi;
    @BindView(R.id.rl_pb)
    RelativeLayout rlPb;
    @BindView(R.id.record)
    TextView record;

    private int page = 1;
    private int pageSize = 2;

    private ComputerExerciseCompositionPresenter mPresenter;
    private int mQuestionId;
    private int mCustomId;
    private String mTitle;
    private int resultId;
    private int shareId;
    private int mWordsNum;
    private TongueResp answerResp;
    private TitleHolder mTitleHolder;
    private int mPlanId;
    private int mDayId;
    private LinearLayout answer, famousTeacher;
    private View popShareView;
    private PopupWindow popShareWindow;
    private String shareTitle;
    private String mStartTime;
    /**
     * Counts seconds since the tick started; it goes up once per handler message and is sent as
     * spend_time on save.
     */
    private long countTime=0;
    /**
     * Controls whether the title bar shows the elapsed time; tapping the timer in TitleHolder
     * toggles it.
     */
    private boolean flag =true;
    /**
     * Each message adds one to countTime and then either refreshes the timer text or blanks it, so
     * counting never pauses while the display is hidden. For example, after three messages
     * countTime is 3 and the text is TimeUtil.getConsumeTime(3).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }

        }
    };
    /**
     * Reschedules itself: each run sends one message and posts itself again 1000 ms later, so one
     * chain gives about one increment per second; a second concurrent chain would double the rate.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Removes pending posts of runnable, which ends the tick chain; empty messages already queued
     * on handler are not removed by this call.
     */
    public void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void isFailure(int code, int type, BaseInfo result) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_exercise_composition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setLeftButton(true, R.drawable.ic_back);
        setTabTitle(R.layout.include_grammer_title);
        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);
        Intent intent = getIntent();
        // A missing int extra falls back to 0; a missing title or shareTitle extra leaves that
        // field null.
        mQuestionId = intent.getIntExtra("questionId", 0);
        mCustomId=intent.getIntExtra("customId",0);
        mTitle = intent.getStringExtra("title");
        shareTitle = intent.getStringExtra("shareTitle");
        mDayId=intent.getIntExtra("dayId",0);
        mPlanId=intent.getIntExtra("planId",0);
        mTitleHolder.grammerTitle.setText(mTitle);
        mPresenter = new ComputerExerciseCompositionPresenterImpl(this);
        mPresenter.attachView(this);
        // The exercise comes back through getExercise; until it does, answerResp is null, and the
        // right-button and record handlers check for that.
        mPresenter.getExercise(mQuestionId, 2);
        mProgressDialog=new JalrodexProgressDialog(this,"正在提交答案，请稍后");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        initPopWindow();
        // Captured once here and sent unchanged as startTime with every save attempt.
        mStartTime=TimeUtil.getCurrentTimeString();
        // The first tick runs one second after creation, so countTime reads 0 until then.
        handler.postDelayed(runnable, 1000);
    }
    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // Does nothing until getExercise has stored the exercise; this path passes
        // isHasAnalysisAudio as false and sends no audio list.
        if(answerResp!=null){
            Intent intent=new Intent(mContext,ExplainActivity.class);
            intent.putExtra("isHasAnalysisAudio",false);
            intent.putParcelableArrayListExtra("analysisText",answerResp.getAnalysisText());
            intent.putParcelableArrayListExtra("analysisVideo",answerResp.getAnalysisVideo());
            startActivity(intent);
        }
    }

    /**
     * Builds a focusable wrap-content popup whose explanation entry opens ExplainActivity with the
     * text, audio and video analysis and then dismisses the popup; the background drawable is set
     * together with outside-touchable so a tap outside can close it.
     */
    private void initPopWindow() {
        popShareView = View.inflate(mContext, R.layout.pop_window_explain, null);
        TextView tv_explain = (TextView) popShareView.findViewById(R.id.tv_explain);
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ExplainActivity.class);
                intent.putParcelableArrayListExtra("analysisText",answerResp.getAnalysisText());
                intent.putParcelableArrayListExtra("analysisAudio",answerResp.getAnalysisAudio());
                intent.putParcelableArrayListExtra("analysisVideo",answerResp.getAnalysisVideo());
                startActivity(intent);
                hideSharePop();
            }
        });

        popShareWindow = new PopupWindow(popShareView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());
        popShareWindow.setOutsideTouchable(true);
    }

    private void hideSharePop() {
        popShareWindow.dismiss();
    }

    private void showSharePop() {


    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        returnBack();
    }

    @Override
    public void onBackPressed() {
        returnBack();
    }
    /**
     * Recounts the whole text on every change, so mWordsNum always matches the current box
     * contents, which the save check relies on.
     */
    @OnTextChanged(R.id.input_content)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        mWordsNum = ArithmeticUtils.getWordsNum(text.toString());
        vocabularyNumber.setText(String.format(getString(R.string.words_number), mWordsNum));
    }

    @OnClick({R.id.save, R.id.record})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.save:
                // The accepted range is 200 to 700 words inclusive: 199 or 701 shows a toast and
                // returns without submitting, while 200 and 700 go through.
                if(mWordsNum<200){
                    ToastUtil.show(getApplicationContext(),"低于200单词无法提交");
                    return;
                }
                if(mWordsNum>700){
                    ToastUtil.show(getApplicationContext(),"高于700单词无法提交");
                    return;
                }
                ComputerExerciseSubmitReq computerExerciseSubmitReq=new ComputerExerciseSubmitReq();
                // A written answer has no audio, so its length is 0, and is_share is 0 because
                // publishing is offered separately after saving.
                computerExerciseSubmitReq.setAudio_length(0);
                computerExerciseSubmitReq.setContent(inputContent.getText().toString().trim());
                // exerciseId takes the customId extra; the question id goes separately into
                // question_id.
                computerExerciseSubmitReq.setExerciseId(mCustomId);
                computerExerciseSubmitReq.setIs_share(0);
                computerExerciseSubmitReq.setQuestion_id(mQuestionId);
                computerExerciseSubmitReq.setStartTime(mStartTime);
                computerExerciseSubmitReq.setEndTime(TimeUtil.getCurrentTimeString());
                computerExerciseSubmitReq.setPlanDayId(mDayId);
                // Uses the tick count in seconds, so time spent with the timer display hidden
                // still counts.
                computerExerciseSubmitReq.setSpend_time(countTime);
                mPresenter.submitExercise(2, computerExerciseSubmitReq);
                break;
            // Opens the shared-answers screen for this question; it is ignored until the exercise
            // has loaded.
            case R.id.record:
                if(answerResp==null){
                    return;
                }
                Intent intent = new Intent(mContext, ComputerCompositionShareActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("content", answerResp.getContent());
                intent.putExtra("questionId", answerResp.getQuestion_id());
                intent.putExtra("shareTitle", shareTitle);
                intent.putExtra("title", mTitle);
                intent.putExtra("dayId",mDayId);
                intent.putExtra("planId",mPlanId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick so handler stops writing to the title bar once the activity is destroyed.
        removeCallbacks();
        mPresenter.detachView();
    }

    /**
     * Stores the loaded exercise for the right-button, record, popup and onClick handlers, shows
     * its content and share count, and only then shows the right title button.
     */
    @Override
    public void getExercise(TongueResp answerResp) {
        this.answerResp = answerResp;
        content = answerResp.getContent();
        int shareCount = answerResp.getShare_count();
        record.setText(String.format(getString(R.string.record_amount), shareCount));
        question.setText(content);
        setRightButton(true, R.drawable.selector_nav_more);
    }

    @Override
    public void submitResult(TongueOrCompositionExerciseSubmitResp tongueOrCompositionExerciseSubmitResp) {
        // resultId is what mPresenter.share receives if the user chooses to publish in the dialog
        // opened next.
        resultId = tongueOrCompositionExerciseSubmitResp.getResult_id();
        shareId = tongueOrCompositionExerciseSubmitResp.getShare_id();
        openReleaseDialog();
    }

    /**
     * Called once publishing succeeds; it opens the share screen with from set to 1 and finishes
     * this activity, so going back does not return to the editor.
     */
    @Override
    public void bindShareResult(TongueOrCompositionShareResp tongueOrCompositionShareResp) {
        Intent intent = new Intent(mContext, ComputerCompositionShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("questionId", mQuestionId);
        intent.putExtra("content", content);
        intent.putExtra("customId", mCustomId);
        intent.putExtra("title", mTitle);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("from", 1);
        intent.putExtra("dayId",mDayId);
        intent.putExtra("planId",mPlanId);
        startActivity(intent);
        finish();
    }
    /**
     * One listener cancels the dialog and publishes by calling share with resultId. The other
     * opens the result screen with type 2 and from 1, then finishes this activity.
     */
    private void openReleaseDialog() {
        MyDialog.showDg(mContext, "保存成功", "是否现在发布练习?", "", "稍后再说", "现在发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                mPresenter.share(2, mQuestionId, resultId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                Intent intent = new Intent(mContext, ComputerExerciseCompositionResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("questionId", mQuestionId);
                intent.putExtra("type", 2);
                intent.putExtra("title", mTitle);
                intent.putExtra("customId", mCustomId);
                intent.putExtra("dayId", mDayId);
                intent.putExtra("planId", mPlanId);
                intent.putExtra("from", 1);
                mContext.startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Asks before leaving, and the tick keeps running while the dialog is open. Confirming stops
     * the tick and finishes. Declining first removes pending posts and then posts again, so only
     * one chain exists and the next tick comes a full second later. Always returns true.
     */
    private boolean returnBack() {
        MyDialog.showDgLisVocSave(mContext, "提示", "正在做题，确定放弃？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                removeCallbacks();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                removeCallbacks();
                handler.postDelayed(runnable, 1000);
            }
        });
        return true;
    }

    /**
     * Non-static inner class, so its click handler can read and toggle the activity's flag and
     * countTime.
     */
    public class TitleHolder extends CustomTitleViewHolder {
        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        @OnClick(R.id.time_count)
        public void click(View view) {
            // Only the visibility changes; turning the display back on shows the current count at
            // once instead of waiting for the next tick.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }
        }

        public TitleHolder(View rootView) {
            super(rootView);
        }

    }

    /**
     * Handles the sample-answer and teacher entries by id, dismissing the explanation popup before
     * starting the next screen; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_answer:
                hideSharePop();
                Intent intent = new Intent(mContext, ComputerSampleActivity.class);
                intent.putExtra("content",answerResp.getSample().getContent());
                intent.putExtra("teacherAvatar",answerResp.getSample().getTeacherAvatar());
                intent.putExtra("teacherNickname",answerResp.getSample().getTeacherNickname());
                startActivity(intent);
                break;
            case R.id.ll_mingshi:
                hideSharePop();
                startActivity(new Intent(mContext, CCPlayerActivity.class).putExtra("mId1", answerResp.getAnalysis()));
                break;
        }
    }
}
