/*
 * Runs a timed vocabulary section of an online test, one word per ViewPager page. init reads the
 * question detail from the intent and starts MyTask, which parses each question's XML content into
 * WordsInfo off the main thread; on success addWordData builds the pages and opens
 * CountTimeActivity, and the one-second timer starts only when that screen returns COMPLETED.
 * Pages advance, the timer stops and answers are submitted in response to OnLineVocabularyEntity
 * events received through EventBus. After submission, the server's completeStatus picks between
 * the result screen and the next module. Elapsed seconds are kept in the shared
 * GloableParameters.startTime, which is reset here and sent with the submission.
 */
package com.alnoria.toefl.onlinetest.read.vocabulary;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.OnLineVocabularyEntity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestQuestionInfo;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.OnlineTestHandler;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.onlinetest.common.QuitTestInterface;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ParseXmlUtilss;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomViewPager;
import com.alnoria.toefl.widgets.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 在线考试阅读部分
 */
public class OnLineVocabularyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in receMsg; the type id and order number keys are reused when
     * forwarding to OnlineTestResultActivity.
     */
    public static final String ARG_ORDER_DETAIL_NUMBER = "arg_order_detail_number";
    public static final String ARG_QUESTION_DETAIL_ENTITY = "arg_question_detail_entity";
    public static final String ARG_ONLINE_TEST_TYPE_ID = "arg_online_test_type_id";
    private ImageView voca_viewpage_back;
    private TextView voca_viewpage_tv_title;
    private TextView time_count;
    private TextView vocabulary_tv_word;
    private TextView vocabulary_word_index;
    private LinearLayout ll_index;
    private CustomViewPager viewPager;
    private View failure, pb;
    private List<WordsInfo> wordsInfoList;
    private OnlineTestQuestionDetail result;
    private ArrayList<View> list;
    private ViewPageAdapter viewPageAdapter;
    private String orderNumber;
    private int group_id;
    private String TAG = "OnLineVocabularyActivity";
    /**
     * Toggled by tapping the time text; while false the timer keeps counting but the text is left
     * blank.
     */
    private boolean flag_is_showTime = true;
    /**
     * Stays 0 until the timer has been started once, so a later COMPLETED result from the
     * countdown screen cannot start a second ticking chain.
     */
    int isRecordTime = 0;
    /**
     * Zero-based position of the word page currently shown; setScoller advances it by one.
     */
    private int index = 0;
    private boolean hadData = false;// 如果没数据不计时

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_on_line_vocabulary);
        // Registration here is paired with unregister in onDestroy; onEvent receives
        // OnLineVocabularyEntity posts while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        voca_viewpage_back = (ImageView) findViewById(R.id.voca_viewpage_shu);
        voca_viewpage_tv_title = (TextView) findViewById(R.id.voca_viewpage_tv_title);
        time_count = (TextView) findViewById(R.id.time_count);
        vocabulary_tv_word = (TextView) findViewById(R.id.vocabulary_tv_word);
        vocabulary_word_index = (TextView) findViewById(R.id.vocabulary_word_index);
        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        viewPager = (CustomViewPager) findViewById(R.id.lvoca_viewpage);
        failure = findViewById(R.id.voca_page_have_no_wifi);
        pb = findViewById(R.id.wait);
    }

    @Override
    protected void setListener() {
        voca_viewpage_back.setOnClickListener(this);
        time_count.setOnClickListener(this);
        failure.setOnClickListener(this);
    }

    private void receMsg() {
        // result must be present, because init reads result.moduleName right away.
        result = (OnlineTestQuestionDetail) getIntent().getSerializableExtra(ARG_QUESTION_DETAIL_ENTITY);
        // group_id falls back to 0 when the extra is absent, and that value is then sent on submit
        // and quit.
        group_id = getIntent().getIntExtra(ARG_ONLINE_TEST_TYPE_ID, 0);
        orderNumber = getIntent().getStringExtra(ARG_ORDER_DETAIL_NUMBER);
    }

    @Override
    protected void init() {
        receMsg();
        voca_viewpage_tv_title.setText("第一部分：" + result.moduleName);

        // MyTask's constructor hides the index bar, pager and failure view and shows the progress
        // view before the background parse starts.
        new MyTask(result.detailList).execute();

        // Clears the elapsed-seconds counter; onPostExecute and onActivityResult clear it again,
        // so the countdown screen's time is not counted.
        GloableParameters.startTime = 0;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.time_count) {
            if (id == R.id.voca_viewpage_shu) {// 退出测试
                showDialog();
            }
        } else {
            if (flag_is_showTime) {

                // Turning the display back on writes the current count at once instead of waiting
                // for the next tick.
                time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));

            } else {

                time_count.setText("");

            }

            flag_is_showTime = !flag_is_showTime;
        }

    }

    private void addWordData() {
        hadData = true;
        list = new ArrayList<View>();
        for (int i = 0; i < wordsInfoList.size(); i++) {
            // Each page gets its own zero-based index, its parsed word and the total question
            // count from detailList.
            View view = new OnLineVocabularyWordView(this, i, wordsInfoList.get(i), result.detailList.size()).getView();
            list.add(view);
        }

        viewPageAdapter = new ViewPageAdapter(list);
        viewPager.setAdapter(viewPageAdapter);
        time_count.setVisibility(View.VISIBLE);
        ll_index.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        // Request code 199 is matched in onActivityResult to start the timer; the countdown screen
        // is not opened if the activity is already finishing.
        if (!isFinishing())
            startActivityForResult(new Intent(this, CountTimeActivity.class), 199);

    }

    void setView() {
        ll_index.setVisibility(View.VISIBLE);
        vocabulary_tv_word.setVisibility(View.VISIBLE);
        // Shows the prompt of the word at the current index above the pager.
        vocabulary_tv_word.setText(wordsInfoList.get(index).getPrompt());
        if (index == 0) {
            // The counter is one-based: index 0 gives " 1/N", and index 2 out of five questions
            // gives " 3/5"; both branches produce the same form.
            vocabulary_word_index.setText(" " + 1 + "/"
                    + result.detailList.size());
        } else {
            vocabulary_word_index.setText(" " + (index + 1) + "/"
                    + result.detailList.size());
        }
        // The current page is hidden and shown again 400 ms later through showPageHandler, because
        // views may only be touched on the main thread.
        list.get(index).setVisibility(View.GONE);

        // The current page is hidden and shown again 400 ms later through showPageHandler, because views
        // may only be touched on the main thread.
        new Thread() {

            @Override
            public void run() {
                SystemClock.sleep(400);
                showPageHandler.sendEmptyMessage(0);
            }

        }.start();

    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable ends the self-reposting timer chain before the activity
        // goes away.
        removeCallbacks();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void setScoller() {
        // Advances only while index is below the question count.
        if (index < result.detailList.size()) {
            // Makes the page being left visible again, in case it is still hidden by setView's 400
            // ms delay.
            list.get(index).setVisibility(View.VISIBLE);
            viewPager.setScanScroll(false);
            // Moves the pager to the next page with setScanScroll(false) applied first; index is
            // incremented afterward and setView refreshes the prompt and counter.
            viewPager.setCurrentItem(index + 1);
            index++;
            setView();
        }

    }

    public void onEvent(OnLineVocabularyEntity entity) {
        // Flag 1 stops the timer and sets timeIsFlag so that cancelling the quit dialog will not
        // restart it; 2 closes the screen; 3 moves to the next word; 4 submits the answers; any
        // other flag is ignored.
        switch (entity.getFlag()) {
            case 1:
                timeIsFlag = true;
                removeCallbacks();
                break;
            case 2:
                finish();
                break;
            case 3:
                setScoller();
                break;
            case 4:
                commitVocabularyResult();
                break;
            default:
                break;
        }

    }

    protected void removeCallbacks() {
        try {
            // The runnable reposts itself every run, so removing its one pending post stops the
            // whole chain.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 手动提交结果计算成绩
     *
     */
    private void commitVocabularyResult() {
        // The wait dialog is hidden in both the success and failure callbacks below.
        MyProgressDialog.waitFor("提交成绩中，请稍候！", this);
        GloableParameters.wordsInfoList.size();
        StringBuilder sb = new StringBuilder();
        int answer_count = 0;// 每次答对了就+1
        // Builds comma-separated "questionId:code" pairs with no trailing comma, where code 2
        // means the word's flag is "0" and code 1 counts as correct. For example, ids 11, 12 and
        // 13 with flags "1", "0" and "1" give "11:1,12:2,13:1" and an answer_count of 2.
        for (int i = 0; i < wordsInfoList.size(); i++) {
            if (i == wordsInfoList.size() - 1) {
                if ("0".equals(wordsInfoList.get(i).getFlag())) {
                    sb.append(result.detailList.get(i).questionId + ":2");
                } else {
                    sb.append(result.detailList.get(i).questionId + ":1");
                    answer_count = answer_count + 1;
                }
            } else {
                if ("0".equals(wordsInfoList.get(i).getFlag())) {
                    sb.append(result.detailList.get(i).questionId + ":2,");
                } else {
                    sb.append(result.detailList.get(i).questionId + ":1,");
                    answer_count = answer_count + 1;
                }

            }

        }
        // The correct-answer ratio is scaled to a percentage before formatting; with 2 correct out
        // of 3, getRate receives about 66.67.
        double rate1 = answer_count * 1.0 / wordsInfoList.size();
        String rate = Tools.getRate((float) rate1 * 100.0F);
        Logger.i(TAG, sb.toString());
        Logger.i(TAG, "rate==" + rate);

        // Sends the token, progress id, group id, rate, elapsed seconds and the answer string; the
        // response arrives through the Retrofit callback.
        ServiceApi
                .getInstance()
                .getServiceContract(OnlineTestServiceContract.class)
                .addVocabularyResult(GloableParameters.userInfo.getToken(),
                        result.userProgressId, group_id,
                        rate,
                        GloableParameters.startTime, sb.toString(),
                        new Callback<OnlineTestSubmitResponse>() {

                            @Override
                            public void success(
                                    OnlineTestSubmitResponse onlineTestSubmitResponse,
                                    Response response) {
                                // Status 0 with completeStatus -1 or 2 opens the result screen,
                                // and completeStatus 1 starts the next module. Any other
                                // completeStatus, or a nonzero status, only shows the server
                                // message and leaves the user on this screen.
                                if (onlineTestSubmitResponse.status == 0) {
                                    if (onlineTestSubmitResponse.result.completeStatus == -1
                                            || onlineTestSubmitResponse.result.completeStatus == 2) {
                                        Intent intent = new Intent(OnLineVocabularyActivity.this, OnlineTestResultActivity.class);
                                        intent.putExtra(ARG_ONLINE_TEST_TYPE_ID, group_id);
                                        intent.putExtra(ARG_ORDER_DETAIL_NUMBER, orderNumber);
                                        startActivity(intent);
                                        OnLineVocabularyActivity.this.finish();
                                    } else if (onlineTestSubmitResponse.result.completeStatus == 1) {// next step
                                        ModuleManager.getInstance(OnLineVocabularyActivity.this);
                                        ModuleManager.startOnlineTestModule(OnLineVocabularyActivity.this, onlineTestSubmitResponse.result.moduleType, group_id, orderNumber,
                                                onlineTestSubmitResponse.result);
                                        OnLineVocabularyActivity.this.finish();
                                    } else {
                                        ToastUtil.showToast(
                                                OnLineVocabularyActivity.this,
                                                onlineTestSubmitResponse.getMessage());
                                    }
                                } else {
                                    ToastUtil.showToast(
                                            OnLineVocabularyActivity.this,
                                            onlineTestSubmitResponse.getMessage());
                                }


                                MyProgressDialog.hitePD();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                ToastUtil
                                        .showToast(
                                                OnLineVocabularyActivity.this,
                                                retrofitError
                                                        .getMessage());
                                MyProgressDialog.hitePD();

                            }
                        });
    }

    /**
     * Each message adds one second to the shared counter and refreshes the display, or blanks it
     * when the display is toggled off.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GloableParameters.startTime++;
            if (flag_is_showTime) {
                time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));
            } else {
                time_count.setText("");
            }
        }
    };
    /**
     * Sends one tick and schedules itself again 1000 ms later, so ticks continue until
     * removeCallbacks is called.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The timer starts only on the first COMPLETED result and only after the words have
        // loaded. It begins from 0, so the first tick shows one second.
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            if (isRecordTime == 0) {
                if (hadData) {// 确保有数据的情况之下，再去做操作。
                    GloableParameters.startTime = 0;
                    handler.postDelayed(runnable, 1000);
                    isRecordTime = 1;
                }
            }
        }
    }

    /**
     * Reads index when the message arrives, so it shows whichever page is current at that moment.
     */
    Handler showPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            list.get(index).setVisibility(View.VISIBLE);
        }
    };
    /**
     * Set only by event flag 1; once true, the cancel button of the quit dialog no longer restarts
     * the timer.
     */
    boolean timeIsFlag;

    /**
     * Parses question contents off the main thread; a result of 1 means words were parsed and 0
     * means the list was null or empty.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {
        private List<OnlineTestQuestionInfo> mlist;

        public MyTask(List<OnlineTestQuestionInfo> mlist) {
            this.mlist = mlist;
            ll_index.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            failure.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // wordsInfoList is replaced on the background thread, and the main thread reads it
            // only from onPostExecute onward.
            wordsInfoList = new ArrayList<WordsInfo>();
            WordsInfo info = null;
            if (mlist != null) {
                // An empty question list takes the failure path, the same as a null list.
                if (mlist.size() == 0)
                    return 0;
                for (int i = 0; i < mlist.size(); i++) {
                    // The words are parsed in the same order as detailList, so word i is paired
                    // with questionId i when answers are submitted.
                    info = ParseXmlUtilss.parseWordsInfo(mlist.get(i).getContent());
                    wordsInfoList.add(info);
                    Logger.i(TAG, (i + 1) + "==" + info.getValue());
                }
                return 1;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A successful parse resets the counter, builds the pages and shows the first prompt;
            // otherwise the progress view gives way to the failure view.
            if (result == 1) {
                GloableParameters.startTime = 0;
                addWordData();
                setView();
            } else {
                pb.setVisibility(View.GONE);
                failure.setVisibility(View.VISIBLE);
            }

        }
    }

    private void quitTest(final Dialog dialog) {
        // A quit is confirmed by status 0, which closes the screen; any other status or a network
        // failure only shows a toast. The dialog is dismissed in every case.
        OnlineTestHandler.getInstance(this).quitTest(group_id, orderNumber, new QuitTestInterface() {
            @Override
            public void doSuccess(ApiResponse response) {
                if (response.status == 0) {
                    OnLineVocabularyActivity.this.finish();
                } else {
                    ToastUtil.showToast(OnLineVocabularyActivity.this, response.getMessage());
                }

                dialog.dismiss();
            }

            @Override
            public void doFailure(RetrofitError error) {
                ToastUtil.showToast(OnLineVocabularyActivity.this, error.getMessage());

                dialog.dismiss();
            }
        });
    }

    private void showDialog() {
        // The timer is paused while the dialog is open; only the cancel button resumes it.
        removeCallbacks();// 当弹出框如果出现的时候，需要暂停定时器
        DialogHelper.showMessageDialog(this, null, "退出后将视为放弃此次测\n评机会，是否确认退出？",
                new DialogButton[]{new DialogButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (!timeIsFlag) {
                            // Resumes ticking after a 1000 ms delay unless event flag 1 has
                            // stopped the timer for good.
                            handler.postDelayed(runnable, 1000);
                        }
                        dialog.cancel();
                    }
                }), new DialogButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                        // The timer stays stopped from here on, because neither quit callback
                        // restarts it, even when the quit fails.
                        removeCallbacks();
                        quitTest(dialog);
                    }
                })});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the quit dialog and returns false without passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
