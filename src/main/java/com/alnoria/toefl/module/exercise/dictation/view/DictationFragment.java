/*
 * Builds one fill-in-the-blank dictation item: passage words and blanks go in one flow layout, and
 * the answer words become shuffled tappable cards in another. Tapping a blank selects it through
 * mClickIndex and returns any word it held to the card pool. Tapping a card writes its word into
 * the selected blank, greys the card and moves to the next blank. showAnswer toggles between this
 * answering mode and a review mode that marks each blank right or wrong, and getUserAnswer reads
 * the blanks back in either mode. The flow layouts are created in onCreateView and filled in
 * onViewCreated from the "content" and "audios" arguments.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DictationFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    protected static final String TAG = "DictationFragment";
    private Context mContext;
    private LinearLayout mAnswerSheetsLayout;  //答案表，带空格子的那一个
    private LinearLayout answerLayout;
    private FlowLayout sheetFlow;
    private FlowLayout answerFlow;
    /**
     * True while answering. showAnswer sets it false for review, during which onTouch and onClick
     * only show a toast and getUserAnswer parses the coloured results.
     */
    private boolean isClick = true;
    /**
     * One inflated blank per true entry of listBoolean, in passage order; each blank's tag is its
     * index in this list.
     */
    private List<View> mEditTextList = new ArrayList<View>();
    /**
     * Answer cards in shuffled order; each card's tag is its index here. A card that is not
     * clickable is one whose word currently sits in a blank.
     */
    private List<View> mTextViewList = new ArrayList<View>();
    /**
     * Correct words in blank order, so entry i is the answer for blank i.
     */
    private List<String> mAnswerList = new ArrayList<String>();
    /**
     * Index into mEditTextList of the selected blank, the one the next tapped card fills.
     */
    private int mClickIndex = 0;
    /**
     * Two-space separator placed between a wrong user word and the correct word in review, and
     * split on again by getUserAnswer.
     */
    private String spilt = "  ";
    /**
     * Every passage token in order, with listBoolean marking which tokens are blanks.
     */
    List<String> listAll;
    List<Boolean> listBoolean;
    private TextView tv_des_vip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictation, null);
        mContext = getContext();
        tv_des_vip = (TextView) view.findViewById(R.id.tv_des_vip);
        mAnswerSheetsLayout = (LinearLayout) view.findViewById(R.id.answer_sheets);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer);
        // Both flows are created here, before onViewCreated fills them and adds them to their
        // containers.
        sheetFlow = createFlowLayout();
        answerFlow = createFlowLayout();
        answerFlow.setVisibility(View.GONE);//先设置答案组为不显示状态
        return view;
    }

    public void setAnswerFlowVisibility(int visibility) {
        // Guards calls made before onCreateView has created the card flow.
        if (answerFlow != null) {
            answerFlow.setVisibility(visibility);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String content = bundle.getString("content");//内容
        String audios = bundle.getString("audios");//有音频时为听力
        //2.设置是否听力显示
        if (!TextUtils.isEmpty(audios)) {
            // With audio present the cards start hidden; without audio they are shown.
            setAnswerFlowVisibility(View.GONE);
        } else {
            setAnswerFlowVisibility(View.VISIBLE);
        }
        //3.1获得list集合
        Map<Integer, List> map = CcUtils.getAnswerList1(content);
        // Key 0 holds every token, key 1 a blank flag per token, and key 2 the answers.
        listAll = map.get(0);//所有的
        listBoolean = map.get(1);//空格或者单词
        List list = map.get(2);//答案
        // These lists belong to the fragment and outlive its view, so they are cleared before
        // refilling to avoid duplicates when the view is rebuilt.
        mAnswerList.clear();
        mAnswerList.addAll(list);
        //4.1创建答题格子和答案选项
        mEditTextList.clear();
        // The sheets are built before initEditText, which needs at least one blank.
        mEditTextList.addAll(createAnswerSheets(sheetFlow, listAll.size(), mContext));
        mTextViewList.clear();
        mTextViewList.addAll(createAnswerView(answerFlow, mAnswerList, mContext));
        // 4.2 初始化第一个EditText背景,让他显示第一个绿色
        initEditText();
        mAnswerSheetsLayout.addView(sheetFlow);
        answerLayout.addView(answerFlow);
        // The passage stays hidden behind tv_des_vip until the first card tap in onClick reveals
        // it.
        sheetFlow.setVisibility(View.GONE);
        tv_des_vip.setVisibility(View.VISIBLE);
    }

    private FlowLayout createFlowLayout() {
        FlowLayout flow = new FlowLayout(mContext);
        // Full width and centred, with 10dp side margins and 4dp top and bottom margins converted
        // to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 4),
                ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 4));
        params.gravity = Gravity.CENTER;
        flow.setLayoutParams(params);
        return flow;
    }

    /**
     * Each call flips between review and answering. Entering review compares every blank with its
     * answer after trimming: a match turns green, an empty blank gets the answer in red, and a
     * wrong word becomes the user word, two spaces and the answer, with the answer spanned red.
     * For example, "cat" against "dog" gives "cat  dog". Leaving review clears every blank,
     * re-enables every card and reselects the first blank. Both loops run to the card count while
     * indexing blanks and answers, so one answer per blank is assumed.
     */
    public void showAnswer() {
        if (isClick) {//显示答案
            for (int i = 0; i < mTextViewList.size(); i++) {
                String answer = mAnswerList.get(i);
                View viewGroup = mEditTextList.get(i);
                LineEditText lineEditText = (LineEditText) viewGroup.findViewById(R.id.tv_words1);
                lineEditText.setBackgroundColor(Color.TRANSPARENT);
                if (lineEditText.getText().toString().trim().equals(answer)) {
                    lineEditText.setTextColor(Color.GREEN);
                } else {
                    if (lineEditText.getText().toString().trim().isEmpty()) {
                        lineEditText.setText(answer);
                        lineEditText.setTextColor(Color.RED);
                    } else {
                        String userAnswer = lineEditText.getText().toString().trim();
                        lineEditText.setText(userAnswer + spilt);
                        setForegroundColorSpan(lineEditText, answer);
                        // setDeleteLine receives the user's word and the whole combined text.
                        lineEditText.setDeleteLine(true, userAnswer, userAnswer + spilt + answer);
                    }
                }
            }
            isClick = false;
        } else {//不显示
            for (int i = 0; i < mTextViewList.size(); i++) {
                View blankView = mEditTextList.get(i);
                LineEditText lineEditText = (LineEditText) blankView.findViewById(R.id.tv_words1);
                lineEditText.setDeleteLine(false, "", "");
                lineEditText.setText("");
                // Restores a 150 px minimum width, since putOptions shrank filled blanks to 25dp.
                lineEditText.setMinWidth(150);
                mTextViewList.get(i).setClickable(true);
                setNormalView(mTextViewList.get(i));
            }
            initEditText();
            isClick = true;
        }
    }

    /**
     * Highlights the first blank and resets the selection to it. With no blanks it shows a failure
     * toast and leaves mClickIndex unchanged. The other blanks' backgrounds are not touched here.
     */
    private void initEditText() {
        if (mEditTextList.isEmpty()) {
            ToastUtil.show(mContext, "获取数据失败");
            return;
        }
        View firstBlankView = mEditTextList.get(0);
        View lineEditText1 = firstBlankView.findViewById(R.id.tv_words1);
        lineEditText1.setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));//显示绿色，要输入
        mClickIndex = 0;
    }

    /**
     * Appends answer after the current text and colours only the appended characters red. The span
     * is exclusive at both ends, so it does not extend over text inserted beside it.
     */
    private void setForegroundColorSpan(EditText editText, String answer) {
        SpannableString sp = new SpannableString(answer);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        sp.setSpan(foregroundColorSpan, 0, answer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.append(sp);
    }

    /**
     * Builds one card per answer from a shuffled copy, so mAnswerList keeps blank order while the
     * cards appear mixed. Tag i is the card's position in both the shuffled list and the returned
     * list, which onClick relies on to find the card again. Duplicate answer words give duplicate
     * cards.
     */
    @TargetApi(11)
    private List<View> createAnswerView(FlowLayout layout, List<String> list,
                                        Context context) {
        List<View> views = new ArrayList<View>();
        List<String> list2 = new ArrayList<String>();
        list2.addAll(list);
        Collections.shuffle(list2);
        for (int i = 0; i < list2.size(); i++) {
            String string = list2.get(i);
            // 指定子项之间上下间的间距，二者调节的是子布局之间的距离
            layout.setVerticalSpacing(ViewUtils.dip2px(context, 10));
            //加载显示答案的view:带背景button
            View optionView = View.inflate(context, R.layout.card_view_bg_vip, null);
            TextView tv_words = (TextView) optionView.findViewById(R.id.tv_words);
            tv_words.setText(string);
            optionView.setTag(i);
            optionView.setOnClickListener(this);
            views.add(optionView);
            layout.addView(optionView);
        }
        return views;
    }

    /**
     * Counterpart of setNormalView for a plain TextView: restores input styling, the listener and
     * clickability.
     */
    private void setNormalTextView(TextView v) {
        v.setTextColor(getResources().getColor(R.color.input_text_color));
        v.setBackgroundResource(R.drawable.bg_edittext);
        v.setOnClickListener(this);
        v.setClickable(true);
    }

    /**
     * Re-enables a card: its onClick listener returns, it becomes clickable again and its
     * background turns white. Clickability is what marks a card as free.
     */
    private void setNormalView(View v) {
        v.setOnClickListener(this);
        v.setClickable(true);
        CardView cardView = (CardView) v.findViewById(R.id.cv_card);
        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));//白色
    }

    /**
     * Counterpart of setUnClickView for a plain TextView: greys it out and removes its listener.
     */
    private void setUnClickTextView(TextView v) {
        v.setBackgroundResource(R.drawable.bg_unedittext);
        v.setTextColor(getResources().getColor(R.color.hint_text_color));
        v.setOnClickListener(null);
        v.setClickable(false);
    }

    /**
     * Disables a used card: no listener, not clickable and grey. This is the state onTouch and
     * onClick search for when they return a word to the pool.
     */
    private void setUnClickView(View v) {
        v.setOnClickListener(null);
        v.setClickable(false);
        CardView cardView = (CardView) v.findViewById(R.id.cv_card);
        cardView.setCardBackgroundColor(Color.parseColor("#d1d6db"));//灰色
    }

    /**
     * Walks every token. A blank gets an inflated LineEditText that is not focusable, so it opens
     * no keyboard and reacts only to touch; any other token becomes a plain black TextView. Only
     * blanks are returned, and each blank's tag is its count among blanks, not its token index.
     * For example, tokens "I", blank, "a", blank give tags 0 and 1.
     */
    @TargetApi(16)
    private List<View> createAnswerSheets(FlowLayout layout, int length,
                                          Context context) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < length; i++) {
            layout.setVerticalSpacing(5);
            if (listBoolean.get(i)) {
                View inflate = View.inflate(context, R.layout.card_view_bg_vip1, null);
                views.add(inflate);
                LineEditText let = (LineEditText) inflate.findViewById(R.id.tv_words1);
                let.setFocusable(false);
                let.setTextSize(15);
                let.setFocusableInTouchMode(false);
                let.setBackground(null);
                let.setTag(views.size() - 1);
                let.setCursorVisible(false);
                let.setOnTouchListener(this);
                // A 75dp minimum width keeps an empty blank wide enough to tap.
                let.setMinWidth(ViewUtils.dip2px(context, 75));
                let.setGravity(Gravity.CENTER);
                layout.addView(inflate);
            } else {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(15);
                textView.setText(listAll.get(i));
                layout.addView(textView);
            }
        }
        return views;
    }

    /**
     * Same token walk as createAnswerSheets, but each blank is a bare LineEditText with 4dp
     * padding instead of an inflated card. It also sets 15 px horizontal spacing and returns the
     * edit texts themselves.
     */
    @TargetApi(16)
    private List<LineEditText> createAnswerSheets1(FlowLayout layout, int length,
                                                   Context context) {
        List<LineEditText> views = new ArrayList<LineEditText>();
        for (int i = 0; i < length; i++) {
            layout.setHorizontalSpacing(15);// 指定子项之间左右间的间距
            layout.setVerticalSpacing(5);
            if (listBoolean.get(i)) {
                LineEditText let = new LineEditText(context);
                views.add(let);
                let.setFocusable(false);
                let.setTextSize(15);
                let.setFocusableInTouchMode(false);
                let.setBackground(null);
                let.setTag(views.size() - 1);
                let.setCursorVisible(false);
                let.setOnTouchListener(this);
                let.setMinWidth(ViewUtils.dip2px(context, 75));
                let.setPadding(ViewUtils.dip2px(context, 4), ViewUtils.dip2px(context, 4),
                        ViewUtils.dip2px(context, 4), ViewUtils.dip2px(context, 4));
                let.setGravity(Gravity.CENTER);
                layout.addView(let);
            } else {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(15);
                textView.setText(listAll.get(i));
                layout.addView(textView);
            }
        }
        return views;
    }

    /**
     * Acts only on ACTION_DOWN on a blank. The blank becomes the selected one and the only
     * highlighted one; if it held a word, the text is cleared and the first grey card with that
     * word is enabled again, returning the word to the pool. In review mode it only shows a toast.
     * Returning false lets the touch continue to the view's own handling, and any exception, such
     * as a non-integer tag, is printed and swallowed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tag is the blank's index, set in createAnswerSheets.
                int position = (int) v.getTag();//当前的位置
                mClickIndex = position;
                if (isClick) {
                    for (int i = 0; i < mEditTextList.size(); i++) {//EditText
                        if (position == i) {
                            View blankView = mEditTextList.get(i);
                            View lineEditText = blankView.findViewById(R.id.tv_words1);
                            lineEditText.setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));//绿色透明因为是可以输入的
                        } else {
                            View blankView = mEditTextList.get(i);
                            View lineEditText = blankView.findViewById(R.id.tv_words1);
                            lineEditText.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    //还原点击的单词
                    View viewGroup = mEditTextList.get(position);
                    LineEditText lineEditText = (LineEditText) viewGroup.findViewById(R.id.tv_words1);
                    String s = lineEditText.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        lineEditText.setText("");
                        for (View tv : mTextViewList) {
                            TextView tv_words = (TextView) tv.findViewById(R.id.tv_words);
                            if (tv_words.getText().toString().equals(s) && !tv.isClickable()) {
                                setNormalView(tv);
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show(mContext.getApplicationContext(), getString(R.string.review_answer_tip));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles a card tap while answering. The first tap reveals the passage, the card is greyed
     * out and its word goes into the selected blank. Selection then moves to the next blank; on
     * the last blank it stays, so a further tap replaces that word. For example, with three blanks
     * and mClickIndex 2, tapping "dog" over "cat" frees the "cat" card and writes "dog".
     */
    @Override
    public void onClick(View v) {
        //v是答案的，
        if (isClick) {
            sheetFlow.setVisibility(View.VISIBLE);
            tv_des_vip.setVisibility(View.GONE);
            int position = (int) v.getTag();//当前点击的答案的位置

            Log.d(TAG, "position==" + position);

            int answerTag = mClickIndex;
            View view = mTextViewList.get(position);
            TextView tv = (TextView) view.findViewById(R.id.tv_words);
            setUnClickView(view);
            CharSequence optionText = tv.getText();
            Log.d(TAG, "position..text==" + optionText);
            View view1 = mEditTextList.get(answerTag);
            LineEditText lineEditText = (LineEditText) view1.findViewById(R.id.tv_words1);
            String s = lineEditText.getText().toString();
            Log.d(TAG, "lineEditText..text==" + s);
            // The blank already held a word, so one other used card with that word is made tappable again.
            if (!TextUtils.isEmpty(s)) {
                Log.d(TAG, "!TextUtils.isEmpty(s)");
                for (View optionView : mTextViewList) {
                    TextView tv_words = (TextView) optionView.findViewById(R.id.tv_words);
                    // The tapped card was greyed just above, so without the identity check,
                    // re-tapping the same word would free that card itself.
                    if (tv_words.getText().toString().equals(s) && !optionView.isClickable() && optionView != view) {
                        Log.d(TAG, "tv.getText().toString().equals(s)");
                        setNormalView(optionView);
                        break;
                    }
                }
            }
            //填出答案
            putOptions(optionText, lineEditText);
            // Advancing only below the last index keeps mClickIndex inside mEditTextList. The
            // filled blank's highlight was already cleared by putOptions, so only the new blank is
            // highlighted.
            if (mClickIndex < mEditTextList.size() - 1) {
                mClickIndex++;
                View view2 = mEditTextList.get(mClickIndex);
                View lineEditText2 = view2.findViewById(R.id.tv_words1);
                lineEditText2.setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
            }
        } else {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.review_answer_tip));
        }
    }

    //填出答案
    private void putOptions(CharSequence text, LineEditText et) {
        // Shrinks the blank's minimum width to 25dp so a filled blank fits its word.
        et.setMinWidth(ViewUtils.dip2px(mContext, 25));
        et.setText(text);
        et.setTextColor(Color.BLACK);
        et.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns one trimmed entry per blank, in blank order. While answering, each entry is the text
     * as entered, or empty for an unfilled blank. After showAnswer, a text containing the
     * two-space separator yields the user's word before it, so "cat  dog" gives "cat". A green
     * text is a correct word and is kept, and anything else was filled in red by showAnswer and
     * yields "".
     */
    public List<String> getUserAnswer() {
        List<String> listUserOptions = new ArrayList<>();
        if (isClick) {//用户正常写完答案
            for (View viewGroup : mEditTextList) {
                LineEditText lineEditText = (LineEditText) viewGroup.findViewById(R.id.tv_words1);
                String userAnswer = lineEditText.getText().toString().trim();
                listUserOptions.add(userAnswer);
            }
        } else {//查看过答案
            for (View viewGroup : mEditTextList) {
                LineEditText lineEditText = (LineEditText) viewGroup.findViewById(R.id.tv_words1);
                String userAnswer = lineEditText.getText().toString().trim();
                if (userAnswer.contains(spilt)) {
                    String[] strings = userAnswer.split(spilt);
                    listUserOptions.add(strings[0]);
                } else {
                    int currentTextColor = ((LineEditText) viewGroup.findViewById(R.id.tv_words1)).getCurrentTextColor();
                    if (currentTextColor == Color.GREEN) {
                        listUserOptions.add(((LineEditText) viewGroup.findViewById(R.id.tv_words1)).getText().toString().trim());
                    } else {
                        listUserOptions.add("");
                    }
                }

            }
        }
        return listUserOptions;
    }
}
