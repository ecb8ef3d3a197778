/*
 * Reviews a user's results on one TPO reading passage, showing the passage as a paragraph list
 * above a swipeable pager with one question page per result. init reads the results and settings
 * from the intent, then downLoadData requests the passage content. On success, skip type 2 drops
 * correct results, and initView builds the list, the pages and the global answer maps, then opens
 * the page at mPosition. Later page changes, from a swipe or an answer-card tap, go through
 * onPageSelected and changeGrayPosition. These keep the counter, the explanation button (via
 * index) and the highlighted paragraph (via mGrayMap and mNeedHighLightWordsP) in step with the
 * current result.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.TPOListenServiceContract;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.fragment.TpoReadBaseFragment;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.TouchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own pager and click listener; setListener registers it on the back,
 * answer-card and explanation views and on the pager.
 */
public class TpoWrongActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "TpoWrongActivity";
    private ImageView tporead_iv_back;// 返回
    private TextView Passage;// 来自哪一PT
    private RelativeLayout xm_toefl_rl_vrcode;// 包裹试题的布局
    private LinearLayout content;
    private TextView tv_paragraph_num;// 段落位置
    private TouchLayout tl_reading;
    private ListView lv_reading;// 阅读文章
    private ImageView answer_card;// 答题卡
    private TextView tv_TPOread_num;// 当前试题的位置
    private TextView tv_TPOread_audio;// 讲解
    private ViewPager vp_exer;// 试题ViewPager
    private RelativeLayout rl_pb;
    private LinearLayout ll_no_wifi;
    private ArrayList<TpoReadBaseFragment> fmList;
    private MyPagerAdapter vpAdapter;
    private int question_id;
    /**
     * Pager pages and answer-card rows both use positions in this list, so once it is filtered
     * after loading, the same index means the same result everywhere.
     */
    private List<ListenTypePostEntity.QuestionResults> mQuestionResults = new ArrayList<>();
    private TPOQuestion mTPOQuestion;
    /**
     * 1-based paragraph number parsed from the current question's paragraph_index. The matching
     * list row is mGrayItem - 1, and the raw value goes to TpoReadAllActivity on double tap.
     */
    private int mGrayItem = 1;// 灰色标示段落
    private int section_number;
    /**
     * Holds only the current question's section number; the same list object is given to
     * MyReadingListAdapter, so changeGrayPosition refills it in place instead of making a new
     * adapter.
     */
    private List<Integer> mNeedHighLightWordsP;
    private MyReadingListAdapter listAdapter;
    /**
     * Keyed by list row (0-based); after each change exactly one row, mGrayItem - 1, is mapped to
     * true.
     */
    private Map<Integer, Boolean> mGrayMap;// 高亮集合
    private int passage;
    private int mGroupId;
    private int mPosition;
    private int mSkipType;
    private String tpoName;
    private int fromType;
    private TextView tv_TPOread_analy;
    private Context mContext;
    private String OriginName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_wrong);
    }

    @Override
    protected void findView() {
        mContext = this;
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
     * 1 shows the content, 2 the loading panel, 3 the no-network panel; any other value leaves
     * visibility as it is.
     */
    private void switchView(int num) {
        switch (num) {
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
            default:
                break;
        }

    }

    @Override
    protected void setListener() {
        tporead_iv_back.setOnClickListener(this);
        answer_card.setOnClickListener(this);
        tv_TPOread_audio.setOnClickListener(this);
        vp_exer.setOnPageChangeListener(this);
        lv_reading.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The label follows the first visible row, e.g. firstVisibleItem 2 gives
                // "Paragraph 3".
                tv_paragraph_num.setText("Paragraph " + (firstVisibleItem + 1));
            }
        });
    }

    @Override
    protected void init() {
        // The caller must put a "result" list in the intent; addAll on a null list would throw
        // before anything loads.
        ArrayList<ListenTypePostEntity.QuestionResults> q = getIntent().getParcelableArrayListExtra("result");
        mQuestionResults.addAll(q);
        passage = getIntent().getIntExtra("Passage", 0);
        tpoName = getIntent().getStringExtra("TPONAME");
        mGroupId = getIntent().getIntExtra("GROUP_ID", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        // 1 keeps every result; 2 keeps only the wrong ones once the content has loaded.
        mSkipType = getIntent().getIntExtra("skipType", 0);//跳转的类型  1:全部试题  2:错题
        // Defaults to 1 and is sent as a string with the content request.
        fromType = getIntent().getIntExtra("fromType", 1);
        OriginName = getIntent().getStringExtra("OriginName");
        tv_TPOread_analy.setTextColor(getResources().getColor(R.color.tv_gray));
        downLoadData();
        // A double tap on the passage opens it full screen, passing the loaded content and the
        // highlighted paragraph number.
        tl_reading.doubleTapHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Intent it = new Intent(TpoWrongActivity.this, TpoReadAllActivity.class);
                it.putExtra("XMLCONTENT", mTPOQuestion);
                it.putExtra("PASSAGENUM", mGrayItem);
                startActivity(it);
            }
        };
    }

    private void downLoadData() {
        Passage.setText(OriginName);
        // The loading panel stays up until the request's success path calls switchView(1) from
        // initView.
        switchView(2);
        fmList = new ArrayList<>();
        question_id = getIntent().getIntExtra("QUESTION_ID", 0);

        mGrayMap = new HashMap<>();
        mNeedHighLightWordsP = new ArrayList<>();
        mNeedHighLightWordsP.add(0);

        // Retrofit 1 delivers this callback on the Android main thread, so initView can touch
        // views directly; initView needs mTPOQuestion and so only runs from here.
        ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class).getListenContent(passage, String.valueOf(fromType), new Callback<TPOQuestion>() {
            @Override
            public void success(TPOQuestion tpoQuestion, Response response) {
                mTPOQuestion = tpoQuestion;
                if (mSkipType != 1) {
                    if (mSkipType == 2) {
                        // Walking from the end keeps removal from shifting entries not yet
                        // checked, e.g. [correct, wrong, correct] removes index 2, then 0, leaving
                        // [wrong]. mPosition is then read against the filtered list.
                        for (int i = mQuestionResults.size() - 1; i >= 0; i--) {
                            if (mQuestionResults.get(i).getIs_correct() == 1) {
                                mQuestionResults.remove(i);
                            }
                        }
                    }
                }
                stopLoading();
                initView();
            }

            @Override
            public void failure(RetrofitError error) {
                // switchView is not called here, so the view stays as it was set before the
                // request.
                stopLoading();
                String errorDesc = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                ToastUtil.showToast(TpoWrongActivity.this, errorDesc);
            }
        });
    }

    private void initView() {
        // Clears highlight flags for rows 0 to n-1, where n is the number of questions in the
        // loaded content.
        for (int i = 0; i < mTPOQuestion.getTpo_question().size(); i++) {
            mGrayMap.put(i, false);
        }
        // The first page shown holds the result at mPosition: its question's audio list decides
        // the explanation button, as onPageSelected does for later pages.
        index = mQuestionResults.get(mPosition).getSection_number();
        if (mTPOQuestion.getTpo_question().get(index).getAudio() != null && mTPOQuestion.getTpo_question().get(index).getAudio().size() > 0) {
            tv_TPOread_audio.setVisibility(View.VISIBLE);
        } else {
            tv_TPOread_audio.setVisibility(View.GONE);
        }
        tv_TPOread_audio.setTextColor(getResources().getColor(R.color.black));
        // Fills the global answer maps before any question page is created.
        putUserAnswer(mQuestionResults);

        listAdapter = new MyReadingListAdapter(this, mTPOQuestion, null, mGrayMap, false, mNeedHighLightWordsP);
        lv_reading.setAdapter(listAdapter);
        lv_reading.setSelected(true);
        // One page per remaining result: fmNum is its pager position and section_number tells
        // which question of the content it shows.
        for (int i = 0; i < mQuestionResults.size(); i++) {
            TpoReadBaseFragment fm = new TpoReadBaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("fmNum", i);
            bundle.putInt("dialogNum", mTPOQuestion.getTpo_question().size());
            bundle.putSerializable("XMLCONTENT", mTPOQuestion);
            bundle.putString("TPONAME", tpoName);
            if (mQuestionResults != null) {
                bundle.putInt("section_number", mQuestionResults.get(i).getSection_number());
            }
            fm.setArguments(bundle);
            fmList.add(fm);
        }
        vpAdapter = new MyPagerAdapter(getSupportFragmentManager(), fmList);
        vp_exer.setAdapter(vpAdapter);
        // A limit above the page count keeps every page created and alive, so the loop posted
        // below can reach each fragment.
        vp_exer.setOffscreenPageLimit(mQuestionResults.size() + 1);
        vp_exer.setCurrentItem(mPosition);
        // E.g. mPosition 2 among 5 results shows "3/5".
        tv_TPOread_num.setText((mPosition + 1) + "/" + mQuestionResults.size());
        // The pager adds its pages (and their views) on its first layout, which a quick answer
        // can come before: the pages show their analysis once the pager has laid them out.
        vp_exer.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mQuestionResults.size(); i++) {
                    fmList.get(i).analizy();
                }
            }
        });
        switchView(1);
        // Sets the counter and highlight for the starting page directly rather than waiting on a
        // page-selected event.
        changeGrayPosition(mPosition);
        // Jumps without animation to the highlighted row, which is row mGrayItem - 1.
        lv_reading.setSelection(mGrayItem - 1);
    }

    // 将用户答案写入全局参数
    private void putUserAnswer(List<ListenTypePostEntity.QuestionResults> mQuestionResults) {
        GloableParameters.answers.clear();
        GloableParameters.gap1Answers.clear();
        GloableParameters.gap2Answers.clear();
        GloableParameters.gap1rAnswers.clear();
        GloableParameters.gap2rAnswers.clear();
        for (int i = 0; i < mQuestionResults.size(); i++) {
            // The cardinality comes from the question at the result's section number, so that
            // number must be a valid index into the content's question list.
            String mCardinality = mTPOQuestion.getTpo_question().get(mQuestionResults.get(i).getSection_number()).getCardinality();
            String mAnswer = mQuestionResults.get(i).getAnswer()
                    .toUpperCase();
            // Compared after upper-casing, so a lower-case "n" also counts as unanswered.
            if (mAnswer.equals("N")) {
                GloableParameters.answers.put(
                        mQuestionResults.get(i).getSection_number(), null);
            } else {
                // 单选,多选
                if (mCardinality.equals("single")) {
                    List<String> right = new ArrayList<>();
                    right.add(mAnswer);
                    GloableParameters.answers.put(
                            mQuestionResults.get(i).getSection_number(), right);
                } else if (mCardinality.equals("multiple")) {

                    char[] mAnswerArr = mAnswer.toCharArray();
                    // 存储学生所选答案
                    List<String> stuRight = new ArrayList<>();
                    for (int j = 0; j < mAnswerArr.length; j++) {
                        stuRight.add(String.valueOf(mAnswerArr[j]));
                    }
                    GloableParameters.answers.put(mQuestionResults.get(i)
                            .getSection_number(), stuRight);
                } else {
                    // 空
                    String[] answers = mAnswer.split("\\|");
                    // First gap: the letters after the first "_" are stored unless they are
                    // exactly "N".
                    if ((!TextUtils.isEmpty(answers[0]))) {
                        String[] stuAwS = answers[0].split("_");
                        if (stuAwS != null && stuAwS.length > 1) {
                            // 判断用户是否填写
                            if (!(stuAwS[1].equals("N"))) {
                                char[] mAnswerArr = stuAwS[1].toCharArray();
                                // 存储学生所选答案
                                List<String> stuRights = new ArrayList<>();
                                for (int j = 0; j < mAnswerArr.length; j++) {
                                    stuRights.add(String.valueOf(mAnswerArr[j]));
                                }
                                GloableParameters.mGap1Answers.put(mQuestionResults.get(i).getSection_number(), stuRights);

                            }
                        }
                    }
                    // The second gap exists only when the string has a "|" with text after it.
                    if (answers.length > 1 && (!TextUtils.isEmpty(answers[1]))) {
                        String[] stuAwS = answers[1].split("_");
                        if (stuAwS != null && stuAwS.length > 1) {
                            // 判断用户是否填写
                            if (!(stuAwS[1].endsWith("N"))) {
                                char[] mAnswerArr = stuAwS[1].toCharArray();
                                // 存储学生所选答案
                                List<String> stuRights = new ArrayList<String>();
                                for (int j = 0; j < mAnswerArr.length; j++) {
                                    stuRights.add(String
                                            .valueOf(mAnswerArr[j]));
                                    GloableParameters.mGap2Answers.put(
                                            mQuestionResults.get(i).getSection_number(),
                                            stuRights);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the current question's section number, not the pager position; onClick uses it to find
     * that question's explanation audio.
     */
    private int index = 0;// viewPage下标

    // 页面滑动完成
    @Override
    public void onPageSelected(int position) {
        // Maps the pager position to its result and then to the question it refers to.
        index = mQuestionResults.get(position).getSection_number();//记录第几题 方便切换音频使用
        if (mTPOQuestion.getTpo_question().get(index).getAudio() != null && mTPOQuestion.getTpo_question().get(index).getAudio().size() > 0) {
            tv_TPOread_audio.setVisibility(View.VISIBLE);
        } else {
            tv_TPOread_audio.setVisibility(View.GONE);
        }
        tv_TPOread_audio.setTextColor(getResources().getColor(R.color.black));
        //并且状态还原
        answer_card.setImageResource(R.drawable.number_icon_1);
        xm_toefl_rl_vrcode.setVisibility(View.VISIBLE);
        changeGrayPosition(position);
    }

    // 修改灰色标示的item
    private void changeGrayPosition(int position) {
        mNeedHighLightWordsP.clear();
        section_number = mQuestionResults.get(position).getSection_number();
        mNeedHighLightWordsP.add(section_number);
        tv_TPOread_num.setText((position + 1) + "/" + mQuestionResults.size());
        mGrayItem = Integer.parseInt(mTPOQuestion.getTpo_question().get(section_number).getParagraph_index());
        // Clearing first keeps only the new row marked, whatever the previous page was.
        resetGrayMap();
        mGrayMap.put(mGrayItem - 1, true);
        if (mGrayItem != -1) {
            lv_reading.smoothScrollToPosition(mGrayItem - 1);
        }
        // Redraws the passage list with the new highlight map and highlighted section.
        listAdapter.notifyDataSetChanged();
    }

    // 重置mGrayMap
    private void resetGrayMap() {
        // Uses the question count as the row range, the same as initView.
        for (int i = 0; i < mTPOQuestion.getTpo_question().size(); i++) {
            mGrayMap.put(i, false);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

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
                // Records an analytics event for opening the explanation before starting the
                // player.
                MobclickAgent.onEvent(TpoWrongActivity.this, "TPO", "讲解");
                Intent intent = new Intent(TpoWrongActivity.this, CCPlayerActivity.class);
                // The button is visible only when this list is non-empty, so get(0) has an
                // element. Up to three non-empty ids are passed as mId1 to mId3.
                List<String> audioList = mTPOQuestion.getTpo_question().get(index).getAudio();
                if (audioList != null) {
                    if (!TextUtils.isEmpty(audioList.get(0))) {
                        intent.putExtra("mId1", audioList.get(0));
                    }
                    if (audioList.size() >= 2 && !TextUtils.isEmpty(audioList.get(1))) {
                        intent.putExtra("mId2", audioList.get(1));

                    }
                    if (audioList.size() >= 3 && !TextUtils.isEmpty(audioList.get(2))) {
                        intent.putExtra("mId3", audioList.get(2));
                    }
                }
                // The player starts whether or not any ids were added.
                startActivity(intent);
                break;
        }
    }

    /**
     * 展示答题卡
     */
    private void showAnswerCard() {
        MyDialog.showAnswerCard(this,
                new MyAnswerCardAdapter(this,
                        mQuestionResults), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        //更新主界面的试题位置
                        vp_exer.setCurrentItem(position, false);
                        MyDialog.dlgHomeWork.cancel();
                    }
                }, null);
    }

    /**
     * Lists one entry per result: blue with number_btn_4 when is_correct is 1, otherwise red with
     * number_btn_2.
     */
    public class MyAnswerCardAdapter extends BaseAdapter {
        private Context mContext;
        private List<ListenTypePostEntity.QuestionResults> mTpo_results;
        /**
         * Holds the holder of the row currently being bound and is replaced on every getView call.
         */
        private ViewHolder mHolder;

        public MyAnswerCardAdapter(Context mContext,
                                   List<ListenTypePostEntity.QuestionResults> mTpo_results) {
            this.mContext = mContext;
            this.mTpo_results = mTpo_results;
        }

        @Override
        public int getCount() {
            return mTpo_results.size();
        }

        @Override
        public Object getItem(int position) {
            return mTpo_results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its holder as its tag, so its TextView is reused instead of
            // inflating a new layout.
            if (convertView != null) {
                mHolder = (ViewHolder) convertView.getTag();
            } else {
                mHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_answer_card, null);
                mHolder.tv_nook = (TextView) convertView.findViewById(R.id.tv_num_nook);
                convertView.setTag(mHolder);
            }
            if (1 == mTpo_results.get(position).getIs_correct()) {
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
            } else {
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_red));
                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_red));
            }
            // Evaluated left to right, so the sum comes before the string join, e.g. section 4
            // shows "5".
            mHolder.tv_nook.setText(mTpo_results.get(position).getSection_number() + 1 + "");
            return convertView;
        }

        class ViewHolder {
            TextView tv_nook;
        }

    }

}
