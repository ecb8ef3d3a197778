/*
 * Runs a timed vocabulary exercise in a mode taken from the "vocabularyStatus" extra. Status 3
 * fetches a word group over HTTP and pages through 100 word views. Other statuses page through
 * views built from the shared wrong-word list. findView must run before setListener and init,
 * because both use the views it finds. setScoller moves one page forward, and setView updates the
 * prompt and counter, hides the page, then shows it again about 400 ms later. A one-second
 * runnable raises the shared GloableParameters.startTime. It starts once CountTimeActivity returns
 * COMPLETED or on restart, and it stops in onStop and while the exit dialog is open.
 */
package com.alnoria.toefl.baofen.read.vocabulary;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.DealEntity;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyViewPage;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomViewPager;
import com.alnoria.toefl.widgets.SaveScoreRetryView;

import de.greenrobot.event.EventBus;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class BaofenVocabularyExerciseActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * 3 means a fetched 100-word group and 4 means wrong-word review. receiveMsg sets it,
     * defaulting to 3.
     */
    private int status = -1;

    private TextView time_count;
    private CustomViewPager viewPager;
    private ViewPageAdapter viewPageAdapter;
    private View down_loading;
    private TextView vocabulary_tv_word;
    private TextView vocabulary_word_index;
    private ImageView iv_back;
    private ArrayList<View> list;
    private ArrayList<View> wrongList;
    private String vocabularyIndex = "1";
    private String wordsGroup = "";
    private LinearLayout ll_index;
    private TextView tv_title;
    private int userPlanId;
    private int dateSeq;
    private int groupID;
    private SaveScoreRetryView retry;
    private static final String TAG = "BaofenVocabularyExerciseActivity";
    /**
     * In status 4 this is replaced by GloableParameters.wrongLists itself, so it then shares that
     * list.
     */
    private List<WordsInfo> wordsWrongList = new ArrayList<WordsInfo>();
    /*
     * 标记是否显示计时
     */
    private boolean flag = true;
    /*
     * 记录是否已经开启了计时器
     */
    int isRecordTime = 0;
    /**
     * Zero-based page shown now. Only setScoller moves it forward.
     */
    private int index = 0;
    /**
     * Set once the 100 word views exist. It gates the exit dialog, the back handling and the timer
     * start.
     */
    private boolean hadData = false;
    private boolean isLodingFinsh;
    /**
     * Never set in this class. When true, it stops the timer from restarting after the dialog is
     * cancelled and in onRestart.
     */
    public boolean timeIsFlag;
    private boolean isShowDialog = false;
    /**
     * Static, and set in init to the activity created most recently.
     */
    private static BaofenVocabularyExerciseActivity instance;
    /**
     * 基础单词
     *
     * @return list
     */
    public List<WordsInfo> getList() {
        // Returns the shared global list itself, not a copy.
        return GloableParameters.wordsAllList_ll;
    }

    public List<WordsInfo> getWrongList() {
        return wordsWrongList;
    }
    private int group_sqe;
    /**
     * Created with the activity, so messages arrive on the main thread. It shows the page at index
     * as index stands when the message arrives.
     */
    Handler showPageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (status == 3) {
                list.get(index).setVisibility(View.VISIBLE);
            } else {
                wrongList.get(index).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.baofen_vocabulary_view_page);

    }

    @Override
    protected void findView() {
        initView();

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        time_count.setOnClickListener(this);
        retry.setOnRetryListener(this);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        time_count.setVisibility(View.GONE);
        instance = this;
        setName(TAG);
        PushAgent.getInstance(this).onAppStart();
        GlobalApplication.getInstance().addActivity(this);
        receiveMsg();
        // A wordsAllList_ll of exactly 100 words counts as complete and is copied into
        // wordsAllList. Any other size, for example 37, is rebuilt from wordsAllList.
        if (GloableParameters.wordsAllList_ll != null && GloableParameters.wordsAllList_ll.size() != 100) {
            GloableParameters.wordsAllList_ll.clear();
            GloableParameters.wordsAllList_ll.addAll(GloableParameters.wordsAllList);
        } else {
            GloableParameters.wordsAllList.clear();
            GloableParameters.wordsAllList.addAll(GloableParameters.wordsAllList_ll);
        }
        execData();
        // group_sqe defaults to 1, so a missing extra titles the screen "Unit 1".
        tv_title.setText("Unit " + group_sqe);

    }
    private void initView() {

        vocabulary_tv_word = (TextView) findViewById(R.id.vocabulary_tv_word);
        vocabulary_word_index = (TextView) findViewById(R.id.vocabulary_word_index);
        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        down_loading = findViewById(R.id.down_loading);
        iv_back = (ImageView) findViewById(R.id.voca_viewpage_shu);
        viewPager = (CustomViewPager) findViewById(R.id.lvoca_viewpage);
        time_count = (TextView) findViewById(R.id.time_count);
        tv_title = (TextView) findViewById(R.id.voca_viewpage_tv_title);
        retry = (SaveScoreRetryView) findViewById(R.id.retry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wordsAllList is cleared only in status 3, while the wrong-word list is cleared in every
        // mode.
        if (status == 3) {
            GloableParameters.wordsAllList.clear();
        }
        GloableParameters.wordsInfoWrongList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断是从哪里进入的并选择对应加载类型
     */
    private void execData() {
        // Status 3 shows its pages only after the network reply. Other statuses build their pages
        // right away from the wrong-word list.
        if (status == 3) {
            requestData();
        } else {
            addWrongData();
            setView();
            down_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 自动滑屏
     */
    public void setScoller() {
        // Makes the current page visible before leaving it, moves the pager one page forward, then
        // lets setView prepare the new index.
        if (index < 100) {
            if (status == 3) {
                list.get(index).setVisibility(View.VISIBLE);
            } else {
                wrongList.get(index).setVisibility(View.VISIBLE);
            }
            viewPager.setScanScroll(false);
            viewPager.setCurrentItem(index + 1);
            index++;
            setView();
        }
    }

    /**
     * 根据index设置标题
     */
    void setView() {
        // The current page is hidden so the prompt appears first. In status 3, index 4 shows "
        // 5/100". In review mode with 3 wrong words, index 0 shows " 1/3".
        ll_index.setVisibility(View.VISIBLE);
        vocabulary_tv_word.setVisibility(View.VISIBLE);
        if (status != 3) {

            wrongList.get(index).setVisibility(View.GONE);
            vocabulary_tv_word.setText(GloableParameters.wrongLists
                    .get(index).getPrompt());
            vocabulary_word_index
                    .setText(" " + (index + 1) + "/" + wordsWrongList.size());
        } else {
            vocabulary_tv_word.setText(GloableParameters.wordsAllList_ll
                    .get(index).getPrompt());
            vocabulary_word_index.setText(" " + (index + 1) + "/100");

            list.get(index).setVisibility(View.GONE);
        }

        // The sleep runs off the main thread. Its message is handled by showPageHandler, which
        // makes the page visible on the main thread.
        new Thread() {

            @Override
            public void run() {
                SystemClock.sleep(400);
                showPageHandler.sendEmptyMessage(0);

            }
        }.start();
    }

    private void requestData() {
        showLoading();
        // With group 2, the query ends in "sequence_number=2".
        String vocabulary_url = Constant.VOCABULARY_GROUPS + "sequence_number=" + group_sqe;
        // the group's words, read as the free practice's unit reads them
        new FinalHttp().get(vocabulary_url, null, null, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (!VocabularyViewPage.fillWords(t)) {
                    showFailure();
                    return;
                }
                // the word pages read wordsAllList, the titles wordsAllList_ll: kept alike, as init does
                GloableParameters.wordsAllList.clear();
                GloableParameters.wordsAllList.addAll(GloableParameters.wordsAllList_ll);
                addWordData();
                setView();
                showSuccess();
                // The request code 199 is matched in onActivityResult, which starts the timer when
                // this screen returns COMPLETED.
                startActivityForResult(new Intent(BaofenVocabularyExerciseActivity.this, CountTimeActivity.class), 199);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // This shows the retry view. A click with id R.id.retry calls requestData again.
                showFailure();
            }
        });
    }

    public CustomViewPager getViewPager() {
        return viewPager;
    }

    /**
     * @return instance
     */
    public static BaofenVocabularyExerciseActivity getInstance() {
        return instance;
    }

    /**
     * 为ViewPage设置单词数据
     */
    private void addWordData() {
        hadData = true;
        list = new ArrayList<View>();
        // Builds exactly 100 pages, one per position from 0 to 99. Each page gets the plan, date
        // and group ids taken from the intent.
        for (int i = 0; i < 100; i++) {

            BaofenVocabularyWordView vocabularyWord = new BaofenVocabularyWordView(this,
                    i, wordsGroup, userPlanId, dateSeq, groupID, group_sqe);
            View view = vocabularyWord.getView();
            list.add(view);
        }
        viewPageAdapter = new ViewPageAdapter(list);
        viewPager.setAdapter(viewPageAdapter);

        time_count.setVisibility(View.VISIBLE);
        if (isRecordTime == 0 && isShowDialog && hadData) {
            handler.postDelayed(runnable, 1000);
            isRecordTime = 1;
        }
        // onRestart checks this before restarting the timer.
        isLodingFinsh = true;
    }

    private void addWrongData() {
        // Pages are built only for status 4.
        if (status == 4) {
            wrongList = new ArrayList<View>();

            wordsWrongList = GloableParameters.wrongLists;
            for (int i = 0; i < wordsWrongList.size(); i++) {
                BaofenVocabularyWrongWordView vocabularyWrongWord = new BaofenVocabularyWrongWordView(
                        this, i, 0, wordsGroup);
                View view = vocabularyWrongWord.getView();
                wrongList.add(view);
            }
        }
        viewPageAdapter = new ViewPageAdapter(wrongList);
        viewPager.setAdapter(viewPageAdapter);
    }

    /**
     * showSuccess, showLoading and showFailure switch between three exclusive states: content,
     * spinner, and retry view.
     */
    private void showSuccess() {
        ll_index.setVisibility(View.VISIBLE);
        vocabulary_tv_word.setVisibility(View.VISIBLE);

        viewPager.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        down_loading.setVisibility(View.GONE);

    }

    private void showLoading() {
        ll_index.setVisibility(View.GONE);
        vocabulary_tv_word.setVisibility(View.GONE);

        viewPager.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        down_loading.setVisibility(View.VISIBLE);

    }

    private void showFailure() {
        ll_index.setVisibility(View.GONE);
        vocabulary_tv_word.setVisibility(View.GONE);

        viewPager.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        down_loading.setVisibility(View.GONE);
        retry.setRetryCompleted();
    }

    private void receiveMsg() {
        Intent intent = getIntent();

        // Missing extras default to status 3, group 1 and ids 0.
        status = intent.getIntExtra("vocabularyStatus", 3);
        group_sqe = intent.getIntExtra("vocabularySqe", 1);
        vocabularyIndex = intent.getStringExtra("vocabularyIndex");
        wordsGroup = String.valueOf(vocabularyIndex);
        userPlanId = intent.getIntExtra("userPlanId", 0);
        dateSeq = intent.getIntExtra("dateSeq", 0);
        groupID = intent.getIntExtra("vocabularyId", 0);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the player that finished and releases it.
        mp.stop();
        mp.release();
    }

    /**
     * 计时器
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Reschedules itself every 1000 ms. removeCallbacks is the only thing here that ends
            // the loop.
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }

    };

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The count keeps going while the display is hidden, so hiding the time does not pause
            // it.
            GloableParameters.startTime++;
            if (flag) {
                time_count.setText(TimeUtil
                        .getConsumeTime(GloableParameters.startTime));
            } else {
                time_count.setText("");
            }
        }
    };

    private void showDialog() {
        // The timer is paused while the dialog is open. Confirming finishes the activity, and
        // cancelling restarts the timer unless timeIsFlag is set.
        removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyDialog.dlgHomeWork.cancel();
                if (!timeIsFlag) {
                    handler.postDelayed(runnable, 1000);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // In status 3 before the data loads, the press goes straight to super. In status 4 the
            // activity finishes, and the press still reaches super.
            if (status == 3 && hadData) {
                showDialog();
                return true;
            } else if (status == 4) {
                finish();
            }

        }
        // super is called unless the exit dialog is shown.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voca_viewpage_shu:
                if (status == 3 && hadData) {
                    showDialog();
                } else if (status == 4) {
                    finish();
                    GloableParameters.wordsInfoWrongList.clear();
                }

                break;
            case R.id.time_count:
                // Switches only the display, since the ticks go on either way.
                if (flag) {
                    flag = false;
                    time_count.setText("");
                } else {
                    flag = true;
                    time_count.setText(TimeUtil
                            .getConsumeTime(GloableParameters.startTime));
                }
                break;
            case R.id.retry:
                requestData();
                break;
        }

    }

    public void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // The timer restarts only in status 3, after it has been started (1) or stopped before
        // starting (2), once loading has finished, with no dialog showing and timeIsFlag false.
        if (status == 3 && (isRecordTime == 1 || isRecordTime == 2) && isLodingFinsh && ((MyDialog.dlgHomeWork == null || !MyDialog.dlgHomeWork
                .isShowing())) && status != 4 && !timeIsFlag) {
            handler.postDelayed(runnable, 1000);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping before the timer has ever run records 2. After that, onRestart can start the
        // timer, while onActivityResult, which checks for 0, no longer does.
        if (isRecordTime == 0) {
            isRecordTime = 2;
        }
        removeCallbacks();
    }

    /**
     * 关闭该界面
     */

    public void onEvent(DealEntity deal) {

        // Any DealEntity with status 1 sent on the default EventBus closes this screen.
        if (deal.getStatus() == 1) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 199 is the request code used when requestData opens CountTimeActivity.
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            if (status == 3 && isRecordTime == 0 && hadData) {
                handler.postDelayed(runnable, 1000);
                isRecordTime = 1;
            }
        }
    }
}
