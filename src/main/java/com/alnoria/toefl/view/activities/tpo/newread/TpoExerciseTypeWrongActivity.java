/*
 * Shows a reading passage as a list of paragraphs beside a pager of question pages for reviewing
 * answers already given. initData reads the intent extras, shows the loading view and requests the
 * question content for group_id. On success, each server question is paired by index with the
 * user's result from the intent, and correct ones are dropped when skipType is 2. The user's
 * answers are then written into the static GloableParameters maps, and the paragraph list and one
 * fragment per kept question are built. Selecting a page rebuilds the paragraph adapter around
 * that question, and onDestroy clears the shared static maps again.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.TpoReadServiceContract;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.fragment.TpoReadExerciseTypeWrongBaseFragment;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.TouchLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as the pager's page-change listener and as the click listener for the back,
 * answer-card and audio views in setListener.
 */
public class TpoExerciseTypeWrongActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager vp_exer;
    private TextView tv_paragraph_num;
    private ListView lv_reading;
    private ImageView answer_card;
    private TextView tv_TPOread_num;
    private TextView Passage;
    private RelativeLayout xm_toefl_rl_vrcode;
    private ImageView tporead_iv_back;
    private TextView tv_TPOread_audio;
    /**
     * Passed to every paragraph adapter; it starts as [0], and each page selection replaces it
     * with the selected result's question_number.
     */
    private List<Integer> mNeedHighLightWordsP;
    /**
     * Holds one fragment per entry of tpo_results in the same order, so a pager position is also
     * an index into this list and into tpo_results.
     */
    private ArrayList<TpoReadExerciseTypeWrongBaseFragment> fmList;
    /**
     * Index of the selected page, set in onPageSelected and starting at 0; onClick uses it to pick
     * the audio entries and resetGrayMap uses it to pick the flagged key.
     */
    private int fmNum;
    private int passage;
    private MyReadingListExerciseTypeWrongAdapter listAdapter;
    private List<TpoReadExerciseTypeWrongResult.TpoResultsEntity> tpo_results;
    private String[] splits;
    private int question_id;
    private String tpoName;
    private TouchLayout tl_reading;
    /**
     * Starts at 1 and is set to the pager position on each selection; a double tap sends it as
     * PASSAGENUM.
     */
    private int mGrayItem = 1;
    /**
     * Index-to-flag map handed to each paragraph adapter; after loading only key 0 is true.
     */
    private Map<Integer, Boolean> mGrayMap;
    private MyPagerExerciseTypeWrongAdapter vpAdapter;
    private TpoReadExerciseTypeWrongResult.TpoResultsEntity mContent;
    private int group_id;
    private int section_number;
    private RelativeLayout rl_pb;
    private LinearLayout ll_no_wifi, content;
    private TextView tv_TPOread_analy;
    /**
     * From the "skipType" extra: 1 keeps every question and opens at mPosition, 2 keeps only the
     * entries whose is_correct is not 1, and any other value keeps all without setting the counter
     * text.
     */
    private int mSkipType;
    private TpoReadExerciseTypeWrongResult mTpoWrongResult;
    private int mPosition;
    /**
     * The user's per-question results from the "result" extra; entry i is matched with server
     * question i.
     */
    private List<ListenTypePostEntity.QuestionResults> mQuestionResults;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_exercise_type_wrong);
        getSupportActionBar().hide();
    }

    @Override
    protected void findView() {
        tporead_iv_back = (ImageView) findViewById(R.id.tporead_iv_back);
        Passage = (TextView) findViewById(R.id.Passage);
        xm_toefl_rl_vrcode = (RelativeLayout) findViewById(R.id.xm_toefl_rl_vrcode);
        tv_paragraph_num = (TextView) findViewById(R.id.tv_paragraph_num);
        tl_reading = (TouchLayout) findViewById(R.id.tl_reading);
        lv_reading = (ListView) findViewById(R.id.lv_reading);
        answer_card = (ImageView) findViewById(R.id.answer_card);
        tv_TPOread_num = (TextView) findViewById(R.id.tv_TPOread_num);
        tv_TPOread_audio = (TextView) findViewById(R.id.tv_TPOread_audio);
        vp_exer = (ViewPager) findViewById(R.id.vp_exer);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        content = (LinearLayout) findViewById(R.id.content);
        tv_TPOread_analy = (TextView) findViewById(R.id.tv_TPOread_analy);
    }

    /**
     * 1 内容, 2 加载中, 3 无网络
     */
    private void switchView(int viewType) {
        // Any value other than 1, 2 or 3 leaves all three views as they were.
        switch (viewType) {
            case 1:
                content.setVisibility(View.VISIBLE);
                rl_pb.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.GONE);
                break;
            case 2:
                content.setVisibility(View.GONE);
                rl_pb.setVisibility(View.VISIBLE);
                ll_no_wifi.setVisibility(View.GONE);
                break;
            case 3:
                content.setVisibility(View.GONE);
                rl_pb.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void setListener() {
        tporead_iv_back.setOnClickListener(this);
        answer_card.setOnClickListener(this);
        tv_TPOread_audio.setOnClickListener(this);
        tv_TPOread_audio.setTextColor(getResources().getColor(R.color.square_default_text_color));
        vp_exer.setOnPageChangeListener(this);
        lv_reading.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header follows the topmost visible row: row 2 at the top shows "Paragraph
                // 3".
                tv_paragraph_num.setText("Paragraph " + (firstVisibleItem + 1));
            }
        });
    }


    @Override
    protected void init() {
        tv_TPOread_analy.setTextColor(getResources().getColor(R.color.tv_gray));
        // Data loading starts before the handler is attached; any message the TouchLayout sends
        // opens the full-passage screen with the current mContent and mGrayItem.
        initData();
        tl_reading.doubleTapHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Intent toQuanWen = new Intent(TpoExerciseTypeWrongActivity.this, TpoReadAllExerciseTypeWrongActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("TpoReadExerciseTypeWrongResult", (Serializable) mContent);
                toQuanWen.putExtras(bundle);
                toQuanWen.putExtra("PASSAGENUM", mGrayItem);
                startActivity(toQuanWen);
            }
        };
    }

    private void initData() {
        mQuestionResults = new ArrayList<>();
        switchView(2);
        // "Passage" and "QUESTION_ID" are read into fields; group_id selects what getData
        // requests, and position is the page opened for skipType 1.
        passage = getIntent().getIntExtra("Passage", 0);
        tpoName = getIntent().getStringExtra("TPONAME");
        ArrayList<ListenTypePostEntity.QuestionResults> result = getIntent().getParcelableArrayListExtra("result");
        mQuestionResults.addAll(result);
        group_id = getIntent().getIntExtra("group_id", 0);
        mSkipType = getIntent().getIntExtra("skipType", 0);
        mPosition = getIntent().getIntExtra("position", 0);

        fmList = new ArrayList<>();
        question_id = getIntent().getIntExtra("QUESTION_ID", 0);
        mGrayMap = new HashMap<>();
        mNeedHighLightWordsP = new ArrayList<>();
        // The highlight list starts as [0] for the first adapter, before any page has been
        // selected.
        mNeedHighLightWordsP.add(0);

        getData(group_id);
    }

    private void getData(int group_id) {
        ServiceApi.getInstance().getServiceContract(TpoReadServiceContract.class).getTpoExerciseTypeContent(group_id, new Callback<TpoExerciseTypeContent>() {
            @Override
            public void success(TpoExerciseTypeContent tpoExerciseTypeContent, Response response) {
                // Only status 1 is handled; any other status leaves the loading view showing.
                if (tpoExerciseTypeContent.status == 1) {
                    TpoReadExerciseTypeWrongResult result0 = new TpoReadExerciseTypeWrongResult();
                    List<TpoReadExerciseTypeWrongResult.TpoResultsEntity> list = new ArrayList<>();
                    List<TpoExerciseTypeContent.QuestionsEntity> questions = tpoExerciseTypeContent.getQuestions();
                    // Merges the two sources by index: answer, is_correct and question_number come
                    // from mQuestionResults.get(i), and everything under content comes from server
                    // question i, so the results list needs at least as many entries as there are
                    // questions.
                    for (int i = 0; i < questions.size(); i++) {
                        TpoReadExerciseTypeWrongResult.TpoResultsEntity t = result0.new TpoResultsEntity();
                        TpoReadExerciseTypeWrongResult.TpoResultsEntity.ContentEntity c = t.new ContentEntity();
                        TpoExerciseTypeContent.QuestionsEntity q = questions.get(i);
                        t.setAnswer(mQuestionResults.get(i).getAnswer());
                        // question_number holds the result's section number, while content's
                        // section_number is copied from the server question below.
                        t.setQuestion_number(mQuestionResults.get(i).getSection_number());
                        t.setIs_correct(mQuestionResults.get(i).getIs_correct());
                        c.setQuestion_id(q.getQuestion_id());
                        c.setTitle(q.getTitle());
                        c.setQuestion_type(q.getQuestion_type());
                        c.setParagraph_index(q.getParagraph_index());
                        c.setParagraph_key_word(q.getParagraph_key_word());
                        c.setQuestion_type_content(q.getQuestion_type_content());
                        c.setPrompt(q.getPrompt());
                        c.setAnalysis(q.getAnalysis());
                        c.setEn(q.getEn());
                        c.setCh(q.getCh());
                        c.setOption(q.getOption());
                        c.setAnswer(q.getAnswer());
                        c.setAudio(q.getAudio());
                        c.setG1(q.getG1());
                        c.setG2(q.getG2());
                        c.setAnswer1(q.getAnswer1());
                        c.setAnswer2(q.getAnswer2());
                        c.setSection_number(q.getSection_number());
                        t.setContent(c);
                        list.add(t);
                    }
                    if (mSkipType != 1) {
                        if(mSkipType == 2){
                            // Walks backwards so that removing entry i does not shift entries not
                            // yet visited; for four entries with 1 and 3 correct, it removes 3 and
                            // then 1, leaving 0 and 2.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (list.get(i).getIs_correct() == 1) {
                                    list.remove(i);
                                } else {
                                    list.get(i).getIs_correct();
                                }

                            }
                        }

                    }

                    result0.setTpo_results(list);
                    tpo_results = list;
                    mTpoWrongResult = result0;


                    // Sized by the count of user results rather than the kept list, with only key
                    // 0 set to true.
                    for (int i = 0; i < mQuestionResults.size(); i++) {
                        if (i == 0) {
                            mGrayMap.put(i, true);
                        } else {
                            mGrayMap.put(i, false);
                        }
                    }
                    // Fills the shared answer maps from the kept list, keyed by each content
                    // section number.
                    putUserAnswer(mTpoWrongResult.tpo_results);
                    // Skipped when the first question has no audio entry. onClick later
                    // replaces splits with the current question's audio list.
                    List<String> firstAudio = mTpoWrongResult.tpo_results.get(0).content.audio;
                    if (firstAudio != null && !firstAudio.isEmpty()) {
                        splits = firstAudio.get(0).split(",");
                    }
                    Passage.setText(tpoName);
                    // The first kept question backs the initial paragraph list and the double-tap
                    // extra.
                    mContent = mTpoWrongResult.tpo_results.get(0);
                    listAdapter = new MyReadingListExerciseTypeWrongAdapter(TpoExerciseTypeWrongActivity.this, mContent, null, mGrayMap, false, mNeedHighLightWordsP);
                    lv_reading.setAdapter(listAdapter);
                    lv_reading.setSelected(true);
                    //viewpager填充
                    for (int i = 0; i < tpo_results.size(); i++) {
                        TpoReadExerciseTypeWrongBaseFragment tpoReadBaseFragment = new TpoReadExerciseTypeWrongBaseFragment();
                        Bundle b = new Bundle();
                        b.putInt("fmNum", tpo_results.get(i).getContent().getSection_number());
                        b.putInt("position", i);
                        b.putInt("dialogNum", tpo_results.size());
                        b.putSerializable("content", (Serializable) tpo_results.get(i));
                        tpoReadBaseFragment.setArguments(b);
                        fmList.add(tpoReadBaseFragment);
                    }
                    vpAdapter = new MyPagerExerciseTypeWrongAdapter(getSupportFragmentManager(), fmList);
                    vp_exer.setAdapter(vpAdapter);
                    // A limit at least as large as the page count keeps every fragment attached
                    // while other pages are shown.
                    vp_exer.setOffscreenPageLimit(tpo_results.size() + 1);
                    if (mSkipType == 1) {
                        // The counter is 1-based: mPosition 2 with five kept questions shows
                        // "3/5".
                        tv_TPOread_num.setText(mPosition + 1 + "/" + tpo_results.size());
                        vp_exer.setCurrentItem(mPosition);
                    } else if (mSkipType == 2) {
                        // The pager opens on item 0 here, so the counter starts at 1.
                        tv_TPOread_num.setText("1" + "/" + tpo_results.size());
                    }

                    // The pager adds its pages (and their views) on its first layout, after the
                    // content is shown: the pages show their analysis once the pager has laid them out.
                    vp_exer.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < tpo_results.size(); i++) {

                                fmList.get(i).analizy();
                            }
                        }
                    });

                    switchView(1);
                    // Paragraph indexes are 1-based and list rows 0-based: paragraph_index 3
                    // selects row 2.
                    lv_reading.setSelection(tpo_results.get(mPosition).getContent().getParagraph_index() - 1);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A request failure shows the no-network view in place of the loading view.
                switchView(3);
            }
        });
    }

    /**
     * question_type 1、4 单选
     * 2 多选
     * 3 两组空格答案（gap1 / gap2）
     */
    private void putUserAnswer(List<TpoReadExerciseTypeWrongResult.TpoResultsEntity> tpo_results) {
        // All three maps are cleared first, so nothing from an earlier load stays in them.
        GloableParameters.answers.clear();
        GloableParameters.mGap1Answers.clear();
        GloableParameters.mGap2Answers.clear();
        for (int j = 0; j < tpo_results.size(); j++) {
            String question_type = tpo_results.get(j).content.question_type;
            String answer = tpo_results.get(j).answer;
            // An answer of "N" stores a null list under the section number in answers only, and no
            // type-specific parsing is done for it.
            if (answer.equals("N")) {
                GloableParameters.answers.put(tpo_results.get(j).getContent().getSection_number(), null);
                continue;
            }
            // Types 1 and 4 store the whole answer as one element: "B" gives [B].
            if (question_type.equals("1") || question_type.equals("4")) {
                List<String> answers = new ArrayList<>();
                answers.add(answer);
                GloableParameters.answers.put(tpo_results.get(j).getContent().getSection_number(), answers);
            } else if (question_type.equals("2")) {
                // Type 2 stores each character except '|' as its own element: both "A|C" and "AC"
                // give [A, C].
                char[] chars = answer.toCharArray();
                List<String> answers = new ArrayList<>();
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] != '|') {
                        answers.add(String.valueOf(chars[i]));
                    }
                }
                GloableParameters.answers.put(tpo_results.get(j).getContent().getSection_number(), answers);

            } else if (question_type.equals("3")) {

                // An empty answer gets no entry in the gap maps; later questions in the list are
                // still processed.
                if (TextUtils.isEmpty(answer)) {
                    continue;
                }
                // The first '|' part feeds gap1 and the second feeds gap2; in each part, the text
                // after the first '_' is split into characters. For example "1_AB|2_C" gives gap1
                // [A, B] and gap2 [C], while a part whose text after '_' is "N" stores nothing.
                String[] split = answer.split("\\|");
                if (!TextUtils.isEmpty(split[0])) {
                    String[] split1 = split[0].split("_");
                    if (split1 != null && split1.length > 1 && !split1[1].equals("N")) {
                        char[] chars1 = split1[1].toCharArray();
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < chars1.length; i++) {
                            list.add(String.valueOf(chars1[i]));
                        }
                        GloableParameters.mGap1Answers.put(tpo_results.get(j).getContent().getSection_number(), list);
                    }
                }
                if (!TextUtils.isEmpty(split[1])) {
                    String[] split1 = split[1].split("_");
                    if (split1 != null && split1.length > 1 && !split1[1].equals("N")) {
                        char[] chars1 = split1[1].toCharArray();
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < chars1.length; i++) {
                            list.add(String.valueOf(chars1[i]));
                        }
                        GloableParameters.mGap2Answers.put(tpo_results.get(j).getContent().getSection_number(), list);
                    }
                }
            }
        }
    }


    /**
     * Message code that mHandler handles.
     */
    private static final int RESET_TV_PARAGRAPH_NUM = 10;

    /**
     * On code 10 the header shows the selected page as a paragraph, fmNum + 1; every message,
     * known or not, is reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_TV_PARAGRAPH_NUM:
                    tv_paragraph_num.setText("Paragraph " + (fmNum + 1));
                    break;
            }
            return true;
        }
    });


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The paragraph adapter is built around a single result entry, so selecting a page makes a
        // new adapter for that question rather than updating the old one.
        mNeedHighLightWordsP.clear();
        answer_card.setImageResource(R.drawable.number_icon_1);
        xm_toefl_rl_vrcode.setVisibility(View.VISIBLE);
        // The highlight list now holds only this result's question_number.
        section_number = tpo_results.get(position).question_number;
        mNeedHighLightWordsP.add(section_number);
        tv_TPOread_num.setText(position + 1 + "/" + tpo_results.size());
        // fmNum must be set before resetGrayMap, which flags the key equal to fmNum.
        fmNum = position;
        mContent = mTpoWrongResult.tpo_results.get(position);
        listAdapter = new MyReadingListExerciseTypeWrongAdapter(TpoExerciseTypeWrongActivity.this, mContent, null, mGrayMap, false, mNeedHighLightWordsP);
        lv_reading.setAdapter(listAdapter);
        lv_reading.setSelected(true);

        // For position 2, resetGrayMap flags key 2, key 1 is then also set true, the header reads
        // "Paragraph 3", the list is positioned at paragraph_index - 1, and it then scrolls
        // smoothly to row 1.
        mGrayItem = position;

        resetGrayMap();
        mGrayMap.put(mGrayItem - 1, true);
        lv_reading.setSelection(tpo_results.get(position).getContent().getParagraph_index() - 1);
        tv_paragraph_num.setText("Paragraph " + (mGrayItem + 1));

        if (mGrayItem != -1) {
            lv_reading.smoothScrollToPosition(mGrayItem - 1);
        }
    }

    /**
     * Only keys below the kept question count are rewritten; any higher keys from the initial fill
     * keep their values.
     */
    private void resetGrayMap() {
        for (int i = 0; i < tpo_results.size(); i++) {
            if (fmNum == i) {
                mGrayMap.put(i, true);
            } else {
                mGrayMap.put(i, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tporead_iv_back:
                finish();
                break;
            case R.id.answer_card:
                showAnswerCard();
                break;
            case R.id.tv_TPOread_audio:
                // Logs an analytics event before opening the player screen.
                MobclickAgent.onEvent(TpoExerciseTypeWrongActivity.this, "TPO", "讲解");
                Intent intent = new Intent(TpoExerciseTypeWrongActivity.this, CCPlayerActivity.class);
                // Audio entries are copied in order; only the first three are passed on, as mId1
                // to mId3, and empty ones are skipped. An empty list passes no ids.
                if (tpo_results.get(fmNum).content.audio != null) {
                    List<String> audio = tpo_results.get(fmNum).content.audio;
                    // Replaces whatever splits held before with the selected question's audio
                    // entries.
                    splits = new String[audio.size()];
                    int i = 0;
                    for (String s : audio) {
                        splits[i++] = s;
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
                // The player screen opens even when the question has no audio list, with no id
                // extras.
                startActivity(intent);
                break;
        }
    }

    private void showAnswerCard() {
        // Lists the kept results in the answer-card dialog; tapping an item jumps to that page
        // without animation and closes the dialog through MyDialog's static dlgHomeWork.
        MyDialog.showAnswerCard(this, new MyWrongAnswerCardAdapter(this, tpo_results, true), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vp_exer.setCurrentItem(position, false);
                MyDialog.dlgHomeWork.cancel();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared static maps when the screen goes away, including the two
        // mGap*rAnswers maps that this class never fills.
        GloableParameters.answers.clear();
        GloableParameters.mGap1Answers.clear();
        GloableParameters.mGap2Answers.clear();
        GloableParameters.mGap1rAnswers.clear();
        GloableParameters.mGap2rAnswers.clear();
    }
}
