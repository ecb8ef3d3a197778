/*
 * Runs a word-bank dictation exercise. CcUtils splits the "content" argument into all tokens, a
 * blank flag per token, and the answers for the blanks. Each blank becomes a tappable LineEditText
 * in one flow, and the answers, shuffled, become option cards in another. Tapping a blank selects
 * it and hands back any word in it; tapping a card fills the selected blank, greys the card and
 * moves the selection on. The shared isClick flag separates answering from review: showAnswer
 * toggles it, and getUserAnswer reads the blanks differently in each mode.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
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
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as the touch listener for every blank and the click listener for every option card.
 */
public class DictationWrongFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    protected static final String TAG = "DictationFragment";

    private Context mContext;
    /**
     * True while the learner is filling blanks; false after showAnswer has graded them, when taps
     * only show a toast.
     */
    private boolean isClick=true;

    private FlowLayout sheetFlow;
    private FlowLayout answerFlow;
    private LinearLayout mAnswerSheetsLayout;
    private LinearLayout answerLayout;

    /**
     * One inflated card per blank, in sentence order; each blank's tag equals its index here.
     */
    private List<View> mEditTextList = new ArrayList<>();
    /**
     * Option cards in shuffled order; each card's tag is its index in this list, which onClick
     * relies on.
     */
    private List<View> mTextViewList = new ArrayList<>();
    /**
     * Correct words in blank order, compared with mEditTextList entries at the same index, so the
     * answer count must match the blank count.
     */
    private List<String> mAnswerList = new ArrayList<>();
    /**
     * Every token of the sentence; listBoolean holds, at the same index, whether that token is a
     * blank.
     */
    List<String> listAll;
    List<Boolean> listBoolean;

    /**
     * Index into mEditTextList of the blank that the next tapped option card will fill.
     */
    private int mClickIndex = 0;
    private TextView tv_des_vip;
    /**
     * Two-space separator placed between a wrong word and the correct one in review mode;
     * getUserAnswer splits on it to recover the learner's word.
     */
    private String spilt="  ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictation, null);
        mContext = getContext();
        tv_des_vip = (TextView) view.findViewById(R.id.tv_des_vip);
        mAnswerSheetsLayout = (LinearLayout) view.findViewById(R.id.answer_sheets);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer);
        // Both flows are built here but only attached in onViewCreated, after their children have
        // been added.
        sheetFlow = createFlowLayout();
        answerFlow = createFlowLayout();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument bundle must hold a "content" string; keys 0, 1 and 2 of the returned map
        // are read as tokens, blank flags and answers.
        String content = getArguments().getString("content");
        Map<Integer, List> answerList1 = CcUtils.getAnswerList1(content);
            listAll = answerList1.get(0);
            listBoolean = answerList1.get(1);
        List<String> answerList = answerList1.get(2);
        mAnswerList.addAll(answerList);
        // Built after listAll and listBoolean are assigned, because createAnswerSheets reads both.
        mEditTextList.addAll(createAnswerSheets(sheetFlow, listAll.size(), mContext));
        mTextViewList.addAll(createAnswerView(answerFlow, mAnswerList, mContext));

        // Highlights the first blank as the fill target, which needs at least one blank to exist.
        initEditText();

        mAnswerSheetsLayout.addView(sheetFlow);
        answerLayout.addView(answerFlow);
        // The sentence stays hidden, with the description shown instead, until the first option
        // card is tapped.
        sheetFlow.setVisibility(View.GONE);
        tv_des_vip.setVisibility(View.VISIBLE);
    }

    private FlowLayout createFlowLayout() {
        FlowLayout flowLayout = new FlowLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 10dp horizontally and 4dp vertically, converted to pixels for the device.
        params.setMargins(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 4),
                ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 4));
        flowLayout.setLayoutParams(params);
        return flowLayout;
    }

    /**
     * Toggles between grading and resetting. When grading, each trimmed blank is compared with its
     * answer. A match turns green, and an empty blank gets the answer in red. A wrong word keeps
     * the word, adds the separator and appends the answer in red, and LineEditText strikes through
     * the wrong word. For example, learner "cat" with answer "dog" shows "cat  dog" with "cat"
     * struck out. When resetting, every blank is cleared and every option card is freed.
     */
    public void showAnswer() {
        if (isClick) {
            for (int i = 0; i < mTextViewList.size(); i++) {
                String answer = mAnswerList.get(i);
                LineEditText et = (LineEditText) mEditTextList.get(i).findViewById(R.id.tv_words1);
                // Removes the selection highlight so only the grading colours show.
                et.setBackgroundColor(Color.TRANSPARENT);
                if (et.getText().toString().trim().equals(answer)) {
                    et.setTextColor(Color.GREEN);
                } else if (et.getText().toString().trim().isEmpty()) {
                    et.setText(answer);
                    et.setTextColor(Color.RED);
                } else {
                    String string = et.getText().toString().trim();
                    et.setText(string+spilt);
                    setForegroundColorSpan(et,answer);
                    // The total string equals the text now shown, so LineEditText can work out
                    // from the centred width where the struck word starts.
                    et.setDeleteLine(true,string,string+spilt+answer);
                }
            }
            isClick = false;
        } else {
            for (int i = 0; i < mTextViewList.size(); i++) {
                LineEditText et = (LineEditText) mEditTextList.get(i).findViewById(R.id.tv_words1);
                et.setDeleteLine(false,"","");
                et.setText("");
                // Restores a 150-pixel minimum width, since putOptions had shrunk the blank to
                // 25dp.
                et.setMinWidth(150);
                mTextViewList.get(i).setClickable(true);
               setNormalView(mTextViewList.get(i));
            }
            // Selection returns to the first blank, as at the start.
            initEditText();
            isClick = true;
        }
    }
    private void initEditText() {
        View view = mEditTextList.get(0);
        view.findViewById(R.id.tv_words1).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
        mClickIndex = 0;
    }
    /**
     * Appends rather than replaces, so the answer lands after the learner's word and separator,
     * and only the appended part is red.
     */
    private void setForegroundColorSpan(EditText et ,String answer){
            SpannableString spannableString = new SpannableString(answer);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(colorSpan, 0, answer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.append(spannableString);
    }

    /**
     * Shuffles a copy, so mAnswerList keeps blank order while the cards appear in random order.
     * Each card is tagged with its position in the returned list, and that list is added to
     * mTextViewList in the same order.
     */
    @TargetApi(11)
    private List<View> createAnswerView(FlowLayout flowLayout, List<String> data, Context context) {
        List<View> viewList = new ArrayList<>();
        final ArrayList<String> options = new ArrayList<>();
        options.addAll(data);
        Collections.shuffle(options);

        for (int i = 0; i < options.size(); i++) {
            String s = options.get(i);
            flowLayout.setVerticalSpacing(ViewUtils.dip2px(context, 10));
            View inflate = View.inflate(context, R.layout.card_view_bg_vip, null);
            TextView tv_words = (TextView) inflate.findViewById(R.id.tv_words);
            tv_words.setText(s);
            inflate.setTag(i);
            inflate.setOnClickListener(this);
            viewList.add(inflate);
            flowLayout.addView(inflate);
        }
        return viewList;
    }

    private void setNormalTextView(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.input_text_color));
        tv.setBackgroundResource(R.drawable.bg_edittext);
        tv.setOnClickListener(this);
        tv.setClickable(true);
    }

    /**
     * Re-enables an option card with its click handler and a white background, undoing
     * setUnClickView.
     */
    private void setNormalView(View inflate) {
        inflate.setOnClickListener(this);
        inflate.setClickable(true);
        CardView cardView = (CardView) inflate.findViewById(R.id.cv_card);
        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void setUnClickTextView(TextView tvWords) {
        tvWords.setBackgroundResource(R.drawable.bg_unedittext);
        tvWords.setTextColor(getResources().getColor(R.color.hint_text_color));
        tvWords.setOnClickListener(null);
        tvWords.setClickable(false);
    }

    /**
     * Marks an option card as used; onTouch and onClick test isClickable to find cards that are in
     * use.
     */
    private void setUnClickView(View inflate) {
        inflate.setOnClickListener(null);
        inflate.setClickable(false);
        CardView cardView = (CardView) inflate.findViewById(R.id.cv_card);
        cardView.setCardBackgroundColor(Color.parseColor("#d1d6db"));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<View> createAnswerSheets(FlowLayout flowLayout,int size, Context context) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            flowLayout.setVerticalSpacing(5);
            if (listBoolean.get(i)) {
                View inflate = View.inflate(context, R.layout.card_view_bg_vip1, null);
                viewList.add(inflate);
                LineEditText tv_words1 = (LineEditText) inflate.findViewById(R.id.tv_words1);
                tv_words1.setFocusable(false);
                tv_words1.setTextSize(15);
                tv_words1.setFocusableInTouchMode(false);
                tv_words1.setBackground(null);
                // The tag is the position among blanks only, not the token index.
                tv_words1.setTag(viewList.size() - 1);
                tv_words1.setCursorVisible(false);
                tv_words1.setOnTouchListener(this);
                tv_words1.setMinWidth(ViewUtils.dip2px(context, 75));
                // Centred gravity is what LineEditText's strike-through position assumes.
                tv_words1.setGravity(Gravity.CENTER);
                flowLayout.addView(inflate);
            } else {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(15);
                textView.setText(listAll.get(i));
                flowLayout.addView(textView);
            }
        }
        return viewList;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int editTextLinePos = (int) v.getTag();
            mClickIndex = editTextLinePos;
            if (isClick) {
                for (int k = 0; k < mEditTextList.size(); k++) {
                    if (editTextLinePos == k) {
                        mEditTextList.get(k).findViewById(R.id.tv_words1).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
                    } else {
                        mEditTextList.get(k).findViewById(R.id.tv_words1).setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                LineEditText tvWords1 = (LineEditText) mEditTextList.get(editTextLinePos).findViewById(R.id.tv_words1);
                String str = tvWords1.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    // An empty blank needs only the selection change made above.
                    return false;
                }
                tvWords1.setText("");
                // give the word back to the first used option card that shows it
                for (View optionView : mTextViewList) {
                    TextView tvWords = (TextView) optionView.findViewById(R.id.tv_words);
                    if (tvWords.getText().toString().equals(str)) {
                        if (tvWords.getText().toString().equals(str) && !optionView.isClickable()) {
                            setNormalView(optionView);
                            break;
                        }
                    }
                }
            } else {
                ToastUtil.show(mContext.getApplicationContext(), getString(R.string.review_answer_tip));
            }

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isClick) {
            // The first fill reveals the sentence that onViewCreated hid.
            sheetFlow.setVisibility(View.VISIBLE);
            tv_des_vip.setVisibility(View.GONE);
            int tvWords1Index = (int) v.getTag();
            int index = mClickIndex;

            View optionView = mTextViewList.get(tvWords1Index);
            TextView tvWords = (TextView) optionView.findViewById(R.id.tv_words);
            setUnClickView(optionView);

            CharSequence text = tvWords.getText();
            LineEditText tvWords1 = (LineEditText) mEditTextList.get(index).findViewById(R.id.tv_words1);
            String str = tvWords1.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                for (View inflate : mTextViewList) {
                    TextView inflateTvWords = (TextView) inflate.findViewById(R.id.tv_words);
                    if (inflateTvWords.getText().toString().equals(str)) {
                        setNormalView(inflate);
                    }
                }
            }
            putOptions(text, tvWords1);
            // At the last blank the selection stays put, so another tap replaces that blank's
            // word. For example, with 3 blanks, filling index 2 leaves mClickIndex at 2.
            if (mClickIndex < mEditTextList.size() - 1) {
                mClickIndex++;
                mEditTextList.get(mClickIndex).findViewById(R.id.tv_words1).setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
            }
        } else {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.review_answer_tip));
        }
    }

    private void putOptions(CharSequence text, LineEditText tvWords1) {
        // Shrinks the minimum width to 25dp so the blank fits its word, and clears the selection
        // highlight.
        tvWords1.setMinWidth(ViewUtils.dip2px(mContext, 25));
        tvWords1.setText(text);
        tvWords1.setTextColor(Color.BLACK);
        tvWords1.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns one trimmed string per blank, in blank order. In review mode only wrong entries
     * contain the separator, so "cat  dog" yields "cat". Correct green blanks and blanks filled
     * with the red answer yield an empty string.
     */
    public List<String> getUserAnswer() {
        List<String> result = new ArrayList<>();
        if (isClick) {
            for (View view : mEditTextList) {
                LineEditText tvWords1 = (LineEditText) view.findViewById(R.id.tv_words1);
                String userAnswer = tvWords1.getText().toString().trim();
                result.add(userAnswer);
            }
        } else {
            for (View view : mEditTextList) {
                LineEditText tvWords1 = (LineEditText) view.findViewById(R.id.tv_words1);
                String userAnswer = tvWords1.getText().toString().trim();
                if(userAnswer.contains(spilt)){
                    String[] split = userAnswer.split(spilt);
                    result.add(split[0]);
                }else {
                    result.add("");
                }
            }
        }
        return result;
    }
}
