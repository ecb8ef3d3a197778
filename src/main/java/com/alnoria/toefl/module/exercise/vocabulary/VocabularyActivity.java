/*
 * Runs a timed vocabulary quiz: the word questions come from the intent extras, from the
 * presenter, or from one of two network calls, and are shown one per page in a pager that cannot
 * be swiped. revMsg reads the launch flags, and init uses them to pick the source: removeWord
 * first, then isJob, then vocabularyStatus. A Handler ticks once a second while isTimekeeping is
 * set, and it starts only after both the countdown dialog has closed and the data is marked as
 * loaded, whichever comes second. Answering the last page submits the results, through the
 * presenter or a direct job call, and then opens VocabularyExerciseReportActivity with the results
 * bundled.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.api.AlriNorServiceContract;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.ShareResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularySubmitParam;
import com.alnoria.toefl.module.home.model.BaseBean;
import com.alnoria.toefl.module.home.model.SubmitRespBean;
import com.alnoria.toefl.module.home.model.VocabularyExerciseRespJobBean;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ParseXmlUtilss;
import com.alnoria.toefl.utils.RedoTaskUtil;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.utils.view.LazyViewPager;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VocabularyActivity extends BaseActivity implements VocabularyView {
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.vp_question)
    LazyViewPager vpQuestion;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;//提交  显示的

    /**
     * Gets onResume, onDestroy and every touch event forwarded to it; it is created in
     * loadViewLayout, and the null checks cover any callback that comes earlier.
     */
    RedoTaskUtil redoTaskUtil;

    /**
     * Defaults to 9, and revMsg reads "ModuleId" with the same default; it is sent as the module
     * id on submit and passed on to the report.
     */
    int moduleId = 9;
    /**
     * Elapsed seconds, one per handler tick; it is sent as the spend time on submit, so 95 ticks
     * submit "95".
     */
    private long spendTime = 0;

    private VocabularyAdapter mAdapter;
    private VocabularyExerciseResp vocabularyExerciseResp;
    private VocabularyPresenter presenter;
    private ArrayList<WordsInfo> wordsInfoList;//试题
    /**
     * Gates the tick chain: the handler reschedules itself only while this is true, so clearing it
     * stops counting at the next tick.
     */
    private boolean isTimekeeping = false;
    /**
     * Together with isEndCountdown, decides who starts the timer: bindVocabularyResp starts it if
     * the countdown is already over, and the countdown's dismiss starts it if data is already
     * loaded.
     */
    private boolean isLoadData = false;
    private boolean isEndCountdown = false;
    /**
     * Snapshot of isTimekeeping taken in onStop, so onRestart resumes only a timer that was
     * running when the screen left.
     */
    private boolean wasTimekeeping = false;
    private Context mContext;
    private Bundle bundle;
    private String mStartTime;
    private String originName;
    private int groupId;
    /**
     * Taken from the adapter at submit time and passed to the report.
     */
    private int rate;
    /**
     * 0 uses the bundled "wordsInfoList", 1 is the wrong-word book (timer hidden, no auto-submit),
     * and any other value, including the -1 default, fetches through the presenter.
     */
    private int vocabularyStatus;
    private int sequenceNumber;
    boolean removeWord;
    boolean isJob;
    private TextView tv_title;
    private TextView tv_time;
    private int exerciseId;
    private int dayId;

    /**
     * Each message adds one second, redraws the time and posts the next message, so exactly one
     * pending message keeps the chain alive; restart sites call removeMessages(0) first so that
     * two chains never count at double speed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isTimekeeping) {
                spendTime++;
                tv_time.setText(TimeUtil.getConsumeTime(spendTime));
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (redoTaskUtil != null) {
            redoTaskUtil.onResume();
        }
    }

    /**
     * The try keeps a failure in detachView, including a presenter that init never created, from
     * skipping super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (redoTaskUtil != null) {
            redoTaskUtil.onDestroy();
        }
        try {
            presenter.detachView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (redoTaskUtil != null) {
            redoTaskUtil.dispatchTouchEvent();

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * beginTimer and startTimer belong to the base class; this class sets beginTimer whenever it
     * starts or stops its own tick chain.
     */
    @Override
    protected void loadViewLayout() {
        mContext = this;
        setContentView(R.layout.vocabulary_activity);
        ButterKnife.bind(this);
        redoTaskUtil = new RedoTaskUtil(this);
        beginTimer = false;
        setLeftBackVisible(false);
        setTimerTitle1();
        // tv_title and tv_time live in this inflated action-bar view, not in the content layout,
        // so they must exist before init writes the title or hides the time.
        View view = View.inflate(this, R.layout.vocabulary_title, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view, params);
        }
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {
        // Starts with an empty list; setData later hands the adapter the real list, and init or
        // bindVocabularyResp replaces this field.
        wordsInfoList = new ArrayList<>();
        mAdapter = new VocabularyAdapter(mContext, wordsInfoList);
        vpQuestion.setAdapter(mAdapter);
        // Swiping is disabled; pages only advance through the adapter callback
        vpQuestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        vpQuestion.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based and the display is 1-based, so page 2 of 10 shows " 3/10".
                updateProgress(position + 1, wordsInfoList.size());
                tvProgress.setText(" " + (position + 1) + "/" + wordsInfoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter reports the position just answered; the pager moves one page on, and
        // answering the final position (for example 19 of 20 words) stops the timer and ends the
        // round.
        mAdapter.setCallBack(new VocabularyAdapter.CallBack() {
            @Override
            public void callBack(int position) {
                vpQuestion.setCurrentItem(position + 1);
                if (position == wordsInfoList.size() - 1) {
                    isTimekeeping = false;
                    beginTimer = false;
                    removeTimeerCallbacks();
                    // The wrong-word book only hides the submit bar; every other status submits at
                    // once.
                    if (vocabularyStatus == 1) {
                        llSubmit.setVisibility(View.INVISIBLE);
                    } else {
                        submitVocabulary();
                    }

                }
            }
        });
    }

    /**
     * revMsg must run before the branch, and the presenter must be attached before any fetch;
     * showPrompt runs on every path, so the countdown dialog appears while data may still be
     * loading.
     */
    @Override
    protected void init() {
        //获取传递过来的词汇配置
        revMsg();
        presenter = new VocabularyPresenterImpl(this);
        presenter.attachView(this);//实际是一个VocabularyView
        if (removeWord) {
            askNet();//删除词汇时走的这个接口
        } else if (isJob) {
            askNetJob();
        } else {
            tv_title.setText(originName);
            if (vocabularyStatus == 0) {
                //获取了数据直接做setData（）
                wordsInfoList = bundle.getParcelableArrayList("wordsInfoList");
                setData(wordsInfoList);

            } else if (vocabularyStatus == 1) {
                //这个状态就是错词本情况
                tv_time.setVisibility(View.GONE);
                wordsInfoList = bundle.getParcelableArrayList("wrongArrayList");
                setData(wordsInfoList);
            } else {
                presenter.getVocabulary(sequenceNumber);
            }
        }
        showPrompt();
    }

    /**
     * When removeWord is true nothing else is read, so bundle stays null and the ints keep their
     * defaults until bindVocabularyResp sets groupId from the response.
     */
    private void revMsg() {
        removeWord = getIntent().getBooleanExtra("removeWord", false);
        try {
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!removeWord) {
            if (isJob) {
                bundle = getIntent().getExtras();
                moduleId = bundle.getInt("ModuleId", 9);
                originName = bundle.getString("OriginName");
                sequenceNumber = bundle.getInt("sequenceNumber");
                groupId = bundle.getInt("group_id");
                exerciseId = bundle.getInt("exerciseId");
                dayId = bundle.getInt("dayId");
                // A missing key yields -1, which init routes to the presenter fetch.
                vocabularyStatus = bundle.getInt("vocabularyStatus", -1);
                isLoadData = bundle.getBoolean("isLoadData", false);

            } else {
                bundle = getIntent().getExtras();
                moduleId = bundle.getInt("ModuleId", 9);
                originName = bundle.getString("OriginName");
                sequenceNumber = bundle.getInt("sequenceNumber");
                groupId = bundle.getInt("group_id");
                exerciseId = bundle.getInt("exerciseId");
                dayId = bundle.getInt("dayId");
                vocabularyStatus = bundle.getInt("vocabularyStatus", -1);
                isLoadData = bundle.getBoolean("isLoadData", false);
            }
        }
    }

    //背词求词接口
    void askNet() {
        showLoading("正在加载");
        ServiceApi.getInstance().getServiceContract(AlriNorServiceContract.class)
                .vocabularyWrongCounterRemove(new Callback<VocabularyExerciseResp>() {
                    @Override
                    public void success(VocabularyExerciseResp model, Response response) {
                        try {
                            stopLoading();
                            List<VocabularyExerciseResp.QuestionsBean> questions = model.getQuestions();
                            ArrayList<WordsInfo> wordsInfoList1 = new ArrayList<WordsInfo>();
                            if (questions != null && questions.size() != 0) {
                                for (int i = 0; i < questions.size(); i++) {
                                    WordsInfo wordsInfo = ParseXmlUtilss.parseWordsInfo(questions.get(i).getContent());
                                    wordsInfo.setQuestionId("" + questions.get(i).getId());
                                    wordsInfoList1.add(wordsInfo);
                                }
                            }
                            // Any exception in parsing or binding is caught after stopLoading, so
                            // the pager is then left as it was.
                            bindVocabularyResp(wordsInfoList1, model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askNet();
                            }
                        });

                    }

                });
    }

    /**
     * Loads the job's words by groupId and follows the same parse-and-bind path as askNet.
     */
    void askNetJob() {
        showLoading("正在加载");
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class)
                .appJobVocabulary(groupId + "", new Callback<VocabularyExerciseRespJobBean>() {
                    @Override
                    public void success(VocabularyExerciseRespJobBean model, Response response) {
                        try {
                            stopLoading();
                            List<VocabularyExerciseResp.QuestionsBean> questions = model.body;
                            ArrayList<WordsInfo> wordsInfoList1 = new ArrayList<WordsInfo>();
                            if (questions != null && questions.size() != 0) {
                                for (int i = 0; i < questions.size(); i++) {
                                    WordsInfo wordsInfo = ParseXmlUtilss.parseWordsInfo(questions.get(i).getContent());
                                    wordsInfo.setQuestionId("" + questions.get(i).getId());
                                    wordsInfoList1.add(wordsInfo);
                                }
                            }
                            // Only the group id is carried over, taken from the first question; an
                            // empty body makes get(0) throw, which is caught, so nothing is bound.
                            VocabularyExerciseResp model1 = new VocabularyExerciseResp();
                            model1.setGroup_id(model.body.get(0).groupId);
                            bindVocabularyResp(wordsInfoList1, model1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askNetJob();
                            }
                        });

                    }

                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (R.id.share == item.getItemId()) {
            presenter.getShareUrl();
        }
        return super.onOptionsItemSelected(item);
    }

    private void share(ShareResp shareResp) {
        ToolsPreferences.getPreferences("id", 0);
        UmShare.share(this, shareResp.getUserUrl(), String.format("VIP YOUNG%s向你发起了英语单词挑战攻击，立即去应战", getName()), "你的好友正在等你哟", R.drawable.ic_share);
    }

    /**
     * Prefers the stored nickname; otherwise it uses the username and masks it when it matches the
     * mobile-number pattern: 13812345678 keeps substring(0,3) "138" and substring(7,11) "5678",
     * giving "138****5678".
     */
    private String getName() {
        String name;
        if (TextUtils.isEmpty(ToolsPreferences.getPreferences("nickname"))) {
            name = ToolsPreferences.getPreferences("username");
            // Mask the middle digits of a mobile number
            Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
            if (p.matcher(name).matches()) {
                name = name.substring(0, 3) + "****" + name.substring(7, 11);
            }
        } else {
            name = ToolsPreferences.getPreferences("nickname");
        }
        return name;
    }

    /**
     * Stores the response and the list, takes groupId from the response, and marks data as loaded;
     * it starts the timer here only if the countdown has already ended and timing isn't running,
     * recording mStartTime at that moment.
     */
    @Override
    public void bindVocabularyResp(ArrayList<WordsInfo> wordsInfoList, VocabularyExerciseResp vocabularyExerciseResp) {
        this.vocabularyExerciseResp = vocabularyExerciseResp;
        this.wordsInfoList = wordsInfoList;
        groupId = vocabularyExerciseResp.getGroup_id();
        setData(wordsInfoList);
        isLoadData = true;
        if (!isTimekeeping && isEndCountdown) {
            beginTimer = true;
            startTimer(beginTimer);
            isTimekeeping = true;
            handler.sendEmptyMessageDelayed(0, 1000);
            mStartTime = TimeUtil.getCurrentTimeString();
        }
    }

    /**
     * Resets the pager's adapter before loading the list; the progress always starts at 1 of n, so
     * 25 words show " 1/25" and an empty list shows " 1/0".
     */
    private void setData(List<WordsInfo> wordsInfoList) {
        vpQuestion.setAdapter(mAdapter);
        mAdapter.setData(wordsInfoList);
        tvProgress.setText(" " + 1 + "/" + wordsInfoList.size());
        updateProgress(1, wordsInfoList.size());
    }

    /**
     * Reuses the incoming extras bundle when there is one, so the launch values travel on to the
     * report together with the results; finish removes the quiz, so Back doesn't return to it.
     */
    @Override
    public void bindSubmitVocabularyResp(SubmitResp submitResp) {
        Intent intent_report = new Intent(mContext, VocabularyExerciseReportActivity.class);
        if (bundle == null) bundle = new Bundle();
        bundle.putBoolean("removeWord", removeWord);
        bundle.putBoolean("IS_JOB", isJob);
        bundle.putInt("ModuleId", moduleId);
        bundle.putInt("Status", submitResp.getStatus());
        bundle.putString("OriginName", originName);
        bundle.putString("speed", submitResp.getAvg_speed() + "");
        bundle.putInt("group_level", submitResp.getGroup_level());
        bundle.putInt("rate", rate);
        // The adapter supplies the wrong answers, and the full list is sent too so the report can
        // show both.
        bundle.putParcelableArrayList("wrongArrayList", mAdapter.getWronges());
        bundle.putParcelableArrayList("wordsInfoList", wordsInfoList);
        bundle.putInt("isDone", 0);
        intent_report.putExtras(bundle);
        startActivity(intent_report);
        finish();
    }

    //提交工作单的单词
    void submitJobVocabulary() {
        VocabularySubmitParam vocabularySubmitParam = new VocabularySubmitParam();
        vocabularySubmitParam.setModuleId(moduleId + "");
        rate = mAdapter.getRate();
        vocabularySubmitParam.setRate(rate + "");
        vocabularySubmitParam.setPlanDayId(dayId);
        vocabularySubmitParam.setExerciseId(exerciseId);
        vocabularySubmitParam.setStartTime(mStartTime);
        vocabularySubmitParam.groupId = groupId;
        vocabularySubmitParam.spendTime = spendTime + "";
        vocabularySubmitParam.wrongResults = mAdapter.getAllAnswer();
        vocabularySubmitParam.setEndTime(TimeUtil.getCurrentTimeString());
        MyProgressDialog.waitFor("加载中...", this);
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class)
                .submitJobVocabulary(vocabularySubmitParam, new Callback<SubmitRespBean>() {
                    @Override
                    public void success(SubmitRespBean baseBean, Response response) {
                        // Builds the same report bundle as bindSubmitVocabularyResp, except that
                        // no "Status" key is set and speed and level come from the job response
                        // body.
                        Intent intent_report = new Intent(mContext, VocabularyExerciseReportActivity.class);
                        if (bundle == null) bundle = new Bundle();
                        bundle.putBoolean("removeWord", removeWord);
                        bundle.putBoolean("IS_JOB", isJob);
                        bundle.putInt("ModuleId", moduleId);
                        bundle.putString("OriginName", originName);
                        bundle.putString("speed", baseBean.body.avgSpeed + "");
                        bundle.putInt("group_level", baseBean.body.groupLevel);
                        bundle.putInt("rate", rate);
                        bundle.putParcelableArrayList("wrongArrayList", mAdapter.getWronges());
                        bundle.putParcelableArrayList("wordsInfoList", wordsInfoList);
                        bundle.putInt("isDone", 0);
                        intent_report.putExtras(bundle);
                        startActivity(intent_report);
                        finish();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        MyProgressDialog.hitePD();
                        // Restoring the submit bar lets the user retry by hand; the wrong-word
                        // book keeps it hidden, matching the end-of-quiz branch.
                        if (vocabularyStatus == 1) {
                            llSubmit.setVisibility(View.INVISIBLE);
                        } else {
                            llSubmit.setVisibility(View.VISIBLE);
                        }
                        if (error.getResponse() != null) {
                            // Below 500 the error body is read as BaseBean to show its message,
                            // falling back to the exception message; a server error shows the
                            // exception message, and no response at all shows the fixed network
                            // notice.
                            if (error.getResponse().getStatus() < 500) {
                                BaseBean baseBean = (BaseBean) error.getBodyAs(BaseBean.class);
                                ToastUtil.show(getApplicationContext(), baseBean != null ? baseBean.message : error.getMessage());
                            } else {
                                ToastUtil.show(getApplicationContext(), error.getMessage());
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                        }
                    }
                });
    }

    @Override
    public void bindVocabularyShare(ShareResp shareResp) {
        share(shareResp);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes timing when the screen returns from the background, if it was running at stop;
        // onStop pauses it by clearing the flag, which ends the tick chain.
        if (wasTimekeeping) {
            beginTimer = true;
            startTimer(beginTimer);
            isTimekeeping = true;
            // Clears any tick still queued from before the stop, so only one chain runs after
            // resuming.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must be read before isTimekeeping is cleared on the next lines, or onRestart would never
        // resume.
        wasTimekeeping = isTimekeeping;
        beginTimer = false;
        isTimekeeping = false;
    }

    @Override
    protected boolean backPress() {
        // Back always asks for confirmation and is reported as handled.
        showDialog();
        return true;
    }

    /**
     * The intro dialog leads into a countdown; when the countdown closes it marks itself done and
     * starts timing only if data is loaded, otherwise bindVocabularyResp starts it once data
     * arrives.
     */
    private void showPrompt() {
        MyDialog.showVocalbularyDialog(mContext, getResources().getString(R.string.vocal_dialog), "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.dlgHomeWork.cancel();
                MyDialog.showCountdown(mContext, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        isEndCountdown = true;
                        if (isLoadData) {
                            beginTimer = true;
                            startTimer(beginTimer);
                            isTimekeeping = true;
                            handler.sendEmptyMessageDelayed(0, 1000);
                            mStartTime = TimeUtil.getCurrentTimeString();
                        }
                    }
                });
            }
        });
    }

    private void showDialog() {
        // Pauses counting while the dialog is open: the next tick sees the flag cleared and
        // doesn't reschedule.
        isTimekeeping = false;
        MyDialog.showDgLisVocSave(mContext, "退出", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Staying resumes counting; removing pending messages first keeps a single tick
                // chain.
                MyDialog.dlgHomeWork.cancel();
                isTimekeeping = true;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);

            }
        });
    }

    /**
     * Wired by the generated binding through a debouncing click listener, so rapid repeat taps are
     * dropped.
     */
    @OnClick(R.id.tv_submit)
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitVocabulary();
                break;
        }
    }

    /**
     * Non-job rounds go through the presenter as the parameter's string form; removeWord rounds
     * use getAllAnswer1 and submitVocabulary1, and all others use getAllAnswer and
     * submitVocabulary.
     */
    private void submitVocabulary() {
        if (isJob) {
            submitJobVocabulary();
        } else {
            VocabularySubmitParam vocabularySubmitParam = new VocabularySubmitParam();
            vocabularySubmitParam.setModuleId(moduleId + "");
            vocabularySubmitParam.setGroup_id(groupId);
            rate = mAdapter.getRate();
            vocabularySubmitParam.setRate(rate + "");
            if (removeWord) {
                vocabularySubmitParam.setWrong_results(mAdapter.getAllAnswer1());
            } else {
                vocabularySubmitParam.setWrong_results(mAdapter.getAllAnswer());
            }
            vocabularySubmitParam.setSpend_time(spendTime + "");
            //工作单时启动的属性
            vocabularySubmitParam.setPlanDayId(dayId);
            vocabularySubmitParam.setExerciseId(exerciseId);
            vocabularySubmitParam.setStartTime(mStartTime);
            vocabularySubmitParam.setEndTime(TimeUtil.getCurrentTimeString());
            // The progress dialog stays open until the presenter reports back; the 204 branch of
            // isFailure hides it on failure.
            MyProgressDialog.waitFor("加载中...", this);
            if (removeWord) {
                presenter.submitVocabulary1(vocabularySubmitParam.toString());
            } else {
                presenter.submitVocabulary(vocabularySubmitParam.toString());
            }

        }
    }

    /**
     * Code 203 only clears the timing flag, and 204 hides the progress dialog and restores the
     * submit bar as the job failure path does; every code then shows the network message with
     * errorCode appended.
     */
    @Override
    public void isFailure(int code, int errorCode, BaseInfo info) {
        switch (code) {
            case 203:
                isTimekeeping = false;
                break;
            case 204:
                MyProgressDialog.hitePD();
                if (vocabularyStatus == 1) {
                    llSubmit.setVisibility(View.INVISIBLE);
                } else {
                    llSubmit.setVisibility(View.VISIBLE);
                }
        }
        ToastUtil.show(mContext, getString(R.string.not_good_net) + " " + errorCode);
    }

}
