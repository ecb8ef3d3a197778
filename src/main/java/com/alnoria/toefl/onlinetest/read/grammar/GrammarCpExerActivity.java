/*
 * Runs a timed grammar exercise: it reads a question set from the launching Intent, builds one
 * fragment per question by question type and shows them in a ViewPager, then opens a countdown
 * screen and, once that returns completed, ticks an elapsed-time counter every second. On submit
 * it grades each question by comparing the correct-answer lists in GloableParameters.grammerRList
 * with the user's entries in GloableParameters.grammerAnswers. It then builds a per-question
 * result string and posts the rate, blank count, elapsed ticks and results to the server, and
 * finally opens the next module or the result screen. Back does nothing until the countdown has
 * completed; after that it asks for confirmation and reports the quit to the server. State is
 * shared through static GloableParameters fields (question ids, wrong ids, answers, elapsed time),
 * and the zero-based question index is the key that ties them together, so init must run before
 * grading.
 */
package com.alnoria.toefl.onlinetest.read.grammar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestQuestionInfo;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.OnlineTestHandler;
import com.alnoria.toefl.onlinetest.common.QuitTestInterface;
import com.alnoria.toefl.onlinetest.read.grammar.fragment.GrammarCpBaseFragment;
import com.alnoria.toefl.onlinetest.read.grammar.fragment.GrammarCpDiFragment;
import com.alnoria.toefl.onlinetest.read.grammar.fragment.GrammarCpImFragment;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 语法（填空）
 */
public class GrammarCpExerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = GrammarCpExerActivity.class.getSimpleName();
    /**
     * Intent extra keys read by getData; the detail extra must hold a serializable
     * OnlineTestQuestionDetail whose detailList is the question set.
     */
    public static String TESTTYPEID = "TestTypeId";
    public static String ORDERNUMBER = "OrderNumber";
    public static String DETAILJSON = "DetailJson";
    private int testypeId;
    private String orderNumber;
    private OnlineTestQuestionDetail result;
    private List<OnlineTestQuestionInfo> onlineTestQuestionInfos;
    private List<GrammarCpBaseFragment> mFgList;
    /**
     * While true, each tick writes the elapsed time into the timer view; when false, the view is
     * blanked but the counter still advances.
     */
    private boolean flag = true;
    /**
     * Set only when the countdown activity returns COMPLETED; until then back presses are ignored
     * and the elapsed timer is not running.
     */
    private boolean isTimerCountOver;

    private JalrodexProgressDialog mSubmitDialog;
    //记录每道题的对错结果，格式为 "题目id:结果,"
    private String questionResult;

    private ViewHolder holder;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cp_grammar);
    }

    @Override
    protected void findView() {
        LinearLayout ll_cp_grammar = (LinearLayout) findViewById(R.id.ll_cp_grammar);
        holder = new ViewHolder(ll_cp_grammar);
    }

    @Override
    protected void setListener() {
        holder.grammer_iv_back.setOnClickListener(this);
        holder.tv_submit.setOnClickListener(this);
        holder.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the last page shows the submit bar and every other page shows the hint, so
                // submission is reachable only after swiping to the end.
                if (position == onlineTestQuestionInfos.size() - 1) {
                    holder.tv_hint.setVisibility(View.GONE);
                    holder.rl_submit.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_hint.setVisibility(View.VISIBLE);
                    holder.rl_submit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void init() {
        getData();
        // Resets the shared elapsed-time counter, which each tick increments and which is sent
        // with the submission.
        GloableParameters.startTime = 0l;
        mFgList = new ArrayList<>();
        for (int i = 0; i < onlineTestQuestionInfos.size(); i++) {
            // Entry i of gIds is read back by index i during grading, so it must line up with
            // question i.
            GloableParameters.gIds.add("" + onlineTestQuestionInfos.get(i).questionId);
            GrammarCpBaseFragment questionFragment = null;
            int questionType = onlineTestQuestionInfos.get(i).questionType;
            // Type 1 questions get GrammarCpImFragment and type 2 get GrammarCpDiFragment; the
            // same codes choose imIsRight or diIsRight when grading.
            switch (questionType) {
                case 1:
                    questionFragment = new GrammarCpImFragment();
                    break;
                case 2:
                    questionFragment = new GrammarCpDiFragment();
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putString(GrammarCpBaseFragment.CONTENT, onlineTestQuestionInfos.get(i).content);
            // Each fragment receives its passage text, its zero-based index and the total question
            // count as arguments.
            bundle.putInt(GrammarCpBaseFragment.FMNUM, i);
            bundle.putInt(GrammarCpBaseFragment.FMCOUNT, onlineTestQuestionInfos.size());
            questionFragment.setArguments(bundle);
            mFgList.add(questionFragment);
        }

        mSubmitDialog = new JalrodexProgressDialog(this, "正在题交");
        GrammarCpAdapter adapter = new GrammarCpAdapter(getSupportFragmentManager(), mFgList);
        holder.vp.setAdapter(adapter);
        // A limit equal to the question count keeps every page attached instead of letting the
        // pager tear down distant ones.
        holder.vp.setOffscreenPageLimit(onlineTestQuestionInfos.size());
        // Request code 199 is matched in onActivityResult, which starts the elapsed timer only
        // when the countdown screen reports COMPLETED.
        startActivityForResult(new Intent(this, CountTimeActivity.class), 199);
    }

    /**
     * Reads the test type, order number and question detail from the Intent; init iterates the
     * detailList stored here.
     */
    private void getData() {
        testypeId = getIntent().getIntExtra(TESTTYPEID, 0);
        orderNumber = getIntent().getStringExtra(ORDERNUMBER);
        result = (OnlineTestQuestionDetail) getIntent().getSerializableExtra(DETAILJSON);
        onlineTestQuestionInfos = result.detailList;
    }

    private class ViewHolder {
        ViewPager vp;

        // 后退按钮
        ImageView grammer_iv_back;

        // 计时
        TextView time_count;

        // 标题
        TextView grammer_title;
        TextView tv_hint;
        RelativeLayout rl_submit;
        TextView tv_submit;

        public ViewHolder(View v) {
            vp = (ViewPager) v.findViewById(R.id.vp);
            grammer_iv_back = (ImageView) v.findViewById(R.id.grammer_iv_back);
            time_count = (TextView) v.findViewById(R.id.time_count);
            grammer_title = (TextView) v.findViewById(R.id.grammer_title);
            tv_hint = (TextView) v.findViewById(R.id.tv_hint);
            rl_submit = (RelativeLayout) v.findViewById(R.id.rl_submit);
            tv_submit = (TextView) v.findViewById(R.id.tv_submit);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grammer_iv_back:
                back();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Grading runs first so that questionResult and the shared wrong-id list are current when
        // getRate and the result string are read below.
        mSubmitDialog.show();
        handleSubmitResult();
        // Sends the token, progress id, test type, rate, blank count, elapsed tick count and the
        // result string without its trailing comma, e.g. "11:1,12:2," goes out as "11:1,12:2".
        ServiceApi.getInstance()
                .getServiceContract(OnlineTestServiceContract.class)
                .addGrammarResult(GloableParameters.userInfo.getToken(), result.userProgressId, testypeId, getRate(), getWordAmount(), "" + GloableParameters.startTime, questionResult.substring(0, questionResult.length() - 1),
                        new Callback<OnlineTestSubmitResponse>() {
                            @Override
                            public void success(OnlineTestSubmitResponse onlineTestSubmitResponse, Response response) {
                                Log.i(TAG, "body=" + response.getBody());
                                mSubmitDialog.cancel();
                                // Only status 0 leaves the screen; on any other status the dialog
                                // closes and the user stays on the last page.
                                if (onlineTestSubmitResponse.status == 0) {
                                    // completeStatus 1 opens the next module, passing 45 and the
                                    // returned result, while -1 and 2 both open the result screen;
                                    // in every status-0 case the timer is then stopped and this
                                    // activity finishes.
                                    int completeStatus = onlineTestSubmitResponse.result.completeStatus;
                                    //根据completeStatus的状态判断跳转哪个activity
                                    if (completeStatus == 1) {
                                        ModuleManager.startOnlineTestModule(GrammarCpExerActivity.this, 45, testypeId, orderNumber, onlineTestSubmitResponse.result);
                                    } else if (completeStatus == -1) {
                                        ModuleManager.startOnlineTestResultActivity(GrammarCpExerActivity.this, testypeId, orderNumber);
                                    } else if (completeStatus == 2) {
                                        ModuleManager.startOnlineTestResultActivity(GrammarCpExerActivity.this, testypeId, orderNumber);
                                    }
                                    removeCallbacks();
                                    finish();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure only the progress dialog closes, leaving the user on
                                // the page to submit again.
                                mSubmitDialog.cancel();
                            }
                        });
    }

    /**
     * Rebuilds questionResult and the shared wrong-id list from scratch in page order, appending
     * "id:1," for a right question and "id:2," plus a gwIds entry for a wrong one, and adding
     * nothing for other types; e.g. ids 11 and 12 with the second wrong give "11:1,12:2," and
     * gwIds [12].
     */
    private void handleSubmitResult() {
        questionResult = "";
        GloableParameters.gwIds.clear();
        for (int i = 0; i < onlineTestQuestionInfos.size(); i++) {
            int questionType = onlineTestQuestionInfos.get(i).questionType;
            switch (questionType) {
                case 1:
                    if (!imIsRight("" + i)) {
                        GloableParameters.gwIds.add(GloableParameters.gIds.get(i));
                        questionResult += GloableParameters.gIds.get(i) + ":2,";
                    } else {
                        questionResult += GloableParameters.gIds.get(i) + ":1,";
                    }
                    break;
                case 2:
                    if (!diIsRight("" + i)) {
                        GloableParameters.gwIds.add(GloableParameters.gIds.get(i));
                        questionResult += GloableParameters.gIds.get(i) + ":2,";
                    } else {
                        questionResult += GloableParameters.gIds.get(i) + ":1,";
                    }

            }
        }
    }

    /**
     * 显示退出时的对话框
     */
    private void showDialog() {
        // Pausing the tick loop keeps elapsed time from growing while the dialog is open; Cancel
        // restarts it.
        removeCallbacks();
        DialogHelper.showMessageDialog(this,
                null,
                "退出后将视为放弃此次测\n评机会，是否确认退出？",
                new DialogButton[]{
                        new DialogButton("取消", new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.cancel();
                                restartCallbacks();
                            }
                        }),
                        new DialogButton("确定", new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                OnlineTestHandler.getInstance(GrammarCpExerActivity.this).quitTest(testypeId, orderNumber, new QuitTestInterface() {
                                    @Override
                                    public void doSuccess(ApiResponse apiResponse) {
                                        // Only a status-0 quit clears the shared answer maps and
                                        // closes the screen; otherwise the server message is shown
                                        // and the user stays.
                                        if (apiResponse.status == 0) {
                                            GloableParameters.grammerRList.clear();
                                            GloableParameters.grammerAnswers.clear();
                                            removeCallbacks();
                                            finish();
                                        } else {
                                            ToastUtil.showToast(GrammarCpExerActivity.this, apiResponse.getMessage());
                                        }
                                    }

                                    @Override
                                    public void doFailure(RetrofitError error) {
                                        ToastUtil.showToast(GrammarCpExerActivity.this, error.getMessage());
                                    }
                                });
                                // The dialog closes as soon as the quit request is sent, before
                                // its callback arrives.
                                dialog.cancel();
                            }
                        })
                }
        );
    }

    /**
     * Both the header back button and the system back key route here.
     */
    private void back() {
        if (isTimerCountOver) {
            showDialog();
        }
    }


    /**
     * Each message advances the shared counter by one and redraws the elapsed time, so startTime
     * counts one-second ticks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (holder.time_count != null) {
                GloableParameters.startTime++;
                if (flag) {
                    holder.time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));
                } else {
                    holder.time_count.setText("");
                }
            }

        }
    };
    /**
     * Posts a tick and reschedules itself one second later, looping until removeCallbacks removes
     * the pending post.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * 取得答题正确率
     *
     * @return
     */
    private String getRate() {
        // Turns the wrong-question share into a percent-correct string: the wrong fraction is
        // rounded to two decimals, subtracted from 1, scaled by 100 and truncated to an int, e.g.
        // 1 wrong of 4 gives 0.25, then 0.75, then "75", and no wrong answers give "100"; gwIds
        // must already be filled by handleSubmitResult.
        return (int) ((1 - (((double) Math.round((double) GloableParameters.gwIds.size() / onlineTestQuestionInfos.size() * 100)) / 100)) * 100) + "";
    }

    private void removeCallbacks() {
        try {
            // Removing the pending post stops the tick loop; called on submit, quit, dialog
            // display and destroy.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartCallbacks() {
        try {
            // Resumes the loop with the same one-second delay used when it first starts.
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3 dp at density 1.5 is 4.5
     * + 0.5 = 5 px.
     */
    public int dip2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            // Marking the countdown finished is what enables back handling.
            isTimerCountOver = true;
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 取得所有题的总空数
     *
     * @return
     */
    private int getWordAmount() {
        // Counts blanks only over questions that have an entry in grammerRList, keyed by question
        // index: type 1 always adds 2 and type 2 adds the length of its correct-answer list, e.g.
        // one type 1 question and one type 2 question with three answers give 5.
        int wordAmount = 0;
        for (Integer integer : GloableParameters.grammerRList.keySet()) {
            int questionType = onlineTestQuestionInfos.get(integer).questionType;
            switch (questionType) {
                case 1:
                    wordAmount += 2;
                    break;
                case 2:
                    wordAmount += GloableParameters.grammerRList.get(integer).size();
                    break;
            }
        }
        return wordAmount;
    }

    /**
     * 判断类型为1的题目的每一个空是否正确
     *
     * @return
     */
    private boolean imIsRight(String number) {
        // number is the question index as a string: it keys grammerAnswers as is and keys
        // grammerRList once parsed.
        int i = Integer.parseInt(number);
        List<Boolean> isRights = new ArrayList<>();
        // A type 1 question with no correct-answer list counts as wrong.
        if (GloableParameters.grammerRList.get(i) == null) {
            return false;
        }
        for (int j = 0; j < GloableParameters.grammerRList.get(i).size(); j++) {
            // Blank j is right only when the user has an answer at j equal to the parsed correct
            // answer and has not given more answers than there are correct ones; a missing user
            // answer marks the blank wrong.
            if (GloableParameters.grammerAnswers.get(number) != null && GloableParameters.grammerAnswers.get(number).size() > j) {
                if ((Integer.parseInt(GloableParameters.grammerRList.get(i).get(j)) == GloableParameters.grammerAnswers.get(number).get(j))
                        && (GloableParameters.grammerRList.get(i).size() >= GloableParameters.grammerAnswers.get(number).size())
                        ) {
                    isRights.add(true);
                } else {
                    isRights.add(false);

                }
            } else {
                isRights.add(false);
            }
        }
        // One wrong blank makes the whole question wrong, while an empty correct-answer list
        // leaves isRights empty and gives true.
        if (isRights.contains(false)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断类型为2的题目的每一个空是否正确
     *
     * @return
     */
    private boolean diIsRight(String number) {
        int i = Integer.parseInt(number);
        List<Boolean> isRights = new ArrayList<>();
        // When the correct-answer list is missing, nothing is recorded and the method returns
        // true.
        if (GloableParameters.grammerRList.get(i) != null) {
            for (int j = 0; j < GloableParameters.grammerRList.get(i).size(); j++) {
                // A null answer map skips every blank, which also leaves isRights empty and yields
                // true.
                if (GloableParameters.grammerAnswers == null) {
                    continue;
                } else if (GloableParameters.grammerAnswers.get(number) != null && GloableParameters.grammerAnswers.get(number).size() > j) {
                    if ((Integer.parseInt(GloableParameters.grammerRList.get(i).get(j)) == GloableParameters.grammerAnswers.get(number).get(j))
                            && (GloableParameters.grammerRList.get(i).size() >= GloableParameters.grammerAnswers.get(number).size())
                            ) {
                        isRights.add(true);
                    } else {
                        isRights.add(false);

                    }
                } else {
                    isRights.add(false);
                }

            }
        }
        if (isRights.contains(false)) {
            return false;
        } else {
            return true;
        }

    }
}
