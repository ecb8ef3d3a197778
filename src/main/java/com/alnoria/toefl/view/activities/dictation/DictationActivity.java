/*
 * Runs a dictation exercise: it reads the group and exercise ids from the launching intent,
 * fetches the group's sentences, and pages through them with one DictationFragment per sentence.
 * The static isJob flag picks between the job service and the dictation service for both the fetch
 * and the final submit. Fragments call next with the user's answer and its comparison result; each
 * call appends a TranslateAnswer to mResult and either moves to the following page or, on the last
 * page, calls submit. A successful submit opens DictationReportActivity and closes this screen,
 * while a failed fetch shows a tap-to-retry page.
 */
package com.alnoria.toefl.view.activities.dictation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.DictationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.CompareResponse;
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.entity.TranslateAnswer;
import com.alnoria.toefl.entity.TranslateResponse;
import com.alnoria.toefl.entity.TranslateSubmitInfo;
import com.alnoria.toefl.module.home.model.SubmitRespBean;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.fragment.DictationFragment;
import com.alnoria.toefl.widgets.CustomViewPager;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DictationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setName as the page name for statistics and used as the log tag.
     */
    private static final String TAG = "DictationActivity";
    private CustomViewPager viewPager;
    private FragmentPagerAdapter viewPageAdapter;
    /**
     * Sentences for the group in page order; the pager adapter and next both index into this same
     * list.
     */
    private List<SentenceInfo> sentenceInfos = new ArrayList<>();
    private TextView vocabulary_word_index;
    private LinearLayout ll_index;
    private LinearLayout wait;
    /**
     * Read from the intent extra group_id (0 if absent) and sent with the fetch, the submit and
     * the report intent.
     */
    private int groupId;
    /**
     * 等待加载数据页面
     */
    private LinearLayout ll_voca_page;
    private JalrodexProgressDialog pd;
    private int mDayId;
    private String OriginName;
    /**
     * 用户答案集合
     */
    private List<TranslateAnswer> mResult = new ArrayList<>();
    /**
     * Sent under one of three field names chosen by from, and passed on to the report.
     */
    private int custom_exercise_id;
    private String sequence_number;
    /**
     * Values 0, 1 and 2 select the custom, history and live exercise id fields in submit; any
     * other value sets none of them.
     */
    protected int from;//自选填空提交方式

    @Override protected void loadViewLayout() {
        setContentView(R.layout.layout_dictation);
    }

    @Override protected void findView() {
        initView();
    }

    @Override protected void setListener() {
        ll_voca_page.setOnClickListener(this);
    }

    /**
     * Lets a caller lock or unlock paging; the null check allows calls before findView has run.
     */
    public void setCanScroll(boolean canScroll) {
        if (viewPager != null) {
            viewPager.setScanScroll(canScroll);
        }
    }

    /**
     * receiveMsg must run before execData, because it sets the groupId and isJob that the request
     * uses.
     */
    @Override protected void init() {
            /*初始化友盟页面统计*/
        setName(TAG);
        PushAgent.getInstance(this).onAppStart();
        GlobalApplication.getInstance().addActivity(this);
        //接收消息,并进行解析
        receiveMsg();
        execData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The submit dialog can be dismissed by touch or back, which does not stop the request;
        // both of its callbacks dismiss the dialog again.
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);

        vocabulary_word_index = (TextView) findViewById(R.id.vocabulary_word_index);
        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        wait = (LinearLayout) findViewById(R.id.wait);


        viewPager = (CustomViewPager) findViewById(R.id.lvoca_viewpage);
        ll_voca_page = (LinearLayout) findViewById(R.id.voca_page_have_no_wifi);
    }

    /**
     * Static, so it is shared by every instance of this class; receiveMsg overwrites it from
     * IS_JOB each time one starts.
     */
    public static boolean isJob;

    /**
     * 请求数据
     */
    private void execData() {
        // Cleared first so a retry from the no-network page does not append the sentences a second
        // time.
        sentenceInfos.clear();
        if (isJob) {
            ServiceApi.getInstance()
                    .getServiceContract(AlriNorJobServiceContract.class)
                    .appJobSentence(groupId + "", new Callback<TranslateResponse>() {
                        @Override public void success(TranslateResponse TranslateResponse,
                            Response response) {
                            // A job response without a body is treated as an error: the server
                            // message is shown and the screen closes.
                            if (TranslateResponse.body == null) {
                                ToastUtil.show(DictationActivity.this.getApplicationContext(),
                                    TranslateResponse.message + "");
                                finish();
                                return;
                            }
                            sentenceInfos.addAll(TranslateResponse.body);
                            addWordData();
                            hitePD();
                        }

                        // Shows the no-network page; tapping it calls onClick, which shows the
                        // wait layout and repeats this request.
                        @Override public void failure(RetrofitError error) {
                            wait.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            ll_voca_page.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            ServiceApi.getInstance()
                    .getServiceContract(DictationServiceContract.class)
                    .get(groupId, new Callback<TranslateResponse>() {
                        @Override public void success(TranslateResponse TranslateResponse,
                            Response response) {
                            // The dictation service returns its sentences through getResult rather
                            // than body.
                            sentenceInfos.addAll(TranslateResponse.getResult());
                            addWordData();
                            hitePD();
                        }

                        @Override public void failure(RetrofitError error) {
                            wait.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            ll_voca_page.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * 设置词汇内容
     */
    private void addWordData() {
        // On an empty list nothing is set on the pager and only a log line is written; hitePD
        // still makes the empty pager visible.
        if (sentenceInfos.size() > 0) {
            vocabulary_word_index.setText("1/" + sentenceInfos.size());
            viewPageAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), sentenceInfos);
            viewPager.setAdapter(viewPageAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                }

                @Override public void onPageSelected(int position) {
                    // Positions are 0-based, so selecting position 2 of 10 sentences shows 3/10.
                    vocabulary_word_index.setText((position + 1) + "/" + sentenceInfos.size());
                }

                @Override public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            Logger.e(TAG, "load data from xml fail");
        }
    }

    /**
     * 等待并弹出大等待图
     *
     * @param mes 说明话
     */
    public void waitFor(String mes) {
        // Shows the wait layout and hides both the pager and the no-network page.
        wait.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        ll_voca_page.setVisibility(View.GONE);
    }

    /**
     * 隐藏等待界面并显示ViewPager
     */
    private void hitePD() {
        wait.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 接受单词数据画面
     */
    private void receiveMsg() {
        Intent intent = getIntent();
        try {
            // A missing extra gives false, so the dictation service is used.
            isJob = intent.getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing extras default to 0; mDayId is sent as the plan day id on submit.
        this.groupId = intent.getIntExtra("group_id", 0);
        this.mDayId = intent.getIntExtra("dayId", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        setTimerTitle(OriginName);
    }


    /**
     * 展示对话框
     */
    private void showDialog() {
        // Confirming closes the activity without submitting the answers collected in mResult;
        // cancelling only closes the dialog.
        MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {
            @Override public void onClick(View v) {
                DictationActivity.this.finish();
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {
            @Override public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    /**
     * Back shows the exit dialog, and the event is still passed to super, so the base class's
     * handling of the key also runs.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//监控返回键
            showDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voca_page_have_no_wifi:
                //飞行模式下或者设备没有网络时
                waitFor("正在加载数据，请稍候......");
                execData();
                break;
        }
    }

    /**
     * Returns true after opening the same exit dialog as onKeyDown.
     */
    @Override protected boolean backPress() {
        showDialog();
        return true;
    }

    /**
     * 下一页(下一题,要调接口先)
     *
     * @param userAnswer 用户答案
     * @param response 返回值
     */
    public void next(String userAnswer, CompareResponse response) {
        // Guards calls from a fragment that arrive before findView has set the pager.
        if (viewPager == null) return;
        int currentItem = viewPager.getCurrentItem();
        TranslateAnswer answer = new TranslateAnswer();
        // The answer is tied to the page currently shown, so this must be called before the page
        // changes.
        answer.setQuestionId(sentenceInfos.get(currentItem).getQuestionId());
        sentenceInfos.get(currentItem).setUserAnswer(userAnswer);
        // The answer and comparison result are also stored on the sentence, and the job path sends
        // the sentence to the report.
        sentenceInfos.get(currentItem).setMemoryWriteVO(response.getResult());
        answer.setAnswer(userAnswer);
        answer.setCorrect(response.getCorrect());
        answer.setTotal(response.getTotal());
        // Pass is 1 only when every counted item is correct, e.g. 7 of 7; 5 of 7 gives 2.
        if (response.getCorrect() == response.getTotal()) {
            answer.setPass(1);
        } else {
            answer.setPass(2);
        }
        mResult.add(answer);
        // With 10 sentences, pages 0 to 8 advance by one page, and page 9 triggers submit instead.
        if (currentItem < sentenceInfos.size() - 1) {
            viewPager.setCurrentItem(currentItem + 1);
        } else {//如果是核对后的最后一题
            // submit
            submit();
        }
    }

    /**
     * 是不是最后一题
     *
     * @param currentItem 当前下标
     */
    public boolean hasNext(int currentItem) {
        // Returns true only for the last index, e.g. 9 when there are 10 sentences.
        if (currentItem == sentenceInfos.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提交用户答案
     */
    public void submit() {
        // Shown before the request and dismissed in both callbacks of either service.
        pd.show();

        TranslateSubmitInfo info = new TranslateSubmitInfo();
        info.setGroupId(groupId);
        info.setResults(mResult);
        if (from == 0) {
            info.setCustom_exercise_id(custom_exercise_id);
        } else if (1 == from) {
            info.setHistory_exercise_id(custom_exercise_id);
        } else if (2 == from) {
            info.setLive_exercise_id(custom_exercise_id);
        }
        // getStartTime and startTimeLong are inherited from the superclass.
        info.setStartTime(getStartTime());
        info.setEndTime(TimeUtil.getCurrentTimeString());
        info.setPlanDayId(mDayId);

        // Sums getTotal over all answers; this total is the count the speed is based on.
        int total = 0;
        for (TranslateAnswer answers : mResult) {
            total += answers.getTotal();
        }
        // The milliseconds are divided as longs before the conversion, so the elapsed time is
        // whole seconds, e.g. 95,400 ms gives 95.0. With a total of 120 the speed is 120 / 95.0 =
        // 1.263..., which rounds half up to 1.26. Under one second gives 0.0, and new BigDecimal
        // of the resulting infinity or NaN throws NumberFormatException.
        final double speed = (System.currentTimeMillis() - startTimeLong) / 1000;
        info.setAvgSpeed(new BigDecimal(total / speed).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue());

        // Job submits are judged by the success flag, and the report receives the returned speed,
        // the rate and the answered sentences.
        if (isJob) {
            ServiceApi.getInstance()
                    .getServiceContract(AlriNorJobServiceContract.class)
                    .submitJobWrite(info, new Callback<SubmitRespBean>() {
                        @Override public void success(SubmitRespBean apiResponse, Response response) {
                            pd.dismiss();
                            if (apiResponse.success) {
                                // 成功交卷进入报告页面
                                Intent intent = new Intent();
                                intent.setClass(DictationActivity.this,
                                        DictationReportActivity.class);
                                intent.putExtra("group_id", groupId);
                                intent.putExtra("custom_exercise_id", custom_exercise_id);
                                intent.putExtra("from", from);
                                intent.putExtra("OriginName", OriginName);
                                intent.putExtra("speed", apiResponse.body.avgSpeed);
                                intent.putExtra("rate", apiResponse.body.rate);
                                intent.putExtra("IS_JOB", isJob);
                                // The cast holds because sentenceInfos is created as an ArrayList,
                                // and SentenceInfo is Parcelable, as putParcelable in the pager
                                // adapter also requires.
                                intent.putParcelableArrayListExtra("sentenceInfos",
                                        (ArrayList<? extends Parcelable>) sentenceInfos);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(DictationActivity.this, "成绩提交失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override public void failure(RetrofitError error) {
                            pd.dismiss();
                            Toast.makeText(DictationActivity.this, "成绩提交失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        } else {
            ServiceApi.getInstance()
                    .getServiceContract(DictationServiceContract.class)
                    .submit(info, new Callback<ApiResponse>() {
                        @Override public void success(ApiResponse apiResponse, Response response) {
                            pd.dismiss();
                            // The dictation service signals success with status 0; its report
                            // intent carries no speed, rate or sentences.
                            if (apiResponse.getStatus() == 0) {
                                //成功交卷进入报告页面
                                Intent intent = new Intent();
                                intent.setClass(DictationActivity.this,
                                        DictationReportActivity.class);
                                intent.putExtra("group_id", groupId);
                                intent.putExtra("custom_exercise_id", custom_exercise_id);
                                intent.putExtra("from", from);
                                intent.putExtra("OriginName", OriginName);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(DictationActivity.this, "成绩提交失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override public void failure(RetrofitError error) {
                            pd.dismiss();
                            Toast.makeText(DictationActivity.this, "成绩提交失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        }
    }

    /**
     * Builds one DictationFragment per sentence, passing the sentence as a Parcelable under data
     * and its index under position. FragmentPagerAdapter calls getItem only for positions that
     * have no fragment yet.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list object as sentenceInfos, so getCount follows its size.
         */
        private List<SentenceInfo> Data;

        public MyFragmentPagerAdapter(FragmentManager fm, List<SentenceInfo> Data) {
            super(fm);
            this.Data = Data;
        }

        @Override public Fragment getItem(int position) {
            Fragment fragment = new DictationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", Data.get(position));
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override public int getCount() {
            return Data.size();
        }
    }
}
