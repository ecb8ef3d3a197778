/*
 * Runs the answering screen of a dictation fill-in question. Tokens marked with '[' in the
 * "content" argument become blanks in one flow and shuffled option buttons in another, and the
 * first blank is highlighted. Tapping an option disables it, writes its word into the highlighted
 * blank at mClickIndex, frees the option that blank held before, and moves the highlight on;
 * tapping a filled blank clears it and frees its option. showAnswer switches isClick between
 * answering and a graded view, and getUserAnswer reads the answers back in either state. Index i
 * in mEditTextList and in mFillingList refers to the same blank.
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
import android.util.Log;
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

/*
功能：听写填空题答题界面
*/
public class DictationFillingFragment extends Fragment implements View.OnTouchListener, View
        .OnClickListener {
    protected static final String TAG = "DictationFragment";
    private Context mContext;
    private LinearLayout mAnswerSheetsLayout;
    private LinearLayout answerLayout;
    private FlowLayout sheetFlow;
    private FlowLayout answerFlow;
    /**
     * True while answering; showAnswer flips it, and while it is false, taps on blanks or options
     * only show a tip.
     */
    private boolean isClick = true;
    /**
     * Holds one blank per '[' token, in sample order, aligned by index with mFillingList.
     */
    private List<LineEditText> mEditTextList = new ArrayList<>();
    /**
     * Holds the option buttons in shuffled order; each button's tag is its index in this list.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    private List<AnswerInfo> mAnswerList = new ArrayList<>();
    /**
     * Holds the right answer for each blank, in sample order and without '['; getRightAnswer
     * exposes this list.
     */
    private List<AnswerInfo> mFillingList = new ArrayList<>();
    /**
     * Index of the blank that the next option tap fills.
     */
    private int mClickIndex = 0;
    /**
     * This separator sits between a wrong answer and the appended right answer in the graded view,
     * and getUserAnswer splits on it.
     */
    private String spilt = "  ";

    public DictationFillingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictation, null);
        mContext = getContext();

        mAnswerSheetsLayout = (LinearLayout) view.findViewById(R.id.answer_sheets);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer);
        sheetFlow = createFlowLayout();
        answerFlow = createFlowLayout();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the sample string under "content"; tokens containing '[' have it removed and
        // become blanks, while other tokens are fixed words.
        String content = getArguments().getString("content");
        List<String> rightAnswer = CcUtils.getRightAnswer(content);
        mAnswerList.clear();
        mFillingList.clear();
        mEditTextList.clear();
        mTextViewList.clear();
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
        mEditTextList.addAll(createAnswerSheets(sheetFlow, mAnswerList, mContext));
        mTextViewList.addAll(createAnswerView(answerFlow, mFillingList, mContext));
        // Highlights blank 0 before any tap; a sample with no blanks throws here, because index 0
        // is read.
        initEditText();
        mAnswerSheetsLayout.addView(sheetFlow);
        answerLayout.addView(answerFlow);
    }

    private FlowLayout createFlowLayout() {
        FlowLayout flowLayout = new FlowLayout(mContext);
        int horizSpacing = 10;
        int vertiSpacing = 4;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(ViewUtils.dip2px(mContext, horizSpacing), ViewUtils.dip2px(mContext, vertiSpacing), ViewUtils.dip2px(mContext, horizSpacing), ViewUtils.dip2px(mContext, vertiSpacing));
        flowLayout.setLayoutParams(mParams);
        return flowLayout;
    }


    /**
     * 点击显示正确答案之后处理按钮点击的逻辑：正确答案都变为可被点击的 <br/>
     * 显示正确答案（根据点击所对的事件） 将正确答案填充到空白处，并且设置好颜色 <br/>
     * 1.相同 绿色 2.展示正确答案 红色 3.没填写答案 红色
     */
    public void showAnswer() {
        // In the grading branch, each blank is marked right (green), empty (right answer in red)
        // or wrong (its text, two spaces, then the right answer in red), and the answering state
        // ends.
        if (isClick) {
            for (int i = 0; i < mTextViewList.size(); i++) {
                String rightAnswer = mFillingList.get(i).getAnswer();
                LineEditText lineEditText = mEditTextList.get(i);//填充正确答案
                lineEditText.setBackgroundColor(Color.TRANSPARENT);//取消背景
                if (lineEditText.getText().toString().trim().equals(rightAnswer)) {//TextView文本和答案Answer相同，所以TextView文本应该为绿色
                    lineEditText.setTextColor(Color.GREEN);
                } else if (lineEditText.getText().toString().trim().isEmpty()) {
                    lineEditText.setText(rightAnswer);
                    lineEditText.setTextColor(Color.RED);
                } else {
                    // For example, a blank holding "goes" when the answer is "go" ends up as
                    // "goes", two spaces, then a red "go".
                    String wrongAnswer = lineEditText.getText().toString().trim();
                    lineEditText.setText(wrongAnswer + spilt);
                    setForegroundColorSpan(lineEditText, rightAnswer);
                    lineEditText.setDeleteLine(true, wrongAnswer, wrongAnswer + spilt + rightAnswer);

                }
            }
            isClick = false;
        } else {
            // The reset branch clears every blank's text and turns off its delete-line display,
            // frees every option and restarts at blank 0, so the question can be tried again.
            for (int i = 0; i < mTextViewList.size(); i++) {
                LineEditText lineEditText = mEditTextList.get(i);//清空已填答案
                lineEditText.setDeleteLine(false, "", "");
                lineEditText.setText("");
                // This minimum width of 150 is in raw pixels, whereas blanks are created with 75dp
                // converted by dip2px.
                lineEditText.setMinWidth(150);
                mTextViewList.get(i).setClickable(true);
                setNormalTextView(mTextViewList.get(i));
            }
            initEditText();
            isClick = true;
        }
    }

    /* 自动将初始编辑位置定义为第一个空白框；令其编辑框颜色高亮 */
    private void initEditText() {
        // Needs at least one blank; it also resets mClickIndex, so the next option fills blank 0.
        mEditTextList.get(0).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
        mClickIndex = 0;
    }

    /**
     * 利用SpannableString在输入框后追加红色的正确答案。
     */
    private void setForegroundColorSpan(EditText lineEditText, String answer) {
        // Appends the right answer as red text after the blank's current text; the exclusive span
        // flags keep text inserted at its edges from turning red.
        SpannableString mSS = new SpannableString(answer);
        ForegroundColorSpan mFGS = new ForegroundColorSpan(Color.RED);
        mSS.setSpan(mFGS, 0, answer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lineEditText.append(mSS);
    }

    /**
     * Shuffles a copy, so option order is random and mFillingList keeps sample order. Tag j equals
     * the view's index in the returned list only because every entry passed in is a blank, and
     * onClick relies on that.
     */
    @TargetApi(11)
    private List<TextView> createAnswerView(FlowLayout mFlowLayout, List<AnswerInfo> mAnswerList, Context mContext) {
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
        // Re-attaches this fragment as the click listener, because setUnClickTextView removes it.
        textView.setOnClickListener(this);
        textView.setClickable(true);
    }

    private void setUnClickTextView(final TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_unedittext);//灰色背景
        textView.setTextColor(getResources().getColor(R.color.hint_text_color));
        // Removes the listener as well as clickability, so a used option cannot be picked twice
        // until it is freed.
        textView.setOnClickListener(null);
        textView.setClickable(false);
    }

    /**
     * Adds a tappable, non-focusable blank for each '[' token and a plain word for the rest, in
     * sentence order. The tag counter counts only blanks, so each blank's tag is its index in the
     * returned list.
     */
    @TargetApi(16)
    private List<LineEditText> createAnswerSheets(FlowLayout mFlowLayout, List<AnswerInfo> mAnswerList, Context mContext) {
        List<LineEditText> mEditTextList = new ArrayList<>();
        int mTag = 0;
        for (int j = 0; j < mAnswerList.size(); j++) {
            mFlowLayout.setHorizontalSpacing(15);
            mFlowLayout.setVerticalSpacing(5);
            if (mAnswerList.get(j).isFilling()) {
                final LineEditText mEditText = new LineEditText(mContext);
                mEditTextList.add(mEditText);
                mEditText.setFocusable(false);//不需要获取到焦点
                mEditText.setTextSize(15);
                mEditText.setFocusableInTouchMode(false);//不需要获取到焦点
                mEditText.setBackground(null);
                mEditText.setTag(mTag++);
                mEditText.setCursorVisible(false);// 设置输入框中的光标不可见
                mEditText.setOnTouchListener(this);
                mEditText.setMinWidth(ViewUtils.dip2px(mContext, 75));
                mEditText.setPadding(ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4));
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
     * EditText点击事件响应 <br/>
     * 1.高亮被点击的空白框； <br/>
     * 2.如果空白框已有文字，清空并让第一个对应的不可点击选项恢复可点击 <br/>
     * 3.显示答案后点击只提示
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = (int) view.getTag();
            // mClickIndex moves to the tapped blank even after the answers are shown, although no
            // text changes in that state.
            mClickIndex = position;
            if (isClick) {
                for (int i = 0; i < mEditTextList.size(); i++) {
                    if (position == i) {
                        mEditTextList.get(i).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
                    } else {
                        mEditTextList.get(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                LineEditText lineEditText = mEditTextList.get(position);
                String text = lineEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    lineEditText.setText("");
                    for (TextView textView : mTextViewList) {
                        // Frees only the first disabled option with that word; with two "the"
                        // options, clearing one blank frees just one of them.
                        if (textView.getText().toString().equals(text) && !textView.isClickable()) {
                            // 把文字按钮设置成可被点击
                            setNormalTextView(textView);
                            break;
                        }
                    }
                }
            } else {
                // Once answers are shown, tapping a blank only shows the review tip.
                ToastUtil.show(mContext.getApplicationContext(), getString(R.string.review_answer_tip));
            }
        }
        return false;
    }

    /**
     * 点击选项：将选项文字填入当前空白框，并把高亮移到下一个空白框
     */
    @Override
    public void onClick(View view) {
        if (isClick) {
            int position = (int) view.getTag();
            Log.d(TAG, "position==" + position);
            int mClickPosition = mClickIndex;
            TextView textViewitem = mTextViewList.get(position);// 点击的选项
            // The option is disabled before the loop, and the tv != textViewitem check keeps it
            // disabled even when the blank already held the same word.
            setUnClickTextView(textViewitem);
            CharSequence text = textViewitem.getText();
            Log.d(TAG, "position..text==" + text);
            LineEditText lineEditText = mEditTextList.get(mClickPosition);//点击所对应的空
            String lineEditTextText = lineEditText.getText().toString();
            Log.d(TAG, "lineEditText..text==" + lineEditTextText);
            if (!TextUtils.isEmpty(lineEditTextText)) {
                Log.d(TAG, "!TextUtils.isEmpty(s)");
                for (TextView tv : mTextViewList) {
                    // For example, if the blank holds "the" from option A and the user taps option
                    // B, which is also "the", A is freed and B stays disabled.
                    if (tv.getText().toString().equals(lineEditTextText) && tv != textViewitem && !tv.isClickable()) {
                        Log.d(TAG, "tv.getText().toString().equals(s)");
                        // 把文字按钮设置成可被点击
                        setNormalTextView(tv);
                        break;
                    }
                }
            }
            putOptions(text, lineEditText);
            // Moves the highlight on unless this was the last blank; there, mClickIndex stays put,
            // so the next option overwrites that blank.
            if (mClickIndex < mEditTextList.size() - 1) {
                mClickIndex++;
                mEditTextList.get(mClickIndex).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
            }
        } else {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.review_answer_tip));
        }
    }


    /* 在点击框填充单词的方法 */
    private void putOptions(CharSequence newText, LineEditText sun_view) {
        // Lowers the minimum width to 25dp so a filled blank fits its word, and the transparent
        // background clears the highlight.
        sun_view.setMinWidth(ViewUtils.dip2px(mContext, 25));
        sun_view.setText(newText);
        sun_view.setTextColor(Color.BLACK);
        sun_view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns the fragment's own mFillingList rather than a copy, with the right answers in sample
     * order.
     */
    public List<AnswerInfo> getRightAnswer() {
        return mFillingList;
    }
    /**
     * Returns one entry per blank, in sample order: the trimmed text while answering, or, after
     * showAnswer, the user's entry recovered from the marked blank.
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
                    userAnswerList.add(mEditText.getText().toString().trim());
                } else {
                    // Any other blank without the separator was empty and now shows the right
                    // answer in red, so it gives "".
                    userAnswerList.add("");
                }
            }
        }
        return userAnswerList;
    }
}
