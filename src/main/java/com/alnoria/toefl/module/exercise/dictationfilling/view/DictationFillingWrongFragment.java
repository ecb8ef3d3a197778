/*
 * Builds a fill-in-the-blank dictation exercise. The "content" argument is split into segments.
 * Segments marked with "[" become blanks, and the rest are shown as fixed text in one flow layout.
 * The blanks' answers are shuffled into a second flow layout of tappable options. Touching a blank
 * selects it and returns any word in it to the options, while tapping an option puts its text into
 * the selected blank and moves the selection on. showAnswer toggles between answering and review
 * mode, and getUserAnswer reads the blanks back in either mode, both working on the lists that
 * onViewCreated fills.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.dictation.view.LineEditText;
import com.alnoria.toefl.module.exercise.dictationfilling.model.AnswerInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the touch listener for every blank and the click listener for every option, so both
 * handlers share isClick and mClickIndex.
 */
public class DictationFillingWrongFragment extends Fragment implements View.OnTouchListener, View.OnClickListener{
    protected static final String TAG = "DictationFragment";
    private LinearLayout mAnswerSheetsLayout;//答案编辑区父布局容器
    private LinearLayout answerLayout;//选项区 布局容器
    private Context mContext;
    private FlowLayout sheetFlow;
    private FlowLayout answerFlow;
    /**
     * True while answering; showAnswer flips it to false for review mode, in which touches and
     * clicks only show a toast and getUserAnswer parses the marked-up text.
     */
    private boolean isClick = true;
    /**
     * Indexed by blank number: each blank's tag equals its position here and in mFillingList.
     */
    private List<LineEditText> mEditTextList= new ArrayList<>();//所有可编辑框集合
    /**
     * Options in shuffled order; each option's tag is its index here, which need not match the
     * blank it answers.
     */
    private List<TextView> mTextViewList= new ArrayList<>();//所有选项框集合
    private List<AnswerInfo> mAnswerList= new ArrayList<>();//所有答案集合
    private List<AnswerInfo> mFillingList= new ArrayList<>();//所有可选框答案集合
    /**
     * Blank that the next option click fills; onClick advances it and onTouch sets it to the
     * touched blank's tag.
     */
    private int mClickIndex = 0;//标记 答案编辑区中 哪个编辑控件被点击
    /**
     * Two-space separator put between a wrong user answer and the appended right answer in review
     * mode; getUserAnswer splits on it to recover the user's part.
     */
    private String spilt = "  ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictation, null);
        mContext = getContext();
        mAnswerSheetsLayout = (LinearLayout) view.findViewById(R.id.answer_sheets);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer);
        // Both flow layouts are created here but only added to their containers at the end of
        // onViewCreated, after they have been filled.
        sheetFlow = createFlowLayout();
        answerFlow = createFlowLayout();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Segments come back in reading order, and a segment containing "[" is a blank whose
        // answer is the segment with every "[" removed; for example "I", "[like", "tea" give three
        // entries in mAnswerList and one, "like", in mFillingList.
        List<String> options = CcUtils.getRightAnswer(getArguments().getString("content"));
        for (String s : options) {
            AnswerInfo info = new AnswerInfo();
            if (s.contains("[")){
                info.setFilling(true);
                info.setAnswer(s.replace("[", ""));
                mFillingList.add(info);
            } else{
                info.setAnswer(s);
            }
            mAnswerList.add(info);
        }
        //创建答案编辑控件
        mEditTextList.addAll(createAnswerSheets(sheetFlow, mAnswerList, mContext));
        //创建选项控件
        mTextViewList.addAll(createAnswerView(answerFlow, mFillingList, mContext));
        //设置选项卡背景及当前编辑框
        initEditText();
        //把支持换行的FlowLayout加入父容器中
        mAnswerSheetsLayout.addView(sheetFlow);
        answerLayout.addView(answerFlow);
    }

    private FlowLayout createFlowLayout() {
        FlowLayout flow = new FlowLayout(mContext);
        LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        flowParams.setMargins(ViewUtils.dip2px(mContext,10),ViewUtils.dip2px(mContext, 4),ViewUtils.dip2px(mContext, 10),ViewUtils.dip2px(mContext, 4));
        flow.setLayoutParams(flowParams);
        return flow;
    }

    /**
     * 切换答案展示状态：展示答案或重置作答
     */
    public void showAnswer(){

        // Answering to review: blank i is checked against mFillingList entry i, and the loop bound
        // is the option count, which equals the blank count since both are built from the blanks.
        if (isClick) {
            for (int i = 0; i < mTextViewList.size(); i++) {

                String rightAnswer = mFillingList.get(i).getAnswer();
                LineEditText userEditText = mEditTextList.get(i);
                userEditText.setBackgroundColor(Color.TRANSPARENT);

                // An exact match after trimming turns green; an empty blank is filled with the
                // right answer in red; otherwise the text becomes user answer, separator, right
                // answer in red, e.g. user "cat" and right "dog" give "cat  dog" with
                // setDeleteLine given "cat".
                if (userEditText.getText().toString().trim().equals(rightAnswer)){
                    userEditText.setTextColor(Color.GREEN);
                }else if (userEditText.getText().toString().trim().isEmpty()){
                    userEditText.setText(rightAnswer);
                    userEditText.setTextColor(Color.RED);
                }else{
                    String userAnswer = userEditText.getText().toString().trim();
                    userEditText.setText(userAnswer + spilt);
                    setForegroundColorSpan(userEditText,rightAnswer);
                    userEditText.setDeleteLine(true, userAnswer, userAnswer+spilt+rightAnswer);
                }
            }
            isClick = false;
        } else{
            // Review back to answering: clears every blank and its markings, re-enables every
            // option and reselects the first blank.
            for(int i = 0; i < mTextViewList.size(); i++) {
                LineEditText userEditText = mEditTextList.get(i);
                userEditText.setDeleteLine(false, "", "");
                userEditText.setText("");
                userEditText.setMinWidth(150);
                mTextViewList.get(i).setClickable(true);
                setNormalTextView(mTextViewList.get(i));
            }
            initEditText();
            isClick = true;
        }
    }

    private void initEditText(){
        // Highlights blank 0 and makes it the target; it reads index 0, so it expects at least one
        // blank.
        mEditTextList.get(0).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
        mClickIndex = 0;
    }

    //在用户答案后追加正确答案，文字颜色为红色
    private void setForegroundColorSpan(EditText et, String answer){
        // The span covers only the appended answer, so the user text already in the field keeps
        // its own color.
        SpannableString spanString = new SpannableString(answer);
        spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, answer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体前景色
        et.append(spanString);
    }

    /**
     * 创建选项控件
     * @param sheetsLayout 流式布局容器
     * @param filingsList 可选框答案
     * @param mContext 上下文
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private List<TextView> createAnswerView(FlowLayout sheetsLayout, List<AnswerInfo> filingsList, Context mContext) {
        // Shuffles a copy so mFillingList keeps blank order for the answer check in showAnswer.
        List<TextView> textViewList = new ArrayList<>();
        List<AnswerInfo> filingsClean = new ArrayList<>();
        filingsClean.addAll(filingsList);
        Paint paint = new Paint();
        Collections.shuffle(filingsClean);//打乱顺序
        for(int i = 0; i< filingsClean.size(); i++) {
            // Every entry in the filling list is a blank, so each gets an option and tag i equals
            // the option's index in the returned list, which onClick relies on.
            if (filingsClean.get(i).isFilling()) {
                TextView tv = new TextView(mContext);
                sheetsLayout.setHorizontalSpacing(15);
                sheetsLayout.setVerticalSpacing(5);
                textViewList.add(tv);
                tv.setTextSize(15);
                paint.setTextSize(tv.getTextSize());
                tv.setText(filingsClean.get(i).getAnswer());
                tv.setPadding(10, 0, 10, 0);
                setNormalTextView(tv);
                tv.setTag(i);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(this);
                sheetsLayout.addView(tv);
            }
        }
        return textViewList;
    }

    /**
     * Used for fresh options and to return a used option to the pool; it re-registers this
     * fragment as click listener because setUnClickTextView removes it.
     */
    private void setNormalTextView(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.input_text_color));
        textView.setBackgroundResource(R.drawable.bg_edittext);
        textView.setOnClickListener(this);//选项点击时做出相应
        textView.setClickable(true);
    }

    /**
     * Marks an option as used, greyed and without a listener so it cannot be placed twice; onTouch
     * finds used options by isClickable being false.
     */
    private void setUnClickTextView(TextView textView){
        textView.setBackgroundResource(R.drawable.bg_unedittext);
        textView.setTextColor(getResources().getColor(R.color.hint_text_color));
        textView.setOnClickListener(null);//禁止操作
        textView.setClickable(false);
    }

    /**
     * 创建答案展示集合
     * @param sheetsLayout 流式布局容器
     * @param mAnswerList 答案
     * @param mContext 上下文
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<LineEditText> createAnswerSheets(FlowLayout sheetsLayout, List<AnswerInfo> mAnswerList, Context mContext) {
        List<LineEditText> editTextList = new ArrayList<>();
        // i walks all segments while j counts only blanks, so blank tags run 0, 1, 2 in reading
        // order and match indexes in mEditTextList and mFillingList.
        for(int i = 0, j = 0; i< mAnswerList.size(); i++){
            sheetsLayout.setHorizontalSpacing(15);
            sheetsLayout.setVerticalSpacing(5);

            if (mAnswerList.get(i).isFilling()) {
                LineEditText lineEt = new LineEditText(mContext);
                editTextList.add(lineEt);
                // Blanks are not focusable, so no keyboard opens; they are filled only by tapping
                // options, and touches go to onTouch.
                lineEt.setFocusable(false);
                lineEt.setTextSize(15);
                lineEt.setFocusableInTouchMode(false);

                lineEt.setBackground(null);
                lineEt.setTag(j);
                j++;
                lineEt.setCursorVisible(false);//隐藏光标
                lineEt.setOnTouchListener(this);
                lineEt.setMinWidth(ViewUtils.dip2px(mContext, 75));
                lineEt.setPadding(ViewUtils.dip2px(mContext,4), ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4));
                lineEt.setGravity(Gravity.CENTER);

                sheetsLayout.addView(lineEt);
            } else {
                String sentence = mAnswerList.get(i).getAnswer();
                TextView tv = new TextView(mContext);
                tv.setText(sentence);
                tv.setTextSize(15);
                tv.setTextColor(getResources().getColor(R.color.input_text_color));
                tv.setBackground(null);
                tv.setPadding(10, 0, 10, 0);
                tv.setGravity(Gravity.CENTER);
                sheetsLayout.addView(tv);

            }
        }
        return editTextList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is handled, and false is always returned so the view still receives the
        // rest of the gesture.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            int tag =(int)v.getTag();
            // The selection moves to the touched blank in either mode.
            mClickIndex = tag;//标记下 在 答案编辑区中 哪个编辑框被点击了
            if (isClick) {
                for (int i = 0; i < mEditTextList.size(); i++) {
                    if (tag == i) {
                        mEditTextList.get(i).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
                    } else {
                        mEditTextList.get(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                LineEditText tv = mEditTextList.get(tag);
                String content = tv.getText().toString();
                // An empty blank is only selected; a filled one is cleared and its word handed
                // back to the options.
                if(TextUtils.isEmpty(content)){
                    return false;
                }else{
                    tv.setText("");
                    //只恢复第一个匹配的已用选项
                    for(TextView tv1: mTextViewList){
                        if (tv1.getText().toString().equals(content)){
                            if(tv1.getText().toString().equals(content) && !tv1.isClickable()){
                                setNormalTextView(tv1);
                                break;
                            }
                        }
                    }
                }

            }else {
                ToastUtil.show(mContext.getApplicationContext(),getString(R.string.review_answer_tip));
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        if (isClick) {
            // The option's tag is its index in mTextViewList, and the target blank is the current
            // selection.
            int index = (int) v.getTag();//获得选项的Tag
            int answerIndex = mClickIndex;
            TextView tv = mTextViewList.get(index);
            setUnClickTextView(tv);

            CharSequence cs = tv.getText();
            LineEditText mEditText = mEditTextList.get(answerIndex);
            String str = mEditText.getText().toString();

            // If the blank already held a word, every option with that text is re-enabled before
            // the new word goes in.
            if (!TextUtils.isEmpty(str)) {
                for (TextView tv1 : mTextViewList) {
                    if (tv1.getText().toString().equals(str)) {
                        setNormalTextView(tv1);
                    }
                }
            }
            putOptions(cs, mEditText);//放置选项内容

            // The selection moves to the next blank and highlights it; on the last blank it stays,
            // so another option click replaces that blank's word.
            if (mClickIndex < mEditTextList.size() - 1) {
                mClickIndex++;//gonext
                mEditTextList.get(mClickIndex).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
            }
        } else{
            ToastUtil.show(mContext.getApplicationContext(),getString(R.string.review_answer_tip));
        }
    }

    /**
     * 给答案编辑区编辑框赋值
     * @param cs 选项内容
     * @param mEditText 答案编辑框
     */
    private void putOptions(CharSequence cs, LineEditText mEditText) {
        // Shrinks the minimum width from the empty blank's 75dp to 25dp so the blank fits the
        // word; showAnswer's reset sets it to 150 pixels.
        mEditText.setMinWidth(ViewUtils.dip2px(mContext, 25));
        mEditText.setText(cs);
        mEditText.setTextColor(Color.BLACK);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 获取用户填空题答案集合，String类型的集合
     * @return 用户填空题答案集合
     */
    public List<String> getUserAnswer(){

        List<String> filingAnswerList = new ArrayList<>();
        // Answering mode returns the trimmed text of each blank in blank order, with an empty
        // string for an unfilled blank.
        if (isClick){
            for (LineEditText let : mEditTextList){
                filingAnswerList.add(let.getText().toString().trim());
            }
        }else{
            for (LineEditText let : mEditTextList){
                String blankText = let.getText().toString().trim();
                // Review mode undoes showAnswer's markup: text with the separator was wrong, so
                // the part before it is the user's answer; green text was correct; anything else
                // was an empty blank filled in red, so the user gave nothing.
                if(blankText.contains(spilt)){
                    filingAnswerList.add(blankText.split(spilt)[0]);
                }else if (let.getCurrentTextColor() == Color.GREEN){
                    filingAnswerList.add(blankText);
                }else{
                    filingAnswerList.add("");
                }
            }
        }

        return filingAnswerList;
    }
}
