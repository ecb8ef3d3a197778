/*
 * Runs a reading exercise for one passage: the passage paragraphs scroll in a list, and below it a
 * pager shows one question fragment per question. Turning a page moves the paragraph highlight,
 * the question counter, the explanation colour and the audio button to that question. Answers are
 * read from shared static stores on GloableParameters. submit grades them through getWrongNo,
 * posts a per-question report with a percentage rate, and on success opens the report screen and
 * finishes. Leaving by the back button, the back key or destruction clears those shared stores, so
 * a later exercise starts empty.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.TPOListenServiceContract;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TpoQuestionOption;
import com.alnoria.toefl.module.exercise.read.ReadReportActivity;
import com.alnoria.toefl.module.exercise.read.ReadResult;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.fragment.TpoReadBaseFragment;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;
import com.alnoria.toefl.widgets.TouchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TpoExersiceActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView tporead_iv_back;
    private TextView Passage;//阅读文章的标题
    private ImageView answer_card;//答题卡
    private TextView tv_TPOread_analy;//讲解
    private TextView tv_TPOread_audio;//音频
    private RelativeLayout xm_toefl_rl_vrcode;
    private TextView tv_paragraph_num;//段落Id显示
    private TextView tv_TPOread_num;//题目序号
    private ViewPager vp_exer;//题目显示
    private MyPagerAdapter vpAdapter;//vp_exer的适配器
    private ArrayList<TpoReadBaseFragment> fmList;//viewPager的碎片集合

    /**
     * Passage and question data passed in through the intent; the list adapter, every fragment and
     * the full-text screen all receive this same object.
     */
    private TPOQuestion read;//Xml实体对象
    private String tpoName;
    private String OriginName;
    private Map<Integer, Boolean> mGrayMap;//灰色显示修改的段落
    /**
     * Holds the index of the current page, cleared and refilled on each page change; the list
     * adapter is given this list at construction, so it sees the change after
     * notifyDataSetChanged.
     */
    private List<Integer> mNeedHighLightWordsP;
    /**
     * One entry per question index, all false at start; an entry turns true once the explanation
     * for that page has been opened, so returning to that page shows the button in gray.
     */
    private Map<Integer, Boolean> isClickAnalasiz;//是否点击为讲解按钮，true则变为灰色

    private int groupId;
    private int custom_exercise_id;
    private long firstTime;
    private String[] splits;
    private Handler handler = new Handler();

    public ViewPager getPager() {
        return vp_exer;
    }

    private TextView tv_double_click;//双击文本
    private TouchLayout tl_reading;
    /**
     * Index of the page last selected, set in onPageSelected and used by the explanation button to
     * find the matching fragment; it stays 0 until the first page change.
     */
    private int fmNum;//当前视口碎片页数

    private HistoryDao dao;
    private int passage;
    private int question_id;
    private ReadResult mReadResult;
    /**
     * Recorded answer string for each question, rebuilt by getWrongNo so that entry i always
     * belongs to question i; submit reads it by that index.
     */
    private List<String> mAnswerList;
    /**
     * Passed on to the report screen and sent as the plan day id of the posted report.
     */
    protected int from;
    /**
     * Set from the first entry of the current question's paragraph keyword list on each page
     * change.
     */
    private int mGrayItem = 1;
    private ListView lv_reading;
    private MyReadingListAdapter listAdapter;
    private RelativeLayout rl_submit;
    private TextView tv_submit;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData writes into tv_paragraph_num, so views must be found first;
        // initView needs read and the maps built by initData; setListener needs the views.
        findView();
        initData();
        initView();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_exercise);
    }

    /**
     * Confirmation before leaving: the confirm button finishes the activity and closes the shared
     * dialog, and the other button only closes it.
     */
    private void showDialog() {
        MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,", "是否确认退出?",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TpoExersiceActivity.this.finish();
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
    protected boolean backPress() {
        showDialog();
        return true;
    }

    @Override
    protected void setListener() {
        tporead_iv_back.setOnClickListener(this);
        answer_card.setOnClickListener(this);
        tv_TPOread_analy.setOnClickListener(this);
        tv_TPOread_audio.setOnClickListener(this);
        vp_exer.setOnPageChangeListener(this);
        // Both scroll callbacks are empty, so scrolling the paragraph list has no effect on the
        // questions.
        lv_reading.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        Passage.setText(OriginName);

        // The adapter shares mGrayMap and mNeedHighLightWordsP with this activity, so later
        // changes to those collections show after notifyDataSetChanged.
        listAdapter = new MyReadingListAdapter(this, read, null, mGrayMap, false, mNeedHighLightWordsP);
        lv_reading.setAdapter(listAdapter);
        lv_reading.setSelected(true);
        // Only the first question decides the audio button at start; onPageSelected repeats this
        // check for each page after that.
        List<String> audio = read.getTpo_question().get(0).getAudio();
        if (audio == null || audio.size() <= 0) {
            tv_TPOread_audio.setVisibility(View.GONE);
        } else {
            tv_TPOread_audio.setVisibility(View.VISIBLE);

        }

        fmList = new ArrayList<TpoReadBaseFragment>();
        // One fragment per question. Each gets its own page index, the paragraph count, the whole
        // question object and the test name through its arguments bundle.
        for (int i = 0; i < read.getTpo_question().size(); i++) {
            TpoReadBaseFragment fmRead = new TpoReadBaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("fmNum", i);
            bundle.putInt("dialogNum", read.getEnTexts().size());
            bundle.putSerializable("XMLCONTENT", read);
            bundle.putString("TPONAME", tpoName);
            fmRead.setArguments(bundle);
            fmList.add(fmRead);
        }
        // With a single question the first page is also the last, and onPageSelected does not run
        // for the page shown at start, so the submit bar is shown here.
        if (read.getTpo_question().size() == 1) {
            rl_submit.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
        }
        vpAdapter = new MyPagerAdapter(getSupportFragmentManager(), fmList);
        vp_exer.setAdapter(vpAdapter);
        // Keeps every question page alive off screen, so moving between pages does not rebuild
        // fragments or lose their state.
        vp_exer.setOffscreenPageLimit(read.getTpo_question().size());//预存页数
        tv_TPOread_num.setText(1 + "/" + (read.getTpo_question().size()));

        tv_TPOread_analy.setTextColor(getResources().getColor(R.color.black));
        tv_TPOread_audio.setTextColor(getResources().getColor(R.color.black));

        // A double tap on the reading area opens the full passage at the current question's
        // paragraph.
        tl_reading.doubleTapHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Intent intent = new Intent(TpoExersiceActivity.this, TpoReadAllActivity.class);
                intent.putExtra("XMLCONTENT", read);

                int c = vp_exer.getCurrentItem();
                String p = read.getTpo_question().get(c).getParagraph_index();
                // The paragraph index is text; a value such as "3.0" fails integer parsing and is
                // read as a float and truncated, giving 3.
                try {
                    intent.putExtra("PASSAGENUM", Integer.parseInt(p));
                } catch (NumberFormatException e) {
                    intent.putExtra("PASSAGENUM", (int) Float.parseFloat(p));
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Everything else in the screen depends on read; the other extras default to 0 or null
        // when absent and are only passed on in the report and the next intent.
        passage = getIntent().getIntExtra("Passage", 0);
        read = (TPOQuestion) getIntent().getSerializableExtra("XMLCONTENT");
        tpoName = getIntent().getStringExtra("TPONAME");
        question_id = getIntent().getIntExtra("QUESTION_ID", 0);
        custom_exercise_id = getIntent().getIntExtra("id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        groupId = getIntent().getIntExtra("GROUP_ID", 0);
        from = getIntent().getIntExtra("from", 0);
        mGrayMap = new HashMap<Integer, Boolean>();
        mNeedHighLightWordsP = new ArrayList<Integer>();
        mAnswerList = new ArrayList<String>();
        isClickAnalasiz = new HashMap<Integer, Boolean>();
        for (int i = 0; i < read.getTpo_question().size(); i++) {
            isClickAnalasiz.put(i, false);
        }
        // Page 0 is the first shown, so its index is highlighted before any page change.
        mNeedHighLightWordsP.add(0);
        tv_paragraph_num.setText("Paragraph " + read.getTpo_question().get(0).getParagraph_index());

        dao = new HistoryDao(this);
        // Only the first paragraph starts gray; each page change later clears all entries and
        // marks the paragraph of the new question.
        for (int i = 0; i < read.getEnTexts().size(); i++) {
            if (i == 0) {
                mGrayMap.put(i, true);
            } else {
                mGrayMap.put(i, false);
            }
        }
    }

    @Override
    protected void findView() {
        tporead_iv_back = (ImageView) findViewById(R.id.tporead_iv_back);
        Passage = (TextView) findViewById(R.id.Passage);
        xm_toefl_rl_vrcode = (RelativeLayout) findViewById(R.id.xm_toefl_rl_vrcode);
        tv_paragraph_num = (TextView) findViewById(R.id.tv_paragraph_num);
        tv_double_click = (TextView) findViewById(R.id.tv_double_click);
        tl_reading = (TouchLayout) findViewById(R.id.tl_reading);
        lv_reading = (ListView) findViewById(R.id.lv_reading);
        answer_card = (ImageView) findViewById(R.id.answer_card);
        tv_TPOread_num = (TextView) findViewById(R.id.tv_TPOread_num);
        tv_TPOread_analy = (TextView) findViewById(R.id.tv_TPOread_analy);
        tv_TPOread_audio = (TextView) findViewById(R.id.tv_TPOread_audio);
        vp_exer = (ViewPager) findViewById(R.id.vp_exer);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        tv_submit = (TextView) findViewById(R.id.tv_submit_read);
        // The submit bar posts straight away, without the login check that the answer card's
        // submit button makes.
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submit();
            }
        });
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_card://答题卡
                showAnswerCard();
                break;
            case R.id.tporead_iv_back://返回键
                finish();
                // Clears the shared answer stores after finish so that the next exercise does not
                // inherit this one's picks.
                GloableParameters.tpo_read_wrong_no.clear();
                GloableParameters.answers.clear();
                GloableParameters.wAnswers.clear();
                GloableParameters.gap1rAnswers.clear();
                GloableParameters.gap1Answers.clear();
                GloableParameters.gap2rAnswers.clear();
                GloableParameters.gap2Answers.clear();
                break;

            case R.id.tv_TPOread_analy:
                //讲解
                TpoReadBaseFragment fragment = (TpoReadBaseFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131298812:" + fmNum);
                // Recording the click lets onPageSelected keep this page's button gray when the
                // user comes back to it.
                isClickAnalasiz.put(fmNum, true);
                fragment.analizy();
                tv_TPOread_analy.setTextColor(getResources().getColor(R.color.tv_gray));
                break;
            case R.id.tv_TPOread_audio:
                MobclickAgent.onEvent(this, "TPO", "讲解");
                int p = vp_exer.getCurrentItem();
                // Audio ids of the current question go to the player as mId1, mId2 and mId3; empty
                // ids are skipped, and entries past the third are not passed.
                List<String> audio = read.getTpo_question().get(p).getAudio();
                //音频
                Intent intent = new Intent(this, CCPlayerActivity.class);
                if (audio != null) {
                    if (!TextUtils.isEmpty(audio.get(0))) {
                        intent.putExtra("mId1", audio.get(0));
                    }
                    if (audio.size() >= 2) {
                        if (!TextUtils.isEmpty(audio.get(1))) {
                            intent.putExtra("mId2", audio.get(1));
                        }
                    }
                    if (audio.size() >= 3) {
                        if (!TextUtils.isEmpty(audio.get(2))) {
                            intent.putExtra("mId3", audio.get(2));
                        }
                    }
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 展示本试卷答题卡
     */
    private void showAnswerCard() {
        // Lists every question of the paper; tapping one jumps straight to its page without
        // animation and closes the card.
        MyDialog.showAnswerCard(TpoExersiceActivity.this,
                new AnswerCardAdapter(TpoExersiceActivity.this, read.getTpo_question().size(), read, false),
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        vp_exer.setCurrentItem(position, false);
                        MyDialog.dlgHomeWork.cancel();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Submitting from the card needs a login: when the stored token equals the
                        // not-logged-in marker, the login screen opens and no report is sent.
                        if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                            TpoExersiceActivity.this.startActivity(new Intent(TpoExersiceActivity.this, LoginActivity.class));
                        } else {
                            submit();
                        }

                    }
                });
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int fmNum) {
        mNeedHighLightWordsP.clear();
        mNeedHighLightWordsP.add(fmNum);
        // The submit bar is shown only on the last page, and the hint takes its place on every
        // other page.
        if (fmNum != read.getTpo_question().size() - 1) {
            rl_submit.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
        } else {
            rl_submit.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
        }
        if (isClickAnalasiz.get(fmNum) == false) {
            tv_TPOread_analy.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv_TPOread_analy.setTextColor(getResources().getColor(R.color.tv_gray));
        }
        answer_card.setImageResource(R.drawable.number_icon_1);
        xm_toefl_rl_vrcode.setVisibility(View.VISIBLE);
        // The counter is one-based: page index 2 of 10 questions shows "3/10".
        tv_TPOread_num.setText(fmNum + 1 + "" + "/" + read.getTpo_question().size());
        this.fmNum = fmNum;
        // Only the first comma-separated entry of the keyword list is used; for "4,7" the gray
        // item becomes 4.
        String[] ss = read.getTpo_question().get(fmNum).getParagraph_key_word().split(",");
        if (ss.length > 0) {
            mGrayItem = Integer.parseInt(ss[0]);
        }
        String paragraph_index = read.getTpo_question().get(fmNum).getParagraph_index();
        read.getTpo_question().get(fmNum).getQuestion_type();
        int num;
        try {
            num = Integer.parseInt(paragraph_index);
        } catch (NumberFormatException e) {
            num = (int) Float.parseFloat(paragraph_index);
        }
        // Paragraph numbers are one-based here, so an index of 0 is treated as paragraph 1 to keep
        // num - 1 a valid list row.
        if (num == 0) {
            num = 1;
        }
        tv_paragraph_num.setText("Paragraph " + num);
        // Clearing every entry first means only the current question's paragraph stays gray; for
        // paragraph 3, entry 2 is set and the list scrolls to row 2.
        resetGrayMap();
        mGrayMap.put(num - 1, true);
        if (num != -1) {
            lv_reading.smoothScrollToPosition(num - 1);
        }
        listAdapter.notifyDataSetChanged();
        List<String> audio = read.getTpo_question().get(fmNum).getAudio();
        if (audio == null || audio.size() <= 0) {
            tv_TPOread_audio.setVisibility(View.GONE);
        } else {
            tv_TPOread_audio.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onBackPressed() {
        // Does the same clearing as the back button, so leaving by the hardware key also resets
        // the shared answers.
        finish();
        GloableParameters.tpo_read_wrong_no.clear();
        GloableParameters.answers.clear();
        GloableParameters.wAnswers.clear();
        GloableParameters.gap1rAnswers.clear();
        GloableParameters.gap1Answers.clear();
        GloableParameters.gap2rAnswers.clear();
        GloableParameters.gap2Answers.clear();
    }

    /**
     * 重置灰色集合
     */
    private void resetGrayMap() {
        // Sets one entry per paragraph to false; onPageSelected then marks the single paragraph it
        // needs.
        for (int i = 0; i < read.getEnTexts().size(); i++) {
            mGrayMap.put(i, false);
        }

    }

    /**
     * Grades every question through getWrongNo, which also refills mAnswerList, then sends one
     * result per question with its recorded answer, section number and a flag: 2 for wrong, 1 for
     * right.
     */
    private void submit() {
        MyProgressDialog.waitFor("提交成绩，请稍候！", TpoExersiceActivity.this);

        GloableParameters.tpo_read_wrong_no = getWrongNo();
        // Share of correct answers: with 10 questions and 3 wrong, dd is 7 / 10.0 = 0.7 and rate
        // becomes 70; the cast truncates, so 2 of 3 right gives 66.
        double dd = (double) (read.getTpo_question().size() - GloableParameters.tpo_read_wrong_no.size()) / Double.parseDouble(read.getTpo_question().size() + "");
        int rate = (int) (dd * 100);
        ListenTypePostEntity listenTypePostEntity = new ListenTypePostEntity();
        List<ListenTypePostEntity.QuestionResults> question_results = new ArrayList<ListenTypePostEntity.QuestionResults>();
        int count = read.getTpo_question().size();
        // Indexes line up because getWrongNo adds exactly one entry to mAnswerList for each
        // question, in question order.
        for (int i = 0; i <= count - 1; i++) {
            ListenTypePostEntity.QuestionResults questionResults = new ListenTypePostEntity.QuestionResults();

            if (GloableParameters.tpo_read_wrong_no.contains(i)) {
                questionResults.setIs_correct(2);
                questionResults.setAnswer(mAnswerList.get(i));
                questionResults.setSection_number(read.getTpo_question().get(i).getSection_number());
            } else {
                questionResults.setIs_correct(1);
                questionResults.setAnswer(mAnswerList.get(i));
                questionResults.setSection_number(read.getTpo_question().get(i).getSection_number());
            }
            question_results.add(questionResults);
        }
        listenTypePostEntity.setQuestion_id(read.getQuestion_id());
        listenTypePostEntity.setQuestion_results(question_results);
        listenTypePostEntity.setRate(rate);
        listenTypePostEntity.custom_exercise_id = custom_exercise_id;
        listenTypePostEntity.setStartTime(getStartTime());
        listenTypePostEntity.setEndTime(TimeUtil.getCurrentTimeString());
        listenTypePostEntity.setPlanDayId(from);
        ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class).postListenTypeReport(2, listenTypePostEntity, new Callback<TpoWrong>() {
            @Override
            public void success(TpoWrong wrong, Response response) {
                // On success the report screen receives the same passage, test, question, group
                // and plan values this screen was opened with; the result is set to OK before
                // finishing.
                GloableParameters.tpo_read_wrong_no.clear();
                TpoExersiceActivity.this.startActivity(new Intent(TpoExersiceActivity.this, ReadReportActivity.class).putExtra("Passage",
                        passage).putExtra("TPONAME", tpoName).putExtra("QUESTION_ID", question_id).putExtra("OriginName", OriginName).putExtra("GROUP_ID", groupId)
                        .putExtra("questions_id", question_id).putExtra("from", from)
                );
                TpoExersiceActivity.this.setResult(Activity.RESULT_OK);
                finish();
                MyProgressDialog.hitePD();
            }

            @Override
            public void failure(RetrofitError error) {
                String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                ToastUtil.showToast(TpoExersiceActivity.this, msg);
                MyProgressDialog.hitePD();
            }
        });
    }

    /**
     * 保存用户选择的答案，并返回错误的题目编号
     */
    public List<Integer> getWrongNo() {
        List<Integer> wrongNos = new ArrayList<Integer>();//错误的题目编号
        // 重新提交时不保留上次的答案
        mAnswerList.clear();
        for (int i = 0; i < read.getTpo_question().size(); i++) {
            //填空题，将答案填入
            if (read.getTpo_question().get(i).getCardinality().equals("complex")) {
                int sNum = read.getTpo_question().get(i).getSection_number();
                List<String> gap1Answers = GloableParameters.mGap1Answers.get(sNum);
                List<String> gap2Answers = GloableParameters.mGap2Answers.get(sNum);
                List<String> gap1rAnswers = GloableParameters.mGap1rAnswers.get(sNum);
                List<String> gap2rAnswers = GloableParameters.mGap2rAnswers.get(sNum);
                List<Boolean> compairResults = new ArrayList<Boolean>();
                String gap1Result = "G1_";
                if (gap1Answers != null && gap1Answers.size() != 0) {
                    for (String answer : gap1rAnswers) {
                        if (gap1Answers.contains(answer)) {//包括正确答案
                            compairResults.add(true);
                        } else {
                            compairResults.add(false);
                        }
                    }
                    // User picks are appended whole, so picks A and C in gap 1 and none in gap 2
                    // are recorded as "G1_AC|G2_N".
                    for (String answer : gap1Answers) {
                        gap1Result = gap1Result + answer;
                    }
                } else {
                    gap1Result = gap1Result + "N";
                    compairResults.add(false);
                }
                String gap2Result = "|G2_";
                if (gap2Answers != null && gap2Answers.size() != 0) {
                    for (String answer : gap2rAnswers) {
                        if (gap2Answers.contains(answer)) {//包括正确答案
                            compairResults.add(true);
                        } else {
                            compairResults.add(false);
                        }
                    }
                    for (String answer : gap2Answers) {
                        gap2Result = gap2Result + answer;
                    }
                } else {
                    gap2Result = gap2Result + "N";
                    compairResults.add(false);
                }
                mAnswerList.add(gap1Result + gap2Result);
                if (compairResults.contains(false)) {
                    wrongNos.add(i);
                }
            }
            //单选题
            else if (read.getTpo_question().get(i).getCardinality().equals("single")) {
                // A single-choice question is right only when the first pick is non-empty and
                // equals the first reference answer; an empty pick is both wrong and recorded as
                // "N".
                if (GloableParameters.answers.get(i) != null) {
                    if (!(!TextUtils.isEmpty(GloableParameters.answers.get(i).get(0)) && GloableParameters.answers.get(i).get(0).equals(read.getTpo_question().get(i).getAnswer().get(0)))) {
                        wrongNos.add(i);

                    }
                    String pick = GloableParameters.answers.get(i).get(0);
                    // Only the last character of the pick is recorded, so a pick ending in "C" is
                    // stored as "C".
                    mAnswerList.add(TextUtils.isEmpty(pick) ? "N" : splitAnswer(pick));

                } else {//未作答，记为错误
                    wrongNos.add(i);
                    mAnswerList.add("N");
                }
            }
            //多选题
            else {
                List<Boolean> booleanList = new ArrayList<Boolean>();
                // A multiple-choice question is right only when the pick count equals the answer
                // count and every reference answer is picked; order does not matter, so reference
                // A,C and picks C,A pass, while picks A,C,D fail on count.
                if (read.getTpo_question().get(i).getAnswer().size() != 0 && GloableParameters.answers.get(i) != null) {
                    String answer = "";
                    if (read.getTpo_question().get(i).getAnswer().size() == GloableParameters.answers.get(i).size()) {
                        for (int j = 0; j < read.getTpo_question().get(i).getAnswer().size(); j++) {

                            if (GloableParameters.answers.get(i).contains(read.getTpo_question().get(i).getAnswer().get(j))) {
                                booleanList.add(true);
                            } else {
                                booleanList.add(false);
                            }
                        }
                    } else {
                        booleanList.add(false);
                    }
                    if (booleanList.contains(false)) {
                        wrongNos.add(i);
                    }
                    // The recorded answer joins the last character of each pick in pick order, for
                    // example "CA" for picks ending in C and A.
                    for (int j = 0; j < GloableParameters.answers.get(i).size(); j++) {
                        answer = answer + splitAnswer(GloableParameters.answers.get(i).get(j));
                    }
                    mAnswerList.add(answer);
                } else {
                    // No reference answers or no picks counts as wrong and is recorded as "N".
                    wrongNos.add(i);
                    mAnswerList.add("N");
                }

            }
        }
        return wrongNos;
    }


    /**
     * Returns the last character of the string; an empty string makes substring throw, so callers
     * pass only non-empty picks.
     */
    private String splitAnswer(String str) {
        return str.substring(str.length() - 1, str.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the back paths, this also clears the per-section gap maps that getWrongNo reads,
        // so gap answers do not carry over to another passage.
        GloableParameters.tpo_read_wrong_no.clear();
        GloableParameters.answers.clear();
        GloableParameters.wAnswers.clear();
        GloableParameters.mGap1Answers.clear();
        GloableParameters.mGap2Answers.clear();
        GloableParameters.mGap1rAnswers.clear();
        GloableParameters.mGap2rAnswers.clear();
    }

    @Override
    protected void init() {


    }

}
