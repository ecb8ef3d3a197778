/*
 * Shows one sentence to translate, taken from the Parcelable "data" argument with its index from
 * "position", and lets the user type a translation into an edit box. The first press of the submit
 * button copies the typed text into the answer area next to the English reference, hides the edit
 * box, lets the host TranslateActivity scroll and sets showAnswer. The next press hands the text
 * to the activity's next method. showAnswer is the state that onCreate, initView (run on every
 * onStart) and pressKey all read. The host must be a TranslateActivity, because onCreate and
 * initData cast it to one.
 */
package com.alnoria.toefl.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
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
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.List;

public class TranslateFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout view;
    private LinearLayout mAnswerLayout;
    /**
     * Created in initData with a message about submitting the answer and can be cancelled by back
     * or by a touch outside; submit is the only method that shows it.
     */
    private JalrodexProgressDialog pd; //正在加载提示框
    private TextView myAnswer;
    private TextView mTipsAnswer;
    private TranslateActivity mActivity;
    private SentenceInfo mSentenceInfo;

    /**
     * Read in onClick; only a false value lets the tv_submit branch call reSubmit.
     */
    private boolean isResubmit; // 是否重新提交

    /**
     * Total count used as the denominator of the rate in getRate.
     */
    private int fmCount;
    private int groupId;
    private List<Boolean> boolList;
    private List<String> values;
    private int custom_exercise_id;
    private String speed;
    /**
     * Index of this sentence, read from the "position" argument and passed to mActivity.hasNext to
     * choose the button label.
     */
    private int position;
    private static final String TAG = "TranslateFragment";
    /**
     * Starts true; submit switches it to false on its first call.
     */
    private boolean isConnectFinish = true;
    /**
     * False until the first pressKey. Once true, initView restores the revealed answer and
     * pressKey forwards to the activity instead.
     */
    private boolean showAnswer = false;
    private boolean hasNext = true;
    private Button clickanswer;
    private String mContent;
    private EditText et_content;
    private TextView translate_ch,tanslate_tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ((TranslateActivity)getActivity()).setCanScroll(showAnswer);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before findView and initView, because it fills mActivity, pd, mSentenceInfo and
        // position, which they read; the arguments must carry "data" and "position".
        initData();

        // Inflated with a null parent, so the root is not attached here; the container adds the
        // returned view itself.
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_layout_translate, null);

        findView();
        setListener();

        return view;
    }

    private void initData() {
        mActivity = ((TranslateActivity) getActivity()); //获取holder对象

        pd = new JalrodexProgressDialog(mActivity, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);

        // initView reads this on every start, so the "data" argument must be present.
        mSentenceInfo = (SentenceInfo) getArguments().getParcelable("data"); //获取当前句子的信息

        position = getArguments().getInt("position"); //获取当前句子的下标，是第几句
    }

    private void findView() {

        clickanswer = ((Button)view.findViewById(R.id.submit));
        translate_ch = ((TextView)view.findViewById(R.id.translate_tv_word));
        tanslate_tips = ((TextView)view.findViewById(R.id.translate_tv_tips));
        et_content = ((EditText)view.findViewById(R.id.et_content));
        mAnswerLayout = ((LinearLayout) view.findViewById(R.id.answer_layout));
        myAnswer = ((TextView) view.findViewById(R.id.your_answer_content));
        mTipsAnswer = ((TextView) view.findViewById(R.id.tips_answer_content));

    }

    private void setListener() {

        clickanswer.setOnClickListener(this);
    }

    private void initView() {

        translate_ch.setText(mSentenceInfo.getChinese());
        tanslate_tips.setText("提示:"+mSentenceInfo.getTip());

        // Only ever enables the button: once ArithmeticUtils.getWordsNum reports more than zero
        // words for the current text, clickanswer is enabled, and no branch here disables it
        // again. The before and after callbacks only log.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Logger.i(TAG,"onTextChanged,start=="+start+",before=="+before+",count=="+count);
                Logger.i(TAG,"s==onTextChanged=="+s.toString());
                if(ArithmeticUtils.getWordsNum(s.toString())>0){
                    clickanswer.setEnabled(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Logger.i(TAG,"beforeTextChanged,start=="+start+",after=="+after+",count=="+count);
                Logger.i(TAG,"s==beforeTextChanged=="+s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

                Logger.i(TAG,"afterTextChanged");
            }
        });
        // Repeats the reveal step of pressKey so that a restart after the answer was shown brings
        // back the typed text, the English reference and the button label; unlike pressKey, it
        // also re-enables the button.
        if (showAnswer) {

            myAnswer.setText(et_content.getText());
            et_content.setVisibility(View.GONE);
            mTipsAnswer.setText(mSentenceInfo.getEnglish());
            mAnswerLayout.setVisibility(View.VISIBLE);
            // hasNext(position) true gives the label "提交" and false gives "下一句"; pressKey makes
            // the same choice.
            if(mActivity.hasNext(position)){
                clickanswer.setText("提交");
            }else{
                clickanswer.setText("下一句");
            }
            clickanswer.setEnabled(true);


        }


    }

    // 提交
    private void pressKey() {
        // First press reveals the answer. Scrolling is enabled before showAnswer is set, and the
        // flag sends every later press to the else branch.
        if (!showAnswer) {

            myAnswer.setText(et_content.getText());
            et_content.setVisibility(View.GONE);
            mTipsAnswer.setText(mSentenceInfo.getEnglish());
            mAnswerLayout.setVisibility(View.VISIBLE);
            if(mActivity.hasNext(position)){
                clickanswer.setText("提交");
            }else{
                clickanswer.setText("下一句");
            }
            ((TranslateActivity)getActivity()).setCanScroll(true);
            showAnswer = true;

        } else {

            // Second and later presses pass the typed text as a String to the activity, which
            // decides what follows.
            mActivity.next(et_content.getText().toString());
        }
    }

    // 获取正确率
    private String getRate() {
        // (1 - 错误个数/总个数) *100
        return (int)((1 - Math.round(((double) GloableParameters.gwIds.size() / (double) fmCount)*100) /100.0) * 100) +"";
    }

    //功能：提交答案
    public void submit() {

        //显示加载框
        pd.show();
        try {
            // Only the true-to-false step happens here; a second call still shows the dialog but
            // leaves the flag false.
            if (isConnectFinish) {
                isConnectFinish = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：获取单词总数
     */
    private int getWordAmount() {
        // Sums the sizes of every list in GloableParameters.grammerRList: keys holding lists of 3
        // and 2 strings give 5, and an empty map gives 0.
        int amount = 0;
        for (Integer key : GloableParameters.grammerRList.keySet()) {
            amount += GloableParameters.grammerRList.get(key).size();
        }
        return amount;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart rather than once, so the text watcher is added again and the
        // answer state is reapplied each time the fragment starts.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng analytics under the name GrammarActivity.
        MobclickAgent.onPageStart("GrammarActivity");
    }

    /**
     * 功能：按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setListener attaches this listener only to clickanswer, whose id is submit.
            case R.id.submit:   // 难点对话的提交
                MobclickAgent.onEvent(getActivity(), "语法", "难点答案");
                pressKey();
                break;
            case R.id.tv_submit: // 提交按钮
                ((GrammarActivity) getActivity()).removeCallbacks();
                MobclickAgent.onEvent(getActivity(), "语法", "难点提交");
                // A token equal to Constant.NOT_LOGIN means no user is logged in, so the login
                // screen opens instead of submitting.
                if (GloableParameters.userInfo.getToken()
                        .equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    if (!isResubmit) {
                        reSubmit();
                    }
                }
                break;
        }
    }

    // 重新提交答案
    private void reSubmit() {
        // mActivity is set in initData during onCreateView, so a call before the view exists does
        // nothing.
        if (mActivity == null) {
            return;
        }
        submit();
    }


}
