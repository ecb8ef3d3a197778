/*
 * Runs one group of sentence-translation exercises. It reads the group and context ids from the
 * launching intent, fetches the group's sentences over Retrofit, and pages through them with one
 * TranslateFragment per sentence. Each answer comes back through next, which records it against
 * the current sentence. next then either advances the pager or, on the last page, submits all
 * answers. sentenceInfos and mResult are shared by the pager, the answer path and the submission.
 * A successful submit opens TranslateReportActivity with the same context and closes this screen.
 */
package com.alnoria.toefl.view.activities.translate;

import android.content.Intent;
import android.os.Bundle;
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
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.TranslateServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.entity.TranslateAnswer;
import com.alnoria.toefl.entity.TranslateResponse;
import com.alnoria.toefl.entity.TranslateSubmitInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.fragment.TranslateFragment;
import com.alnoria.toefl.widgets.CustomViewPager;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TranslateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TranslateActivity";

    /**
     * Sentences of the current group, filled by execData. The pager adapter holds this same list
     * object, so it is cleared and refilled in place rather than replaced.
     */
    private List<SentenceInfo> sentenceInfos = new ArrayList<SentenceInfo>();
    /**
     * Answers in the order next was called, one per page turn. submit sends all of them, and they
     * are passed on to the report.
     */
    private List<TranslateAnswer> mResult = new ArrayList<TranslateAnswer>();

    // 当前组ID
    private int groupId;
    private int mDayId;
    private String OriginName;
    private int custom_exercise_id;
    /**
     * Launch context from the intent. A value of 0, 1 or 2 chooses which exercise-id field submit
     * fills with custom_exercise_id, and the value is forwarded to the report.
     */
    protected int from;

    private TextView vocabulary_word_index;
    private LinearLayout wait;
    private LinearLayout ll_index;
    private CustomViewPager viewPager;
    private JalrodexProgressDialog pd;
    private FragmentPagerAdapter viewPageAdapter;

    private LinearLayout ll_voca_page;
    private String sequence_number;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_translate);
    }

    @Override
    protected void findView() {
        initView();
    }

    @Override
    protected void setListener() {
        ll_voca_page.setOnClickListener(this);
    }

    /**
     * Lets fragments lock or unlock swiping on the custom pager. It does nothing before findView
     * has set viewPager.
     */
    public void setCanScroll(boolean scrollable) {
        if (viewPager != null) {
            viewPager.setScanScroll(scrollable);
        }
    }

    @Override
    protected void init() {
        setName(TAG);
        PushAgent.getInstance(this).onAppStart();
        GlobalApplication.getInstance().addActivity(this);

        receiveMsg();
        execData();
    }

    // 初始化控件
    private void initView() {
        // Built here but shown only by submit, and dismissed in both submit callbacks.
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        vocabulary_word_index = (TextView) findViewById(R.id.vocabulary_word_index);
        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        wait = (LinearLayout) findViewById(R.id.wait);
        viewPager = (CustomViewPager) findViewById(R.id.lvoca_viewpage);
        ll_voca_page = (LinearLayout) findViewById(R.id.voca_page_have_no_wifi);
    }

    // 从服务器获取题目数据
    private void execData() {
        // Clearing first keeps a retry from the no-network view from appending a second copy of
        // the group.
        sentenceInfos.clear();
        ServiceApi.getInstance()
                .getServiceContract(TranslateServiceContract.class)
                .get(groupId, new retrofit.Callback<TranslateResponse>() {
                    @Override
                    public void success(TranslateResponse translateResponse, Response response) {
                        // The list is filled before addWordData builds the adapter, so the counter
                        // and page count see every sentence. hitePD then swaps the wait view for
                        // the pager.
                        sentenceInfos.addAll(translateResponse.getResult());
                        addWordData();
                        hitePD();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure, the tappable no-network view replaces the wait view and the
                        // pager. Tapping it reaches onClick, which retries.
                        wait.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        ll_voca_page.setVisibility(View.VISIBLE);
                    }
                });
    }

    // 添加句子的数据
    private void addWordData() {
        if (sentenceInfos.size() > 0) {
            // The pager starts on page 0, so the counter starts at 1. With 8 sentences it reads
            // 1/8.
            vocabulary_word_index.setText("1" + "/" + sentenceInfos.size());
            viewPageAdapter = new MyFragmentPagerAdapter(
                    getSupportFragmentManager(), sentenceInfos);
            viewPager.setAdapter(viewPageAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Positions are 0-based, so position 2 of 8 shows 3/8.
                    vocabulary_word_index.setText(position + 1 + "/" + sentenceInfos.size());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } else {
            Logger.e("TranslateActivity", "load data from xml fail");
        }
    }

    // 加载等待布局
    public void waitFor(String string) {
        // Shows only the wait view while a fetch is in flight, hiding both the pager and the
        // no-network view.
        wait.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        ll_voca_page.setVisibility(View.GONE);
    }

    private void hitePD() {
        wait.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void receiveMsg() {
        Intent intent = getIntent();
        // Missing int extras default to 0. A launch without "from" therefore takes the
        // custom-exercise branch in submit.
        groupId = intent.getIntExtra("group_id", 0);
        mDayId = intent.getIntExtra("dayId", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        setTitle(OriginName);
    }

    private void showDialog() {
        // Confirm finishes the activity and dismisses the dialog; cancel only dismisses it. Both
        // reach the dialog through MyDialog's static dlgHomeWork, which showDgLisVocSave is relied
        // on to set.
        MyDialog.showDgLisVocSave(
                this,
                "退出",
                "退出将不保存练习进度,",
                "是否确认退出?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        MyDialog.dlgHomeWork.cancel();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog, and the event still goes on to the base handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network view shows the wait view and retries the fetch.
            case R.id.voca_page_have_no_wifi:
                waitFor("正在加载数据，请稍候......");
                execData();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean backPress() {
        // Back presses routed through BaseActivity open the same exit dialog as the back key and
        // report the press as handled.
        showDialog();
        return true;
    }

    public void next(String content) {

        if (viewPager == null)
            return;
        int currentItem = viewPager.getCurrentItem();
        TranslateAnswer answer = new TranslateAnswer();
        // This assumes the sentences have loaded; with an empty list, get(0) throws. The answer is
        // keyed by the sentence's question id, not by its page position.
        answer.setQuestionId(sentenceInfos.get(currentItem).getQuestionId());
        answer.setAnswer(content);
        mResult.add(answer);

        // With 3 sentences, answers on items 0 and 1 move the pager on to items 1 and 2. The
        // answer on item 2 becomes the third entry in mResult and triggers submit instead.
        if (currentItem < sentenceInfos.size() - 1) {
            viewPager.setCurrentItem(++currentItem);
        } else {
            submit();
        }
    }

    public boolean hasNext(int position) {
        // True only for the last index: with 5 sentences, only position 4.
        return position == sentenceInfos.size() - 1;
    }

    public void submit() {
        // 提交用户的答案到后台

        pd.show();
        TranslateSubmitInfo info = new TranslateSubmitInfo();
        info.setGroupId(groupId);
        info.setResults(mResult);
        // from picks the field: 0 is custom, 1 is history and 2 is live. Any other value leaves
        // all three unset.
        if (from == 0) {
            info.setCustom_exercise_id(custom_exercise_id);
        } else if (1 == from) {
            info.setHistory_exercise_id(custom_exercise_id);
        } else if (2 == from) {
            info.setLive_exercise_id(custom_exercise_id);
        }
        // The start time comes from BaseActivity and the end time is taken at submit, so together
        // they bracket the exercise.
        info.setStartTime(getStartTime());
        info.setEndTime(TimeUtil.getCurrentTimeString());
        info.setPlanDayId(mDayId);
        ServiceApi.getInstance().getServiceContract(TranslateServiceContract.class).submit(info, new retrofit.Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                pd.dismiss();
                // Status 0 counts as success. Any other status shows a toast and keeps the user on
                // the last page, with the answers still held.
                if (apiResponse.getStatus() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(TranslateActivity.this,
                            TranslateReportActivity.class);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("custom_exercise_id", custom_exercise_id);
                    intent.putExtra("from", from);
                    intent.putExtra("OriginName", OriginName);
                    // The sentences go as a copied ArrayList, because putParcelableArrayListExtra
                    // takes that type. The answers go only as mResult's string form.
                    intent.putParcelableArrayListExtra("sentenceInfos", new ArrayList<SentenceInfo>(sentenceInfos));
                    intent.putExtra("mResult", mResult.toString());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(TranslateActivity.this, "成绩提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pd.dismiss();
                Toast.makeText(TranslateActivity.this, "成绩提交失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Creates one TranslateFragment per sentence when the pager asks for that position;
     * FragmentPagerAdapter then reuses it by position.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<SentenceInfo> data;

        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager, List<SentenceInfo> data2) {
            super(supportFragmentManager);
            this.data = data2;
        }

        @Override
        public Fragment getItem(int position) {
            TranslateFragment fragment = new TranslateFragment();
            // 传递句子数据和当前的位置
            Bundle bundle = new Bundle();
            // Each fragment receives its sentence and its 0-based page index through its
            // arguments.
            bundle.putParcelable("data", data.get(position));
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }

    }
}
