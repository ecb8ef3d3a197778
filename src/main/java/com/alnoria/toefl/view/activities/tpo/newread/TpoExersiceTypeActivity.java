/*
 * The activity fetches a group of reading questions for the group id in the launching intent. It
 * shows the passage in a list above and one fragment per question in a pager below. Paging updates
 * the paragraph label, the counter, the highlight list and whether the hint or the submit bar
 * shows, and fmNum keeps the current page for the analysis and audio buttons. On submit, answers
 * that the fragments left in the shared GloableParameters collections are graded against the
 * fetched correct answers, turned into answer strings and posted with ids and timing. On success
 * the report screen opens with the locally built result, and the shared collections are emptied on
 * back and when the activity is destroyed.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.TpoReadServiceContract;
import com.alnoria.toefl.entity.ReadTypePostEntity;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.module.exercise.listeningcomprehension.QuestionResultsBean;
import com.alnoria.toefl.module.exercise.read.ReadResult;
import com.alnoria.toefl.module.exercise.read.TypeReadReportActivity;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.fragment.TpoReadExerciseTypeBaseFragment;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;
import com.alnoria.toefl.widgets.TouchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for its own buttons and as the page listener for the question pager,
 * so both kinds of callback land in this class.
 */
public class TpoExersiceTypeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "TpoExersiceTypeActivity";
    private static final int RESET_TV_PARAGRAPH_NUM = 1;

    private RelativeLayout xm_toefl_rl_vrcode;
    private ListView lv_reading;
    private TouchLayout tl_reading;
    private ViewPager vp_exer;
    private RelativeLayout rl_submit;
    private TextView tv_submit;

    private TextView tv_TPOread_analy;
    private TextView tv_TPOread_audio;
    private TextView tv_hint;
    private TextView tv_double_click;
    private TextView tv_TPOread_num;
    private TextView tv_paragraph_num;
    private MyPagerExerciseTypeAdapter vpAdapter;
    private MyReadingListExerciseTypeAdapter listAdapter;
    /**
     * Question shown on the current page; it is replaced on each page selection and drives the
     * paragraph label and the passage list adapter.
     */
    private TpoExerciseTypeContent.QuestionsEntity content;

    /**
     * Zero-based index of the current page, set only in onPageSelected, so it stays 0 until the
     * first page change; it picks the fragment for analysis, the question whose audio plays and
     * the PASSAGENUM extra.
     */
    private int fmNum;
    private ImageView answer_card;
    private ProgressDialog pd;

    private TpoExerciseTypeContent mTpoExerciseTypeContent;

    /**
     * Per index, whether analysis was opened for that page; onPageSelected reads it to choose the
     * analysis button color when the user pages back.
     */
    private Map<Integer, Boolean> isClickAnalasiz;
    /**
     * Answer string per zero-based question index, written by getWrongNo and read by submit when
     * it builds both result lists.
     */
    private Map<Integer, String> mAnswerList;
    /**
     * Keyed like isClickAnalasiz, with only key 0 starting true; the same map instance goes to
     * every passage list adapter.
     */
    private Map<Integer, Boolean> mGrayMap;
    /**
     * Holds a single entry, the current page position: 0 from init, then reset in onPageSelected;
     * each new list adapter receives this same list.
     */
    private List<Integer> mNeedHighLightWordsP;
    /**
     * Audio ids copied from the current question each time the audio button is tapped.
     */
    private String[] splits;
    private int mGrayItem = 1;
    private ArrayList<TpoReadExerciseTypeBaseFragment> fmList;
    private String tpoName;
    private int paragraph_index;
    private int group_id;
    private String top_title;
    private int custom_exercise_id;
    private String passage;
    /**
     * Int extra from the intent, sent as the plan day id and passed on to the report screen.
     */
    private int from;

    /**
     * Gives other code access to the question pager, for example to read or change the current
     * page.
     */
    public ViewPager getPager() {
        return vp_exer;
    }

    /**
     * Listener with empty callbacks; onPageSelected detaches it before swapping the list adapter
     * and attaches it again afterwards.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        }

    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_read_exer);
    }

    @Override
    protected void setListener() {
        answer_card.setOnClickListener(this);
        tv_TPOread_analy.setOnClickListener(this);
        tv_TPOread_audio.setOnClickListener(this);
        vp_exer.setOnPageChangeListener(this);

        tv_submit.setOnClickListener(this);

    }

    /**
     * Order matters here: the maps must exist before the asynchronous fetch can call initView, and
     * revMsg must run before the title is set and getData is called, because it fills top_title
     * and group_id.
     */
    @Override
    protected void init() {
        mGrayMap = new HashMap<>();
        mNeedHighLightWordsP = new ArrayList<>();
        mAnswerList = new HashMap<>();
        isClickAnalasiz = new HashMap<>();
        mNeedHighLightWordsP.add(0);
        pd = new ProgressDialog(this);
        revMsg();
        // passage holds the title from the intent and is later sent to the report screen as both
        // passage and top_title.
        passage = top_title;
        setTitle(passage);
        getData(group_id);
    }

    /**
     * Reads the launch extras; int extras that are absent become 0 and string extras that are
     * absent stay null.
     */
    private void revMsg() {

        tpoName = getIntent().getStringExtra("tpoName");
        group_id = getIntent().getIntExtra("group_id", 0);
        top_title = getIntent().getStringExtra("top_title");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);

    }

    /**
     * Builds the screen once the fetched content arrives; with null content it returns at once and
     * the screen stays empty.
     */
    private void initView() {
        if (mTpoExerciseTypeContent == null) {
            return;
        }
        int size = mTpoExerciseTypeContent.questions.size();
        // size counts questions, while amount sums the sizes of each question's en list; with
        // three questions whose en lists hold 4, 2 and 5 entries, the maps below get keys 0 to 10.
        int amount = getItemAmount(mTpoExerciseTypeContent);
        for (int i = 0; i < amount; i++) {
            isClickAnalasiz.put(i, false);
            // Only index 0 starts marked in the gray map; every other key starts false.
            if (0 == i) {
                mGrayMap.put(i, true);
            } else {
                mGrayMap.put(i, false);
            }
        }

        content = mTpoExerciseTypeContent.questions.get(0);
        listAdapter = new MyReadingListExerciseTypeAdapter(this, content, null, mGrayMap, false,
                mNeedHighLightWordsP);
        lv_reading.setAdapter(listAdapter);
        lv_reading.setSelected(true);
        // Scrolls the passage to the row before the question's paragraph index, so paragraph index
        // 3 selects row 2; an index of 0 is labelled as Paragraph 1 below.
        lv_reading.setSelection(content.getParagraph_index() - 1);
        lv_reading.setOnScrollListener(onScrollListener);
        if(content.getParagraph_index()==0){
            tv_paragraph_num.setText("Paragraph 1");
        }else{
            tv_paragraph_num.setText("Paragraph " + content.getParagraph_index());
        }

        fmList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each fragment is given its own index, the total question count under dialogNum, and
            // its question entity serialized into the bundle.
            TpoReadExerciseTypeBaseFragment fragment = new TpoReadExerciseTypeBaseFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("fmNum", i);
            bundle2.putInt("dialogNum", mTpoExerciseTypeContent.questions.size());
            bundle2.putSerializable("content", mTpoExerciseTypeContent.questions.get(i));
            fragment.setArguments(bundle2);
            fmList.add(fragment);
        }

        vpAdapter = new MyPagerExerciseTypeAdapter(getSupportFragmentManager(), fmList);
        vp_exer.setAdapter(vpAdapter);
        // A limit equal to the question count keeps every question page retained while the user
        // pages.
        vp_exer.setOffscreenPageLimit(mTpoExerciseTypeContent.questions.size());
        // The counter starts at the first question, for example 1/5 for five questions.
        tv_TPOread_num.setText("1" + "/" + mTpoExerciseTypeContent.questions.size());
        tv_TPOread_analy.setTextColor(getResources().getColor(R.color.black));
        tv_TPOread_audio.setTextColor(getResources().getColor(R.color.black));
        // Any message reaching this handler, sent by the reading area on a double tap, opens the
        // full-passage screen with the current page's question and fmNum as PASSAGENUM.
        tl_reading.doubleTapHandler = new Handler(){

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                Intent intent = new Intent(TpoExersiceTypeActivity.this,
                        TpoReadAllExerciseTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("TpoExerciseTypeContent", mTpoExerciseTypeContent.questions.get(vp_exer.getCurrentItem()));
                intent.putExtras(bundle);
                intent.putExtra("PASSAGENUM", fmNum);
                startActivity(intent);
            }
        };
    }

    @Override
    protected void findView() {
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
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_card:
                showAnswerCard();
                break;
            // Finishes and then empties the same shared answer collections as clearData.
            case R.id.tporead_iv_back:
                finish();
                GloableParameters.tpo_read_wrong_no.clear();
                GloableParameters.answers.clear();
                GloableParameters.wAnswers.clear();
                GloableParameters.gap1rAnswers.clear();
                GloableParameters.gap1Answers.clear();
                GloableParameters.gap2rAnswers.clear();
                GloableParameters.gap2Answers.clear();
                GloableParameters.mGap1Answers.clear();
                GloableParameters.mGap1rAnswers.clear();
                GloableParameters.mGap2Answers.clear();
                GloableParameters.mGap2rAnswers.clear();
                break;
            // With no content loaded yet the button does nothing; otherwise it finds the current
            // page's fragment by tag, asks it to show analysis, records that for fmNum and grays
            // the button.
            case R.id.tv_TPOread_analy:
                if (mTpoExerciseTypeContent == null) {
                    break;
                }
                // tag under which the pager adapter registered the current page's fragment
                TpoReadExerciseTypeBaseFragment fragment = (TpoReadExerciseTypeBaseFragment)
                        getSupportFragmentManager().findFragmentByTag(
                                "android:switcher:2131298812:" + fmNum);
                fragment.analizy();
                isClickAnalasiz.put(fmNum, true);
                tv_TPOread_analy.setTextColor(getResources().getColor(R.color.tv_gray));
                break;
            case R.id.tv_TPOread_audio:
                if (mTpoExerciseTypeContent == null) {
                    break;
                }
                // Sends an analytics event before opening the video player.
                MobclickAgent.onEvent(this, "TPO", "讲解");
                Intent intent = new Intent(this, CCPlayerActivity.class);

                // Copies the current question's audio ids and passes up to the first three
                // non-empty ones as mId1, mId2 and mId3; when audio is null the player still
                // opens, without ids.
                if (mTpoExerciseTypeContent.questions.get(fmNum).audio != null) {
                    List<String> audio = mTpoExerciseTypeContent.questions.get(fmNum).audio;
                    splits = new String[audio.size()];
                    int size = audio.size();
                        for (int i = 0; i < size; i++) {
                            splits[i] = audio.get(i);
                        }
                        if (splits.length >= 1 && !TextUtils.isEmpty(splits[0])) {
                            intent.putExtra("mId1", splits[0]);
                        }
                        if (splits.length >= 2) {
                            if (!TextUtils.isEmpty(splits[1])) {
                                intent.putExtra("mId2", splits[1]);
                            }

                        }
                        if (splits.length >= 3) {
                            if (!TextUtils.isEmpty(splits[2])) {
                                intent.putExtra("mId3", splits[2]);
                            }

                        }
                    }
                startActivity(intent);

                break;
            case R.id.tv_submit:
                // A token equal to NOT_LOGIN sends the user to login instead of submitting.
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    submit();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens a dialog with one cell per question; tapping a cell jumps the pager to that question
     * without animation and closes the dialog through MyDialog.dlgHomeWork, and the dialog's
     * submit button applies the same login check as tv_submit.
     */
    private void showAnswerCard() {
        if (mTpoExerciseTypeContent == null) {
            return;
        }
        MyDialog.showAnswerCard(this, new MyAnswerCardExerciseTypeAdapter(this,
                        mTpoExerciseTypeContent.questions.size(), mTpoExerciseTypeContent, null, false),
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        vp_exer.setCurrentItem(position, false);
                        MyDialog.dlgHomeWork.cancel();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                            startActivity(new Intent(TpoExersiceTypeActivity.this, LoginActivity.class));
                        } else {
                            submit();
                        }

                    }
                });

    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    /**
     * Keeps the passage, labels and buttons in step with the newly selected question; nothing
     * happens before content has loaded.
     */
    @Override
    public void onPageSelected(final int position) {
        if (mTpoExerciseTypeContent == null) {
            return;
        }
        // Replaces the single highlight entry with the new position, and the new list adapter
        // below receives the same list.
        mNeedHighLightWordsP.clear();
        mNeedHighLightWordsP.add(position);
        // The hint shows on every page but the last, and the submit bar shows only on the last
        // page.
        if (position != mTpoExerciseTypeContent.questions.size()-1) {
            tv_hint.setVisibility(View.VISIBLE);
            rl_submit.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.GONE);
            rl_submit.setVisibility(View.VISIBLE);
        }
        // Restores the analysis button color from whether analysis was already opened on this
        // page.
        if (isClickAnalasiz.get(position) == false) {
            tv_TPOread_analy.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv_TPOread_analy.setTextColor(getResources().getColor(R.color.tv_gray));
        }

        answer_card.setImageResource(R.drawable.number_icon_1);
        xm_toefl_rl_vrcode.setVisibility(View.VISIBLE);

        // Detaching the scroll listener while the adapter is swapped and the selection is set
        // keeps those changes from reaching it; it is attached again after setSelection.
        lv_reading.setOnScrollListener(null);
        content = mTpoExerciseTypeContent.questions.get(position);
        // A fresh adapter is built for each page from the new question, sharing the gray map and
        // highlight list with earlier adapters.
        listAdapter = new MyReadingListExerciseTypeAdapter(this, content, null, mGrayMap, false,
                mNeedHighLightWordsP);
        lv_reading.setAdapter(listAdapter);
        // fmNum is updated here, so the analysis and audio buttons act on this page from now on.
        fmNum = position;
        int paragraph_index = content.getParagraph_index();
        if(paragraph_index==0){
            tv_paragraph_num.setText("Paragraph 1");
        }else {
            tv_paragraph_num.setText("Paragraph " + content.getParagraph_index());
        }
        lv_reading.setSelected(true);
        lv_reading.setSelection(paragraph_index-1);
        lv_reading.setOnScrollListener(onScrollListener);
        // Shows a one-based counter, so position 2 of five questions reads 3/5.
        tv_TPOread_num.setText((position + 1) + "" + "/" + mTpoExerciseTypeContent.questions.size());

    }

    /**
     * Finishes directly without calling the superclass and then empties the shared answers.
     */
    @Override
    public void onBackPressed() {
        finish();
        clearData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearData();
    }

    /**
     * Empties every shared answer collection; it runs on back and again in onDestroy, and clearing
     * twice has no further effect.
     */
    private void clearData() {
        GloableParameters.tpo_read_wrong_no.clear();
        GloableParameters.answers.clear();
        GloableParameters.wAnswers.clear();
        GloableParameters.gap1rAnswers.clear();
        GloableParameters.gap1Answers.clear();
        GloableParameters.gap2rAnswers.clear();
        GloableParameters.gap2Answers.clear();
        GloableParameters.mGap1Answers.clear();
        GloableParameters.mGap1rAnswers.clear();
        GloableParameters.mGap2Answers.clear();
        GloableParameters.mGap2rAnswers.clear();
    }

    /**
     * Returns 0 for null content, otherwise the total number of en entries across all questions,
     * which sizes the gray and analysis maps.
     */
    private int getItemAmount(TpoExerciseTypeContent content) {
        int amount = 0;
        if (content == null) {
            return 0;
        }
        for (TpoExerciseTypeContent.QuestionsEntity questionEntity : content.questions) {
            amount += questionEntity.en.size();
        }
        return amount;
    }

    /**
     * getWrongNo must run first, because it both finds the wrong questions and fills mAnswerList;
     * the rate is correct over total, so ten questions with three wrong give 7/10.
     */
    private void submit() {
        GloableParameters.tpo_read_wrong_no = getWrongNo();
        String rate = (mTpoExerciseTypeContent.questions.size() - GloableParameters.tpo_read_wrong_no.size()) + "/" + mTpoExerciseTypeContent.questions.size();
        final ReadTypePostEntity readTypePostEntity = new ReadTypePostEntity();
        List<ReadTypePostEntity.ReadTypeQuestionResults> questionResultsList = new ArrayList<>();
        // Shows a wait dialog until the post succeeds or fails.
        MyProgressDialog.waitFor("提交成绩，请稍候！", this);
        final ReadResult readResult = new ReadResult();
        ReadResult.ResultBean mResultBean = new ReadResult.ResultBean();
        List<QuestionResultsBean> questionResults = new ArrayList<>();
        // Both branches build the same two parallel lists, one for the post and one for the local
        // report; is_correct is 1 for right and 2 for wrong, and question numbers are zero-based.
        if (GloableParameters.tpo_read_wrong_no.size() == 0) {
            for (int i = 0; i < mTpoExerciseTypeContent.questions.size(); i++) {
                ReadTypePostEntity.ReadTypeQuestionResults questionResults1 = new ReadTypePostEntity.ReadTypeQuestionResults();
                questionResults1.question_id = mTpoExerciseTypeContent.questions.get(i).question_id;
                questionResults1.question_number = i;
                questionResults1.is_correct = 1;
                questionResults1.answer = mAnswerList.get(i);
                questionResultsList.add(questionResults1);

                QuestionResultsBean mQuestionResultsBean = new QuestionResultsBean();
                mQuestionResultsBean.setAnswer(mAnswerList.get(i));
                mQuestionResultsBean.setIs_correct(1);
                mQuestionResultsBean.setSection_number(i);
                questionResults.add(mQuestionResultsBean);

            }
        } else {
            for (int i = 0; i < mTpoExerciseTypeContent.questions.size(); i++) {
                ReadTypePostEntity.ReadTypeQuestionResults questionResults1 = new ReadTypePostEntity.ReadTypeQuestionResults();
                questionResults1.question_id = mTpoExerciseTypeContent.questions.get(i).question_id;
                questionResults1.question_number = i;

                QuestionResultsBean mQuestionResultsBean = new QuestionResultsBean();
                mQuestionResultsBean.setSection_number(i);
                if (GloableParameters.tpo_read_wrong_no.contains(i)) {
                    questionResults1.is_correct = 2;
                    mQuestionResultsBean.setIs_correct(2);
                } else {
                    questionResults1.is_correct = 1;
                    mQuestionResultsBean.setIs_correct(1);
                }
                questionResults1.answer = mAnswerList.get(i);
                questionResultsList.add(questionResults1);

                mQuestionResultsBean.setAnswer(mAnswerList.get(i));
                questionResults.add(mQuestionResultsBean);

            }
        }
        mResultBean.setQuestionResults(questionResults);
        readResult.setResult(mResultBean);
        readTypePostEntity.rate = rate;
        readTypePostEntity.group_id = group_id;
        readTypePostEntity.question_results = questionResultsList;
        readTypePostEntity.custom_exercise_id = custom_exercise_id;
        // The start time comes from the base class and the end time is taken now, at submission.
        readTypePostEntity.setStartTime(getStartTime());
        readTypePostEntity.setEndTime(TimeUtil.getCurrentTimeString());
        readTypePostEntity.setPlanDayId(from);
        ServiceApi.getInstance().getServiceContract(TpoReadServiceContract.class).postReadTypeReport(readTypePostEntity, new Callback<TpoWrong>() {
            @Override
            public void success(TpoWrong tpoWrong, Response response) {
                final Intent intent;
                MyProgressDialog.hitePD();
                // Only a successful reply stores the next group and status globally, clears the
                // wrong list, opens the report with the locally built result and finishes;
                // otherwise the wait dialog just closes.
                if (tpoWrong.isSuccess()) {
                    GloableParameters.next_group_id = tpoWrong.next_group_id;
                    GloableParameters.next_status = tpoWrong.next_status;
                    GloableParameters.tpo_read_wrong_no.clear();
                    Toast.makeText(TpoExersiceTypeActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    intent = new Intent(TpoExersiceTypeActivity.this, TypeReadReportActivity.class);
                    intent.putExtra("passage",passage);
                    intent.putExtra("content",mTpoExerciseTypeContent);
                    intent.putExtra("NetOrLocal","local");

                    intent.putExtra("tpoName", tpoName);
                    intent.putExtra("top_title",passage);
                    intent.putExtra("result", readResult);

                    intent.putExtra("next_group_id", tpoWrong.next_group_id);
                    intent.putExtra("next_sequence_number", tpoWrong.next_sequence_number);
                    intent.putExtra("next_status", tpoWrong.next_status);
                    intent.putExtra("group_id", group_id);
                    intent.putExtra("custom_exercise_id", custom_exercise_id);
                    intent.putExtra("from", from);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or server error the user sees a readable message and stays on the
                // page, so submitting again is possible.
                String userFriendlyErrorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                ToastUtil.showToast(TpoExersiceTypeActivity.this, userFriendlyErrorMessage);
                MyProgressDialog.hitePD();
            }
        });
    }

    /**
     * Returns the zero-based indexes of wrong questions and, as a side effect, writes an answer
     * string for each graded question into mAnswerList; questions of types 1, 2, 3 and 4 are
     * graded, and any other type is neither marked wrong nor given an answer.
     */
    public List<Integer> getWrongNo() {
        List<Integer> wrong_list = new ArrayList<Integer>();
        if (mTpoExerciseTypeContent == null || mTpoExerciseTypeContent.questions.size() == 0) {
            return wrong_list;
        }
        int size = mTpoExerciseTypeContent.questions.size();
        for (int i = 0; i < size; i++) {
            if ("3".equals(mTpoExerciseTypeContent.questions.get(i).question_type)) {
                List<String> g1 = GloableParameters.mGap1Answers.get(i);
                List<String> g2 = GloableParameters.mGap2Answers.get(i);
                List<String> nGap1Answer = mTpoExerciseTypeContent.questions.get(i).answer1;
                List<String> nGap2Answer = mTpoExerciseTypeContent.questions.get(i).answer2;
                List<Boolean> mGap1Boolean = new ArrayList<Boolean>();
                List<Boolean> mGap2Boolean = new ArrayList<Boolean>();
                List<Boolean> mGapBoolean = new ArrayList<Boolean>();
                // Type 3 builds G1_ plus the picks, a bar, then G2_ plus the picks, with N for an
                // empty gap; picks A and C for gap one and none for gap two give G1_AC|G2_N.
                String tempAnswer1 = "G1_";
                String tempAnswer2 = "G2_";
                // An empty gap marks the question wrong; otherwise each expected answer must be
                // among the picks, and extra picks do not make it wrong.
                if (g1 == null || g1.size() == 0) {
                    tempAnswer1 = tempAnswer1 + "N";
                    mGapBoolean.add(false);
                } else {
                    for (String expected : nGap1Answer) {
                        if (g1.contains(expected)) {
                            mGap1Boolean.add(true);
                        } else {
                            mGap1Boolean.add(false);
                        }
                    }
                    Iterator iterator1 = g1.iterator();
                    while (iterator1.hasNext()) {
                        String spilt = (String) iterator1.next();
                        tempAnswer1 += spilt;
                    }
                }
                tempAnswer1 += "|";
                if (g2 == null || g2.size() == 0) {
                    tempAnswer2 = tempAnswer2 + "N";
                    mGapBoolean.add(false);
                } else {
                    for (String expected : nGap2Answer) {
                        if (g2.contains(expected)) {
                            mGap2Boolean.add(true);
                        } else {
                            mGap2Boolean.add(false);
                        }
                    }
                    Iterator iterator2 = g2.iterator();
                    while (iterator2.hasNext()) {
                        String spilt = (String) iterator2.next();
                        tempAnswer2 += spilt;
                    }
                }
                tempAnswer1 += tempAnswer2;
                mAnswerList.put(i, tempAnswer1);
                mGapBoolean.addAll(mGap1Boolean);
                mGapBoolean.addAll(mGap2Boolean);
                if (mGapBoolean.contains(false)) {
                    wrong_list.add(i);
                }
            } else if ("1".equals(mTpoExerciseTypeContent.questions.get(i).question_type)
                    || "4".equals(mTpoExerciseTypeContent.questions.get(i).question_type)) {
                // Types 1 and 4 compare the whole selection with the answer and record the first
                // selection trimmed; with no selection the question is wrong and recorded as N.
                if (GloableParameters.answers.get(i) != null) {
                    List<String> list = GloableParameters.answers.get(i);
                    boolean result = isEqual(mTpoExerciseTypeContent.questions.get(i).answer, list);
                    if (result) {
                        mAnswerList.put(i, list.get(0).trim());
                    } else {
                        wrong_list.add(i);
                        mAnswerList.put(i, list.get(0).trim());
                    }
                } else {
                    wrong_list.add(i);
                    mAnswerList.put(i, "N");
                }
            } else if ("2".equals(mTpoExerciseTypeContent.questions.get(i).question_type)) {
                // Type 2 joins the last character of each selection with bars, so selections
                // ending in A and C give A|C; the substring drops the trailing bar.
                boolean result = isEqual(mTpoExerciseTypeContent.questions.get(i).answer, GloableParameters.answers.get(i));
                String joinAns = "";
                if (result) {
                    for (int j = 0; j < GloableParameters.answers.get(i).size(); j++) {
                        joinAns = joinAns + splitAnswer(GloableParameters.answers.get(i).get(j)) + "|";
                    }
                    mAnswerList.put(i, joinAns.substring(0, joinAns.length() - 1));
                } else {
                    if (GloableParameters.answers.get(i) != null) {
                        wrong_list.add(i);
                        for (int j = 0; j < GloableParameters.answers.get(i).size(); j++) {
                            joinAns = joinAns + splitAnswer(GloableParameters.answers.get(i).get(j)) + "|";
                        }
                        mAnswerList.put(i, joinAns.substring(0, joinAns.length() - 1));
                    } else {
                        wrong_list.add(i);
                        mAnswerList.put(i, "N");

                    }
                }
            }
        }
        return wrong_list;
    }

    /**
     * Returns true only when every expected answer is among the selections and both lists have the
     * same size; expected A and C with chosen C and A gives true, while chosen A, C and D gives
     * false, and null on either side gives false.
     */
    private boolean isEqual(List<String> answer, List<String> strings) {
        if (answer == null || strings == null) {
            return false;
        }
        List<Boolean> mBoolean = new ArrayList<>();
        for (String str : answer) {
            if (strings.contains(str)) {
                mBoolean.add(true);
            } else {
                mBoolean.add(false);
            }
        }
        if (mBoolean.contains(false)) {
            return false;
        }
        if (answer.size() == strings.size()) {
            return true;
        }
        return false;
    }


    /**
     * Returns only the last character of the selection string, the form that type 2 answers are
     * submitted in.
     */
    private String splitAnswer(String strings) {
        return strings.substring(strings.length() - 1, strings.length());
    }

    /**
     * Shows a loading indicator and fetches the question group asynchronously; on success the
     * content is stored and initView builds the screen, and on failure the error message is shown
     * and the content stays null, so buttons guarded by null checks do nothing.
     */
    private void getData(int group_id) {
        showLoading(getString(R.string.loading));
        ServiceApi.getInstance().getServiceContract(TpoReadServiceContract.class)
                .getTpoExerciseTypeContent(group_id, new Callback<TpoExerciseTypeContent>() {
                    @Override
                    public void success(final TpoExerciseTypeContent tpoExerciseTypeContent, final Response response) {
                        stopLoading();
                        mTpoExerciseTypeContent = tpoExerciseTypeContent;
                        initView();
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        stopLoading();
                        ToastUtil.show(TpoExersiceTypeActivity.this, error.getMessage());
                    }
                });
    }

}
