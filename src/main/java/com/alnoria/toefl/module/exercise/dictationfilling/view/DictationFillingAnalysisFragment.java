/*
 * Builds a read-only review of a dictation fill-in question. The sample is split into tokens:
 * tokens marked with '[' become LineEditText blanks inside a flow of plain words, and each blank's
 * answer also becomes an option button in a shuffled second flow. The saved user answers are
 * written into the blanks, and showAnswer then colours each one: green when it matches, the right
 * answer in red when it is empty, or the wrong text followed by the right answer in red.
 * mEditTextList and mFillingList share indexes by blank order. isClick gates the tap handlers, and
 * getUserAnswer reads the entries back from the marked blanks.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictation.view.LineEditText;
import com.alnoria.toefl.module.exercise.dictationfilling.model.AnswerInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
功能：听写填空题解析界面 */
public class DictationFillingAnalysisFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    protected static final String TAG = "DictationFragment";
    private Context mContext;
    private LinearLayout mAnswerSheetsLayout;
    private LinearLayout answerLayout;
    private FlowLayout sheetFlow;
    private FlowLayout answerFlow;
    /**
     * Gates the editing branches of onTouch and onClick and chooses how getUserAnswer reads the
     * blanks; it starts false and showAnswer sets it to false.
     */
    private boolean isClick = false;
    /**
     * Holds one LineEditText per blank, in sample order, so index i here pairs with index i in
     * mFillingList.
     */
    private List<LineEditText> mEditTextList = new ArrayList<>();
    /**
     * Holds one option button per blank, in shuffled order; each button's tag is its index in this
     * list.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    /**
     * Holds the saved user answers split by CcUtils.matchDivider; showAnswer copies them into the
     * blanks only when their count equals the blank count.
     */
    private List<String> mUserAnswerList = new ArrayList<>();
    /**
     * Index in mEditTextList of the blank that the next option tap fills.
     */
    private int mClickIndex = 0;
    /**
     * Holds every sample token in order, covering both blanks and fixed words.
     */
    private List<AnswerInfo> mAnswerList = new ArrayList<>();
    /**
     * Holds only the blank tokens, in sample order with '[' removed; these are the right answers
     * that showAnswer compares against.
     */
    private List<AnswerInfo> mFillingList = new ArrayList<>();
    /**
     * This two-space separator sits between a wrong answer and the appended right answer, and
     * getUserAnswer splits on it to recover the wrong answer.
     */
    private String spilt = "  ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictation, null);
        mContext = getContext();
        mAnswerSheetsLayout = (LinearLayout) view.findViewById(R.id.answer_sheets);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer);
        // The flows are created here but only added to their containers in onViewCreated, after
        // they have been filled.
        sheetFlow = createFlowLayout();
        answerFlow = createFlowLayout();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears every list first, so that building the view again does not append to the views or
        // answers from an earlier pass.
        mUserAnswerList.clear();
        mAnswerList.clear();
        mFillingList.clear();
        mEditTextList.clear();
        mTextViewList.clear();
        // Expects a WrongResultsBean under the key "answer"; if the arguments or the bean are
        // missing, a NullPointerException is thrown here.
        WrongResultsBean bean = getArguments().getParcelable("answer");
        String userAnswer = bean.getAnswer();
        // An empty saved answer leaves mUserAnswerList empty, so showAnswer then fills every blank
        // with its right answer in red.
        if (!TextUtils.isEmpty(userAnswer)) {
            List<String> matchDivider = CcUtils.matchDivider(userAnswer);
            mUserAnswerList.addAll(matchDivider);
        }
        // Any token containing '[' is a blank and has every '[' removed, so "[go" gives the answer
        // "go". Blanks go into both lists; fixed words go only into mAnswerList.
        List<String> rightAnswer = CcUtils.getRightAnswer(bean.getSample());
        for (int i = 0; i < rightAnswer.size(); i++) {
            AnswerInfo info = new AnswerInfo();
            String str = rightAnswer.get(i);
            if (str.contains("[")) {
                info.setFilling(true);
                str = str.replace("[", "");
                info.setAnswer(str);
                mFillingList.add(info);
            } else {
                info.setAnswer(str);
            }
            mAnswerList.add(info);
        }
        // The sheets must exist before showAnswer indexes mEditTextList. Options are built from
        // blanks only, so both view lists end up with one entry per blank.
        mEditTextList.addAll(createAnswerSheets(sheetFlow, mAnswerList, mContext));
        mTextViewList.addAll(createAnswerView(answerFlow, mFillingList, mContext));
        mAnswerSheetsLayout.addView(sheetFlow);
        answerLayout.addView(answerFlow);
        this.showAnswer();
    }

    /**
     * Walks the tokens in order and adds a non-focusable LineEditText for each blank and a plain
     * TextView for each fixed word, so the flow reads as the sentence. The tag counter advances
     * only on blanks, so a blank's tag is its index in the returned list; for example, the tokens
     * I, [go, home, [now give the tags 0 and 1.
     */
    @TargetApi(16)
    private List<LineEditText> createAnswerSheets(FlowLayout mFlowLayout, List<AnswerInfo>
            mAnswerList, Context mContext) {
        List<LineEditText> mEditTextList = new ArrayList<>();
        int mTag = 0;
        for (int j = 0; j < mAnswerList.size(); j++) {
            mFlowLayout.setHorizontalSpacing(15);
            mFlowLayout.setVerticalSpacing(5);
            if (mAnswerList.get(j).isFilling()) {
                final LineEditText mEditText = new LineEditText(mContext);
                mEditTextList.add(mEditText);
                // With focus turned off in both modes, the blank cannot take focus, so its text
                // changes only through code.
                mEditText.setFocusable(false);//不需要获取到焦点
                mEditText.setTextSize(15);
                mEditText.setFocusableInTouchMode(false);//不需要获取到焦点
                mEditText.setBackground(null);
                mEditText.setTag(mTag++);
                mEditText.setCursorVisible(false);// 设置输入框中的光标不可见
                mEditText.setOnTouchListener(this);
                // A 75dp minimum width keeps an empty blank wide enough to tap; putOptions lowers
                // it to 25dp once a word is placed.
                mEditText.setMinWidth(ViewUtils.dip2px(mContext, 75));
                mEditText.setPadding(ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4), ViewUtils
                        .dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4));
                mEditText.setGravity(Gravity.CENTER);
                mFlowLayout.addView(mEditText);
            } else {
                String text = mAnswerList.get(j).getAnswer();
                TextView mTextView = new TextView(mContext);
                mTextView.setText(text);
                mTextView.setTextSize(15);
                mTextView.setTextColor(getResources().getColor(R.color.input_text_color));
                mTextView.setBackground(null);
                mTextView.setPadding(10, 0, 10, 0);
                mTextView.setGravity(Gravity.CENTER);
                mFlowLayout.addView(mTextView);
            }
        }
        return mEditTextList;
    }

    /**
     * Uses wrap-content size with 10dp side margins and 4dp top and bottom margins, each converted
     * to pixels by ViewUtils.dip2px.
     */
    private FlowLayout createFlowLayout() {
        FlowLayout flowLayout = new FlowLayout(mContext);
        int horizSpacing = 10;
        int vertiSpacing = 4;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(ViewUtils.dip2px(mContext, horizSpacing), ViewUtils.dip2px(mContext,
                vertiSpacing), ViewUtils.dip2px(mContext, horizSpacing), ViewUtils.dip2px(mContext,
                vertiSpacing));
        flowLayout.setLayoutParams(mParams);
        return flowLayout;
    }


    /**
     * 显示正确答案（根据点击所对的事件） 将正确答案填充到空白处，并且设置好颜色 <br/> 1.相同 绿色 2.展示正确答案 红色 3.没填写答案 红色
     */
    public void showAnswer() {
        // The saved answers are copied in only when the counts match; for example, 2 saved answers
        // for 3 blanks leaves all three empty, and each then shows its right answer in red.
        if (mUserAnswerList.size() > 0 && mUserAnswerList.size() == mEditTextList.size()) {
            for (int i = 0; i < mEditTextList.size(); i++) {
                mEditTextList.get(i).setText(mUserAnswerList.get(i));
            }
        }
        // mTextViewList has one entry per blank, so this visits each blank i and compares it with
        // mFillingList i, since both follow sample order.
        for (int i = 0; i < mTextViewList.size(); i++) {
            String rightAnswer = mFillingList.get(i).getAnswer();
            LineEditText lineEditText = mEditTextList.get(i);//填充正确答案
            lineEditText.setBackgroundColor(Color.TRANSPARENT);//取消背景
            // The comparison is an exact string match after trimming, so any difference in case or
            // punctuation counts as wrong.
            if (lineEditText.getText().toString().trim().equals(rightAnswer)) {//TextView文本和答案Answer相同，所以TextView文本应该为绿色
                lineEditText.setTextColor(Color.GREEN);
            } else if (lineEditText.getText().toString().trim().isEmpty()) {
                lineEditText.setText(rightAnswer);
                lineEditText.setTextColor(Color.RED);
            } else {
                // A wrong entry such as "goes" for "go" is shown as "goes", two spaces, then a red
                // "go"; setDeleteLine receives the wrong part and the full shown text.
                String wrongAnswer = lineEditText.getText().toString().trim();
                lineEditText.setText(wrongAnswer + spilt);
                setForegroundColorSpan(lineEditText, rightAnswer);
                lineEditText.setDeleteLine(true, wrongAnswer, wrongAnswer + spilt + rightAnswer);
            }
        }
        isClick = false;
    }

    /* 自动将初始编辑位置定义为第一个空白框；令其编辑框颜色高亮 */
    private void initEditText() {
        // Reads index 0, so it needs at least one blank, and it sends the next option tap to the
        // first blank.
        mEditTextList.get(0).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
        mClickIndex = 0;
    }

    /**
     * 利用SpannableString在输入框后追加红色的正确答案。
     */
    private void setForegroundColorSpan(EditText lineEditText, String answer) {
        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from taking the red colour;
        // append adds the span after the text already in the blank.
        SpannableString mSS = new SpannableString(answer);
        ForegroundColorSpan mFGS = new ForegroundColorSpan(Color.RED);
        mSS.setSpan(mFGS, 0, answer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lineEditText.append(mSS);
    }

    /**
     * Shuffles a copy, so the option order is random while the caller's list keeps sample order.
     * Tag j is the shuffled index, and it matches the view's index in the returned list only
     * because every entry passed in is a blank.
     */
    @TargetApi(11)
    private List<TextView> createAnswerView(FlowLayout mFlowLayout, List<AnswerInfo> mAnswerList,
                                            Context mContext) {
        List<TextView> mTextViewList = new ArrayList<>();
        List<AnswerInfo> filledList = new ArrayList<>();//需要填充的答案，打乱顺序
        filledList.addAll(mAnswerList);
        Paint mPaint = new Paint();
        Collections.shuffle(filledList);
        for (int j = 0; j < filledList.size(); j++) {
            if (filledList.get(j).isFilling()) {//如果是填空选项
                final TextView mTextView = new TextView(mContext);
                mFlowLayout.setHorizontalSpacing(15);
                mFlowLayout.setVerticalSpacing(5);
                mTextViewList.add(mTextView);
                mTextView.setTextSize(15);
                mPaint.setTextSize(mTextView.getTextSize());
                mTextView.setText(filledList.get(j).getAnswer());
                mTextView.setPadding(10, 0, 10, 0);
                setNormalTextView(mTextView);
                mTextView.setTag(j);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setOnClickListener(this);
                mFlowLayout.addView(mTextView);
            }
        }
        return mTextViewList;
    }

    /* 设置文本所在按钮的样式 */
    private void setNormalTextView(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.input_text_color));
        textView.setBackgroundResource(R.drawable.bg_edittext);
        textView.setClickable(true);
    }

    /**
     * Greys the option out with the hint colour and stops it from being clickable.
     */
    private void setUnClickTextView(final TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_unedittext);//灰色背景
        textView.setTextColor(getResources().getColor(R.color.hint_text_color));
        textView.setClickable(false);
    }

    /**
     * EditText点击事件响应 <br/>
     * 1.高亮被点击的空白框； <br/>
     * 2.如果空白框已有文字，清空并让对应的选项按钮恢复可点击
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on ACTION_DOWN and returns false, so the view's own touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = (int) view.getTag();
            mClickIndex = position;
            // When editing is on, only the tapped blank is highlighted; if it holds text, that
            // text is cleared and every option with the same text becomes clickable again.
            if (isClick) {
                for (int i = 0; i < mEditTextList.size(); i++) {
                    if (position == i) {
                        mEditTextList.get(i).setBackgroundColor(getResources().getColor(R.color
                                .C_CCEDD9));
                    } else {
                        mEditTextList.get(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                LineEditText lineEditText = mEditTextList.get(position);
                String text = lineEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    lineEditText.setText("");
                    for (TextView textView : mTextViewList) {
                        if (textView.getText().toString().equals(text)) {
                            // 把文字按钮设置成可被点击
                            setNormalTextView(textView);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 点击选项：将选项文字填入当前空白框，并把高亮移到下一个空白框
     */
    @Override
    public void onClick(View view) {
        // When editing is on, the tapped option is greyed out and its text goes into the blank at
        // mClickIndex, and options matching the text that blank held are made clickable again.
        if (isClick) {
            int position = (int) view.getTag();
            int mClickPosition = mClickIndex;
            TextView textViewitem = mTextViewList.get(position);// 点击的选项
            CharSequence text = textViewitem.getText();
            setUnClickTextView(textViewitem);
            for (int j = 0; j < mEditTextList.size(); j++) {
                if (j == mClickPosition) {
                    LineEditText lineEditText = mEditTextList.get(j);//点击所对应的空
                    String lineEditTextText = lineEditText.getText().toString();
                    if (!TextUtils.isEmpty(lineEditTextText)) {
                        for (TextView tv : mTextViewList) {
                            if (tv.getText().toString().equals(lineEditTextText)) {
                                // 把文字按钮设置成可被点击
                                setNormalTextView(tv);
                            }
                        }
                    }
                    putOptions(text, lineEditText);
                    // Moves the highlight to the next blank unless this was the last one; at the
                    // last blank, mClickIndex stays put, so the next option overwrites it.
                    if (mClickIndex < mEditTextList.size() - 1) {
                        mClickIndex++;
                        mEditTextList.get(mClickIndex).setBackgroundColor(getResources()
                                .getColor(R.color.C_CCEDD9));
                    }
                } else {
                    // Resets the other blanks to a 75dp minimum width.
                    mEditTextList.get(j)
                            .setMinWidth(ViewUtils.dip2px(mContext, 75));
                }
            }

        }
    }


    /* 在点击框填充单词的方法 */
    private void putOptions(CharSequence newText, LineEditText sun_view) {
        // Lowers the minimum width to 25dp so a filled blank fits its word, and the transparent
        // background removes the highlight.
        sun_view.setMinWidth(ViewUtils.dip2px(mContext, 25));
        sun_view.setText(newText);
        sun_view.setTextColor(Color.BLACK);
        sun_view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns one entry per blank, in sample order: the trimmed text while editing, or, after
     * showAnswer, the user's original entry recovered from the marked blank.
     */
    public List<String> getUserAnswer() {
        List<String> userAnswerList = new ArrayList<>();
        if (isClick) {
            for (LineEditText mEditText : mEditTextList) {
                userAnswerList.add(mEditText.getText().toString().trim());
            }
        } else {
            for (LineEditText mEditText : mEditTextList) {
                String text = mEditText.getText().toString().trim();
                // A two-space separator marks a wrong answer; for example, "goes  go" splits into
                // goes and go, and goes is kept.
                if (text.contains(spilt)) {
                    String[] answerAndWrong = text.split(spilt);
                    userAnswerList.add(answerAndWrong[0]);
                } else if (mEditText.getCurrentTextColor() == Color.GREEN) {
                    // Blanks that matched are shown in green and give their text.
                    userAnswerList.add(text);
                } else {
                    // Other blanks without the separator give "". These were empty and now show
                    // the right answer in red.
                    userAnswerList.add("");
                }
            }
        }
        return userAnswerList;
    }
}
