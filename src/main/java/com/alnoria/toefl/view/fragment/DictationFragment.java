/*
 * Shows one dictation sentence inside DictationActivity and drives the whole exercise from a
 * single button. Three flags pick what each press does: startEx, showAnswer and tryAgian. A press
 * opens the input, sends the typed text for comparison, resets after a wrong answer, or hands the
 * result to the activity's next. DictationActivity.isJob selects which of two service contracts
 * does the comparison. The activity's paging stays locked until an answer gets full marks.
 * initView runs on each onStart and redraws the answer screen from stored state when showAnswer is
 * already set.
 */
package com.alnoria.toefl.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.DictationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.entity.CompareRequest;
import com.alnoria.toefl.entity.CompareResponse;
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.module.home.model.CompareJobResponse;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.dictation.DictationActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 听译Fragment
 */
public class DictationFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DictationFragment";

    /**
     * Fragment 中的view
     */
    private RelativeLayout view;

    /**
     * UI
     */
    private Button clickanswer;
    private TextView translate_ch, tanslate_tips, titleView, tipsAnswerTitle, tipsAnswerContent, tipsWrong, myAnswer;
    private EditText et_content;
    private LinearLayout mAnswerLayout;

    /**
     * HTML answer that CcUtils.changeToAnswerText builds from the last compare result. It is kept
     * so initView can redraw the marked-up answer after the fragment restarts. It is set together
     * with showAnswer in the success callbacks, so it is non-null whenever showAnswer is true.
     */
    private String comparedAnswer;

    private JalrodexProgressDialog pd;


    /**
     * 用户的输入
     */
    private String mContent;

    /**
     * 数据部分
     */
    private DictationActivity mActivity;

    /**
     * Sentence shown by this page, read from the "data" argument in initData.
     */
    private SentenceInfo mSentenceInfo;
    /**
     * Pager index from the "position" argument; it is what mActivity.hasNext checks when labelling
     * the button.
     */
    private int position;


    private boolean isResubmit;

    private boolean isConnectFinish = true;

    private boolean showAnswer = false;//true showanswer;false inputanswer

    private boolean startEx = false;//是否开始听译（是否开始输入内容）

    private boolean tryAgian = false;//是否再次做这道题

    private boolean hasNext = true;

    private int custom_exercise_id;//练习ID

    private int groupId;//题组ID
    private int fmCount;//练习题的总数

    private List<Boolean> boolList;

    /**
     * Result of the last successful compare; passed to DictationActivity.next together with the
     * typed text when the user moves on.
     */
    private CompareResponse mCompareResponse;

    private String speed;
    private List<String> values;


    public DictationFragment() {
    }

    /**
     * Locks the activity's paging before super.onCreate, because showAnswer starts false. The user
     * can't swipe past a sentence that has not been answered yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((DictationActivity) this.getActivity()).setCanScroll(showAnswer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run first so mActivity and the progress dialog exist. findView and
        // setListener must follow the inflation, because both read from view.
        initData();
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_layout_dictation, null);
        findView();
        setListener();
        return view;
    }

    private void initData() {
        mActivity = (DictationActivity) getActivity();
        pd = new JalrodexProgressDialog(mActivity, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        // getArguments() is used without a null check, so the fragment must be created with a
        // Parcelable under "data" and an int under "position".
        mSentenceInfo = getArguments().getParcelable("data");
        position = getArguments().getInt("position");
    }

    private void findView() {
        clickanswer = (Button) view.findViewById(R.id.submit);
        translate_ch = (TextView) view.findViewById(R.id.translate_tv_word);
        tanslate_tips = (TextView) view.findViewById(R.id.translate_tv_tips);
        et_content = (EditText) view.findViewById(R.id.et_content);
        mAnswerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
        myAnswer = (TextView) view.findViewById(R.id.your_answer_content);
        titleView = (TextView) view.findViewById(R.id.translate_tv_title);
        tipsAnswerTitle = (TextView) view.findViewById(R.id.tips_answer_title);
        tipsAnswerContent = (TextView) view.findViewById(R.id.tips_answer_content);
        tipsWrong = (TextView) view.findViewById(R.id.tips_wrong);
    }

    private void setListener() {
        clickanswer.setOnClickListener(this);
    }

    private void initView() {
        // Runs from onStart, after onCreateView has found the views, so it repeats each time the
        // fragment starts. The English sentence and tip are drawn first; the showAnswer branch
        // below then overwrites them on a returning fragment.
        translate_ch.setText(mSentenceInfo.getEnglish());
        tanslate_tips.setText("提示:" + mSentenceInfo.getTip());

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Logger.i(TAG, "onTextChanged,start==" + start + ",before==" + before + ",count==" + count);
                Logger.i(TAG, "s==onTextChanged==" + s.toString());

                // This only ever enables the button, once ArithmeticUtils.getWordsNum counts at
                // least one word. pressKey disabled it when the input opened, so "查看答案" stays
                // unusable until something is typed.
                if (ArithmeticUtils.getWordsNum(s.toString()) >= 1) {
                    //判断是否有输入英文单词
                    clickanswer.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Logger.i(TAG, "beforeTextChanged,start==" + start + ",after==" + after + ",count==" + count);
                Logger.i(TAG, "s==beforeTextChanged==" + s.toString());
            }


            @Override
            public void afterTextChanged(Editable s) {
                Logger.i(TAG, "afterTextChanged");
            }
        });

        // Redraws the same screen the success callbacks draw, but from mSentenceInfo and
        // comparedAnswer instead of a new network call.
        if (showAnswer) {
            //针对监听，需要作如下处理
            translate_ch.setText(mSentenceInfo.getChinese());
            myAnswer.setText(mSentenceInfo.getUserAnswer());

            tipsAnswerContent.setText(Html.fromHtml(comparedAnswer));

            et_content.setVisibility(View.GONE);
            mAnswerLayout.setVisibility(View.VISIBLE);
            tipsAnswerTitle.setVisibility(View.VISIBLE);
            tipsAnswerContent.setVisibility(View.VISIBLE);
            // These are the same labels the success callbacks use for a full-marks answer, keyed
            // on whether the activity reports a page after this position.
            if (mActivity.hasNext(position)) {
                clickanswer.setText("提交");
            } else {
                clickanswer.setText("下一句");
            }
            clickanswer.setEnabled(true);
        }
    }

    /**
     * 当点击"开始默写"2、点击"提交"3、点击“下一句”
     */

    private void pressKey() {
        // Steps run in order. The first press, with startEx false, opens the input. The second,
        // with startEx true and showAnswer false, sends the compare. After a wrong answer,
        // tryAgian makes the next press reset. Any other press, with the answer shown and no retry
        // pending, moves on. Example: with 8 of 8 words correct, the third press calls
        // mActivity.next.
        if (!startEx) {
            // 开始练习
            et_content.setVisibility(View.VISIBLE);
            translate_ch.setText(mSentenceInfo.getChinese());
            titleView.setVisibility(View.GONE);
            // TextUtils.isEmpty treats both null and "" as empty, so the tip row is hidden in
            // either case.
            if (!TextUtils.isEmpty(mSentenceInfo.getTip())) {
                tanslate_tips.setVisibility(View.VISIBLE);
            } else {
                tanslate_tips.setVisibility(View.GONE);
            }
            clickanswer.setText("查看答案");
            // The button stays disabled until the TextWatcher in initView sees at least one word.
            clickanswer.setEnabled(false);
            startEx = true;
        } else if (!showAnswer && startEx) {
            translate_ch.setText(mSentenceInfo.getChinese());
            // The "your answer" view shows the raw text, while the request below sends it trimmed.
            myAnswer.setText(et_content.getText().toString());
            CompareRequest request = new CompareRequest();
            request.setStandardAnswer(mSentenceInfo.getEnglish());
            request.setAnswer(et_content.getText().toString().trim());

            // The static isJob flag picks the job endpoint, whose reply wraps the CompareResponse
            // in body. Apart from that unwrapping, both callbacks draw the same screen.
            if (DictationActivity.isJob) {
                ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class).submitJobWirteCompare(request, new Callback<CompareJobResponse>() {
                    @Override
                    public void success(CompareJobResponse response, Response Response2) {
                        mCompareResponse = response.body;
                        showAnswer = true;
                        clickanswer.setEnabled(true);
                        comparedAnswer = CcUtils.changeToAnswerText(mCompareResponse.getResult());
                        tipsAnswerContent.setText(Html.fromHtml(comparedAnswer));

                        et_content.setVisibility(View.GONE);
                        mAnswerLayout.setVisibility(View.VISIBLE);
                        tipsAnswerTitle.setVisibility(View.VISIBLE);
                        tipsAnswerContent.setVisibility(View.VISIBLE);

                        // Full marks means correct equals total. For example, 8 of 8 unlocks
                        // paging. 7 of 8 keeps paging locked, shows tipsWrong and sets tryAgian so
                        // the next press resets the sentence.
                        if (mCompareResponse.getCorrect() == mCompareResponse.getTotal()) {
                            ((DictationActivity) getActivity()).setCanScroll(true);
                            if (mActivity.hasNext(position)) {
                                clickanswer.setText("提交");
                            } else {
                                clickanswer.setText("下一句");
                            }
                        } else {
                            ((DictationActivity) getActivity()).setCanScroll(false);
                            tipsWrong.setVisibility(View.VISIBLE);
                            clickanswer.setText("再练一次");
                            tryAgian = true;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only the button is restored on failure. showAnswer stays false, so the
                        // next press takes the compare branch again.
                        clickanswer.setEnabled(true);
                    }
                });
            } else {
                ServiceApi.getInstance().getServiceContract(DictationServiceContract.class).compare(request, new retrofit.Callback<CompareResponse>() {

                    @Override
                    public void success(CompareResponse response,
                                        Response arg1) {
                        // The plain endpoint returns the CompareResponse itself, so no unwrapping
                        // is needed here.
                        mCompareResponse = response;
                        showAnswer = true;
                        clickanswer.setEnabled(true);
                        comparedAnswer = CcUtils.changeToAnswerText(response.getResult());
                        tipsAnswerContent.setText(Html.fromHtml(comparedAnswer));
                        et_content.setVisibility(View.GONE);
                        mAnswerLayout.setVisibility(View.VISIBLE);
                        tipsAnswerTitle.setVisibility(View.VISIBLE);
                        tipsAnswerContent.setVisibility(View.VISIBLE);

                        if (response.getCorrect() == response.getTotal()) {
                            ((DictationActivity) getActivity()).setCanScroll(true);
                            if (mActivity.hasNext(position)) {
                                clickanswer.setText("提交");
                            } else {
                                clickanswer.setText("下一句");
                            }
                        } else {
                            ((DictationActivity) getActivity()).setCanScroll(false);
                            tipsWrong.setVisibility(View.VISIBLE);
                            clickanswer.setText("再练一次");
                            tryAgian = true;
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        clickanswer.setEnabled(true);
                    }
                });
            }
            // showAnswer is set only when a reply arrives. The button stays disabled until the
            // reply or failure, so a failed compare can be sent again.
            clickanswer.setEnabled(false);
        } else if (tryAgian) {

            // Returns to the start screen: the input is cleared and hidden, and the answer views
            // and wrong-answer hint are hidden. All three flags are cleared so the next press
            // takes the first branch again. Paging stays locked from the failed attempt.
            translate_ch.setText(mSentenceInfo.getEnglish());
            tanslate_tips.setText("提示:" + mSentenceInfo.getTip());
            et_content.setVisibility(View.GONE);
            et_content.setText("");
            titleView.setVisibility(View.VISIBLE);
            mAnswerLayout.setVisibility(View.GONE);
            tipsAnswerTitle.setVisibility(View.GONE);
            tipsAnswerContent.setVisibility(View.GONE);
            tipsWrong.setVisibility(View.GONE);
            startEx = false;
            showAnswer = false;
            tryAgian = false;
            clickanswer.setText("开始默写");

        } else {
            // Reached only with showAnswer true and tryAgian false, which happens only after a
            // full-marks compare. The activity receives the untrimmed input and the last compare
            // response.
            mActivity.next(et_content.getText().toString(), mCompareResponse);
        }
    }

    private String getRate() {
        return ((int) ((1 - (double) Math.round((double) GloableParameters.gwIds.size() / fmCount * 100) / 100) * 100))
                + "";
    }

    public void submit() {

        pd.show();
        try {
            if (isConnectFinish) {
                isConnectFinish = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getWordAmount() {
        int wordAmount = 0;
        for (Integer title : GloableParameters.grammerRList.keySet()) {
            List<String> listView = GloableParameters.grammerRList.get(title);
            wordAmount = wordAmount + listView.size();
        }
        return wordAmount;
    }

    @Override
    public void onStart() {
        super.onStart();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GrammarActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only R.id.submit is bound by setListener, so every exercise step enters through
            // pressKey from here.
            case R.id.submit:
                MobclickAgent.onEvent(getActivity(), "语法", "难点答案");
                pressKey();
                break;
            case R.id.tv_submit:
                ((GrammarActivity) getActivity()).removeCallbacks();
                MobclickAgent.onEvent(getActivity(), "语法", "难点提交");
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if (!isResubmit) {
                        reSubmit();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void reSubmit() {
        if (mActivity != null) {
            submit();
        }
    }
}
