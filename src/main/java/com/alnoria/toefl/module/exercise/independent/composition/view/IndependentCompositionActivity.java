/*
 * Runs one independent writing exercise. On creation it reads the question, plan, day and custom
 * ids from the launching Intent, asks the presenter to load the question, and starts a timer that
 * ticks once per second in the title bar. The presenter then calls back getExercise with the
 * question, submitResult after a save, and bindShareResult after publishing, and each of these
 * updates the screen or moves on to the share or result screen. The editor's word count limits a
 * save to 200–700 words. The handler, the runnable and countTime form one timer shared by the
 * title holder, the submit request and the back dialog, so pending runnable posts must be removed
 * before the timer is restarted or the screen is left.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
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
import com.alnoria.toefl.module.exercise.independent.composition.presenter.IndependentCompositionPresenter;
import com.alnoria.toefl.module.exercise.independent.composition.presenter.IndependentCompositionPresenterImpl;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

public class IndependentCompositionActivity extends BaseActivity implements IndependentCompositionView, View.OnClickListener {

    private static final String TAG = "IndependentCompositionActivity";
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

    /**
     * mPlanId, mDayId and mCustomId come from the launching Intent and default to 0 when an extra
     * is absent. They are passed on to the share and result screens, and mDayId and mCustomId also
     * go into the submit request.
     */
    private int mPlanId;
    private int mDayId;
    private int mCustomId;
    private int page = 1;
    private int pageSize = 2;
    private String shareTitle;
    private String groupName;
    private String content;
    private String mTitle;
    private IndependentCompositionPresenter mPresenter;
    private int mQuestionId;
    private JalrodexProgressDialog mProgressDialog;
    private TitleHolder mTitleHolder;
    /**
     * Word count of the editor text, recomputed on every text change; the save button checks it.
     */
    private int mWordsNum;
    private Context mContext;
    private String mStartTime;
    /**
     * Set by submitResult and later sent with the share request if the user chooses to publish.
     */
    private int resultId;
    private int shareId;
    /**
     * Number of timer ticks since the screen opened, one per second while the runnable chain is
     * running. It is sent as the spend time on submit.
     */
    private long countTime = 0;
    /**
     * Null until getExercise delivers the question. The title "more" button is only shown after
     * that.
     */
    private TongueResp answerResp;

    /**
     * Controls only whether the elapsed time is displayed. The title holder toggles it, and
     * counting goes on while it is false.
     */
    private boolean flag = true;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // countTime goes up on every message whatever flag is, so hiding the timer does not
            // pause it. After three ticks countTime is 3 whether the text showed or not.
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");

            }
        }

        ;
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one tick and then schedules itself again 1000 ms later, keeping a
            // single chain at one tick per second. Two posted chains would add two per second.
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };
    private Menu mMenu;
    private PopupWindow popShareWindow;
    private View popShareView;

    /**
     * Removes pending posts of the runnable, which ends the self-rescheduling chain.
     */
    public void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

        Intent extra = getIntent();
        // Missing int extras fall back to 0 and missing strings to null.
        mQuestionId = extra.getIntExtra("questionId", 0);
        mCustomId = extra.getIntExtra("customId", 0);
        mTitle = extra.getStringExtra("title");
        shareTitle = extra.getStringExtra("shareTitle");
        mDayId = extra.getIntExtra("dayId", 0);
        mPlanId = extra.getIntExtra("planId", 0);
        mPresenter = new IndependentCompositionPresenterImpl(this);
        mPresenter.attachView(this);
        // The same constant 4 is also passed to submitExercise and share.
        mPresenter.getExercise(mQuestionId, 4);

        // The progress dialog cannot be dismissed by back or by a touch outside it.
        mProgressDialog = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mTitleHolder.grammerTitle.setText(mTitle);
        // Taken at creation, so the reported start time is when the screen opened, not when typing
        // began.
        mStartTime = TimeUtil.getCurrentTimeString();

        initPopWindow();
        // The first tick comes after one second; each later tick is scheduled by the runnable
        // itself.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // Does nothing until the question has loaded. This path sends no audio list and marks
        // analysis audio as absent, while the popup entry sends text, audio and video.
        if (answerResp != null) {
            Intent intent = new Intent(mContext, ExplainActivity.class);
            intent.putExtra("isHasAnalysisAudio", false);
            intent.putParcelableArrayListExtra("analysisText", answerResp.getAnalysisText());
            intent.putParcelableArrayListExtra("analysisVideo", answerResp.getAnalysisVideo());
            startActivity(intent);
        }
    }

    private void initPopWindow() {
        popShareView = View.inflate(mContext, R.layout.pop_window_explain, null);
        popShareView.findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExplainActivity.class);
                intent.putParcelableArrayListExtra("analysisText", answerResp.getAnalysisText());
                intent.putParcelableArrayListExtra("analysisAudio", answerResp.getAnalysisAudio());
                intent.putParcelableArrayListExtra("analysisVideo", answerResp.getAnalysisVideo());
                startActivity(intent);
                hideSharePop();
            }
        });

        // The final true makes the popup focusable.
        popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable bmp = new BitmapDrawable();
        // 设置弹框的背景
        popShareWindow.setBackgroundDrawable(bmp);
        // 触摸弹框以外的地方，弹框消失
        popShareWindow.setOutsideTouchable(true);
    }

    /**
     * showAsDropDown with a gravity argument exists only from API 19, which is why the annotation
     * is there.
     */
    @TargetApi(19)
    private void showSharePop() {
        popShareWindow.showAsDropDown(getRightButton(), 0, 0, 5);
    }

    private void hideSharePop() {

        popShareWindow.dismiss();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        returnBack();
    }

    /**
     * Does not call super, so the back key only ever shows the give-up dialog and never finishes
     * directly.
     */
    @Override
    public void onBackPressed() {
        returnBack();
    }

    @OnTextChanged(R.id.input_content)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is taken from the whole current text on each change, not from the changed
        // span.
        mWordsNum = ArithmeticUtils.getWordsNum(s.toString());
        vocabularyNumber.setText(String.format(getString(R.string.words_number), mWordsNum));
    }

    @OnClick({R.id.save, R.id.record})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Both limits are inclusive: 200 and 700 words submit, while 199 or 701 only show
                // a toast.
                if (mWordsNum < 200) {
                    ToastUtil.show(getApplicationContext(), "低于200单词无法提交");
                } else if (mWordsNum > 700) {
                    ToastUtil.show(getApplicationContext(), "高于700单词无法提交");
                } else {
                    ComputerExerciseSubmitReq req = new ComputerExerciseSubmitReq();
                    req.setAudio_length(0);
                    // The content is trimmed before sending, while the word count was taken from
                    // the untrimmed text.
                    req.setContent(inputContent.getText().toString().trim());
                    req.setExerciseId(mCustomId);
                    // Submitted as not shared; publishing is a separate share call offered
                    // afterwards in the release dialog.
                    req.setIs_share(0);
                    req.setQuestion_id(mQuestionId);
                    req.setStartTime(mStartTime);
                    req.setEndTime(TimeUtil.getCurrentTimeString());
                    req.setPlanDayId(mDayId);
                    // Sends the tick count, which keeps rising even while the timer text is
                    // hidden.
                    req.setSpend_time(countTime);
                    mPresenter.submitExercise(4, req);
                }
                break;
            case R.id.record:
                // Opens the share list for the loaded question. Any exception while building or
                // starting the Intent is printed and the tap has no other effect.
                try {
                    Intent intent = new Intent(mContext, IndependentCompositionShareActivity.class);
                    // With CLEAR_TOP, an existing instance of the target activity in the task is
                    // brought forward and the activities above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("content", answerResp.getContent());
                    intent.putExtra("questionId", answerResp.getQuestion_id());
                    intent.putExtra("planId", mPlanId);
                    intent.putExtra("title", mTitle);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("customId", mCustomId);
                    intent.putExtra("dayId", mDayId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick chain so the runnable no longer reschedules itself on a screen that is
        // gone.
        removeCallbacks();
        mPresenter.detachView();
    }

    @Override
    public void isFailure(int code, int event, BaseInfo info) {
    }

    @Override
    public void getExercise(TongueResp answerResp) {
        this.answerResp = answerResp;
        // The "more" button is only enabled once answerResp exists for the right-button handler to
        // use.
        setRightButton(true, R.drawable.selector_nav_more);
        content = answerResp.getContent();
        groupName = answerResp.getGroup_name();
        // Shows how many shared answers exist for this question on the record label.
        record.setText(String.format(getString(R.string.record_amount), answerResp.getShare_count()));
        question.setText(content);
    }

    @Override
    public void submitResult(TongueOrCompositionExerciseSubmitResp answerResp) {
        //发布对话框
        resultId = answerResp.getResult_id();
        shareId = answerResp.getShare_id();
        openReleaseDialog();
    }

    @Override
    public void bindShareResult(TongueOrCompositionShareResp obj) {
        // Reached after a successful publish. It opens the share screen with from set to 1 and
        // finishes this screen, so the editor is not left behind it.
        Intent intent = new Intent(mContext, IndependentCompositionShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("questionId", mQuestionId);
        intent.putExtra("title", mTitle);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("dayId", mDayId);
        intent.putExtra("customId", mCustomId);
        intent.putExtra("planId", mPlanId);
        intent.putExtra("content", content);
        intent.putExtra("from", 1);
        startActivity(intent);
        finish();
    }

    /**
     * One listener asks the presenter to share this result, which leads to bindShareResult. The
     * other opens the result screen with from set to 1 and finishes this screen. Both close the
     * dialog first.
     */
    private void openReleaseDialog() {
        MyDialog.showDg(mContext, "保存成功", "是否现在发布练习?", "",
                "稍后再说", "现在发布", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        mPresenter.share(4, mQuestionId, resultId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        Intent intent = new Intent(mContext, IndependentCompositionResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("questionId", mQuestionId);
                        intent.putExtra("title", mTitle);
                        intent.putExtra("dayId", mDayId);
                        intent.putExtra("from", 1);
                        intent.putExtra("customId", mCustomId);
                        intent.putExtra("planId", mPlanId);
                        mContext.startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Asks before leaving. Giving up stops the timer and finishes; staying removes any pending
     * runnable posts and restarts a single chain.
     */
    private boolean returnBack() {
        //返回，提示对话框
        MyDialog.showDgLisVocSave(mContext, "提示",
                "正在做题，确定放弃？", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        // The timer is stopped before finish so no further ticks are scheduled.
                        removeCallbacks();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        // 计时未停止，先移除再重新开始，避免重复计时
                        removeCallbacks();
                        handler.postDelayed(runnable, 1000);
                    }
                });
        return true;
    }


    /**
     * An inner class, so its click handler can read and flip the activity's flag and read
     * countTime directly.
     */
    public class TitleHolder extends CustomTitleViewHolder {
        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        @OnClick(R.id.time_count)
        public void click(View v) {
            // Hiding clears the text at once. Showing writes the current elapsed time at once
            // instead of waiting for the next tick.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }
        }

        public TitleHolder(View mRootView) {
            super(mRootView);
        }
    }
}
