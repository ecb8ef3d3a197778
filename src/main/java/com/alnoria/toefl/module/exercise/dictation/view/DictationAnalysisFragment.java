/*
 * Builds the analysis view for a dictation exercise by splitting the passage from the "content"
 * argument into plain text pieces and blanks, laying them out in an upper answer sheet, and
 * listing the correct words as cards in a lower flow. Creation runs in two steps: onCreateView
 * finds the containers and makes empty flows, then onViewCreated parses the arguments and fills
 * them, and these lists must be filled before any public method runs. showAnswer marks each blank
 * against the answer with the same index, and getUserAnswer reads the blanks back. The touch and
 * click handlers place a word card into the selected blank, but do their placing and clearing only
 * while isClick is true.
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
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment acting as its own touch and click listener; blanks and word cards are matched by list
 * position, so mEditTextList and mUserAnswerList are indexed by blank number, and mTextViewList
 * and mAnswerList by answer position, which showAnswer treats as the same number.
 */
public class DictationAnalysisFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    protected static final String TAG = "DictationFragment";
    private LinearLayout mAnswerSheetsLayout;
    private LinearLayout answerLayout;
    /**
     * Every token of the passage in order, parallel to listBoolean, whose true entries mark the
     * tokens shown as blanks.
     */
    List<String> listAll;
    List<Boolean> listBoolean;
    /**
     * Gates the placing logic in onTouch and onClick and chooses how getUserAnswer reads the
     * blanks; showAnswer sets it to false.
     */
    private boolean isClick = false;
    private FlowLayout sheetFlow;//搭建的上方的答题纸的容器
    private Context mContext;
    private FlowLayout answerFlow;//构建的底部答案解析
    private List<View> mEditTextList = new ArrayList<View>();
    private List<View> mTextViewList = new ArrayList<View>();
    private List<String> mAnswerList = new ArrayList<String>();
    private List<String> mUserAnswerList = new ArrayList<String>();
    /**
     * Position in mEditTextList of the blank that receives the next chosen card; onClick advances
     * it.
     */
    private int mClickIndex = 0;
    private TextView tv_des_vip, tv_right_answer_vip;
    /**
     * Two-space separator that showAnswer puts between a wrong user answer and the correct one,
     * and that getUserAnswer splits on to recover the user's part.
     */
    private String spilt = "  ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictation, null);
        // mContext must be set here before createFlowLayout, which reads it for its dip
        // conversions.
        mContext = getContext();
        tv_des_vip = (TextView) view.findViewById(R.id.tv_des_vip);
        tv_right_answer_vip = (TextView) view.findViewById(R.id.tv_right_answer_vip);
        mAnswerSheetsLayout = (LinearLayout) view.findViewById(R.id.answer_sheets);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer);
        sheetFlow = createFlowLayout();
        answerFlow = createFlowLayout();
        tv_right_answer_vip.setVisibility(View.VISIBLE);
        tv_des_vip.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Both arguments are expected; a missing bundle or a missing "answer" parcel ends in a
        // NullPointerException on the next call.
        String content = arguments.getString("content");
        WrongResultsBean results = arguments.getParcelable("answer");
        String answer = results.getAnswer();
        if (!TextUtils.isEmpty(answer)) {
            // The stored answer is split into one string per blank; an empty or null answer leaves
            // mUserAnswerList empty, so no blank is prefilled.
            List<String> listResult = CcUtils.matchDivider(answer);
            mUserAnswerList.addAll(listResult);
        }
        // Key 0 holds every token, key 1 the matching blank flags and key 2 the correct words; the
        // fields must be set before createAnswerSheets, which reads listAll and listBoolean
        // directly.
        Map<Integer, List> answerList = CcUtils.getAnswerList1(content);
        listAll = answerList.get(0);
        listBoolean = answerList.get(1);
        List<String> listAnswer = answerList.get(2);
        mAnswerList.addAll(listAnswer);

        // mUserAnswerList is filled above so each new blank can be prefilled with the user's word
        // at its index.
        mEditTextList.addAll(createAnswerSheets(sheetFlow, listAll.size(), mContext));
        mTextViewList.addAll(createAnswerView(answerFlow, mAnswerList, mContext));//（搭建的下方的选择框的flow）
        mAnswerSheetsLayout.addView(sheetFlow);
        answerLayout.addView(answerFlow);
    }

    /**
     * 创建flowlayout
     *
     * @return
     */
    private FlowLayout createFlowLayout() {
        FlowLayout flowlayout = new FlowLayout(mContext);
        // LinearLayout params fit the two LinearLayout containers the flows are added to; margins
        // are 10dp at the sides and 4dp top and bottom.
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 4));
        flowlayout.setLayoutParams(ps);
        return flowlayout;
    }


    //显示答案
    public void showAnswer() {
        // The user's words are copied only when there is exactly one per blank; otherwise the
        // blanks keep what createAnswerSheets put in them.
        if (mUserAnswerList.size() > 0 && mUserAnswerList.size() == mEditTextList.size()) {
            for (int i = 0; i < mEditTextList.size(); i++) {
                EditText editText = (EditText) mEditTextList.get(i).findViewById(R.id.tv_words1);
                editText.setText(mUserAnswerList.get(i));
            }
        }
        // Loops over the answer cards and reads the blank with the same index, so it expects at
        // least as many blanks as answers.
        for (int i = 0; i < mTextViewList.size(); i++) {
            String answer = mAnswerList.get(i);
            LineEditText tv_words1 = (LineEditText) mEditTextList.get(i).findViewById(R.id.tv_words1);
            tv_words1.setBackgroundColor(0);
            // The comparison uses trimmed text and is case-sensitive. Trace with answer "cat":
            // "cat" turns green; an empty blank shows "cat" in red; "cap" becomes "cap  " with a
            // red "cat" appended, and setDeleteLine receives "cap" and the full "cap  cat".
            if (tv_words1.getText().toString().trim().equals(answer)) {
                tv_words1.setTextColor(Color.GREEN);
            } else {
                if (tv_words1.getText().toString().trim().isEmpty()) { //用户未填写答案
                    tv_words1.setText(answer);
                    tv_words1.setTextColor(Color.RED);
                } else { //用户填写但填写错误
                    String userAnswer = tv_words1.getText().toString().trim();
                    tv_words1.setText(userAnswer + spilt);
                    setForegroundColorSpan(tv_words1, answer);
                    tv_words1.setDeleteLine(true, userAnswer, userAnswer + spilt + answer);
                }
            }
        }
        isClick = false;
    }

    //设置文本颜色
    private void setForegroundColorSpan(EditText et, String content) {
        // The span covers the whole content and is exclusive at both ends, so only the appended
        // answer turns red while the user's text before it keeps its colour.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.append(ss);
    }

    /**
     * 创建下方的选择框
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private List<View> createAnswerView(FlowLayout flow, List<String> words, Context ctx) {
        List<View> cardViews = new ArrayList<>();
        List<String> newList = new ArrayList<>();
        newList.addAll(words);

        for (int i = 0; i < newList.size(); i++) {
            String word = newList.get(i);
            flow.setVerticalSpacing(ViewUtils.dip2px(ctx, 10));
            View cvView = View.inflate(ctx, R.layout.card_view_bg_vip, null);
            TextView tvWord = (TextView) cvView.findViewById(R.id.tv_words);
            tvWord.setText(word);
            // The tag is the card's answer position, which onClick reads to find the card in
            // mTextViewList.
            cvView.setTag(i);
            cvView.setOnClickListener(null);
            cardViews.add(cvView);
            flow.addView(cvView);
        }
        return cardViews;
    }

    /**
     * 被使用的text view设置成正常的显示状态
     *
     * @param textView
     */
    private void setNormalTextView(TextView textView) {
        // Restores the normal input look and makes the view clickable again; setUnClickTextView is
        // its reverse.
        textView.setTextColor(getResources().getColor(R.color.input_text_color));
        textView.setBackgroundResource(R.drawable.bg_edittext);
        textView.setClickable(true);
    }

    /**
     * 被使用的textview设置成点击之后的状态
     *
     * @param textView
     */
    private void setUnClickTextView(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_unedittext);
        textView.setTextColor(getResources().getColor(R.color.hint_text_color));
        textView.setClickable(false);
    }


    /**
     * 被使用的Cardview设置成不可点击的状态
     *
     * @param cardView
     */
    private void setUnClickView(View cardView) {
        // Clearing the listener and clickability keeps a used word card from being picked twice
        // until setNormalView makes it clickable again; the grey background marks it as used.
        cardView.setOnClickListener(null);
        cardView.setClickable(false);
        CardView cv_card = (CardView) cardView.findViewById(R.id.cv_card);
        cv_card.setCardBackgroundColor(Color.parseColor("#d1d6db"));
    }

    /**
     * 创建上方的答题纸
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private List<View> createAnswerSheets(FlowLayout flow, int size, Context ctx) {
        List<View> textViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            flow.setVerticalSpacing(5);
            // listBoolean and listAll must hold at least size entries, since both are read at
            // index i.
            boolean currentChar = listBoolean.get(i);
            if (currentChar) {
                //是,用cardView布局
                View cvView = View.inflate(ctx, R.layout.card_view_bg_vip1, null);
                // Only blanks are added to textViews, so textViews.size() - 1 is the blank's
                // position. Trace: flags [false, true, false, true] give the two blanks tags 0 and
                // 1 and prefill them with mUserAnswerList entries 0 and 1 when those exist.
                textViews.add(cvView);
                LineEditText tvWords1 = (LineEditText) cvView.findViewById(R.id.tv_words1);
                // The blank is read-only, with no focus, no cursor and no touch listener; the 75dp
                // minimum width keeps an empty blank visible.
                tvWords1.setFocusable(false);
                tvWords1.setTextSize(15);
                tvWords1.setFocusableInTouchMode(false);
                tvWords1.setBackground(null);
                tvWords1.setTag(textViews.size() - 1);
                tvWords1.setCursorVisible(false);
                tvWords1.setOnTouchListener(null);
                tvWords1.setText(textViews.size() - 1 < mUserAnswerList.size() ? mUserAnswerList.get(textViews.size() - 1) : "");
                tvWords1.setMinWidth(ViewUtils.dip2px(ctx, 75));
                tvWords1.setGravity(Gravity.CENTER);
                flow.addView(cvView);
            } else {
                // Plain tokens are added as black TextViews and are not returned, so they never
                // take part in answer matching.
                TextView textView = new TextView(ctx);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(15);
                textView.setText(listAll.get(i));
                flow.addView(textView);
            }
        }
        return textViews;
    }

    /**
     * 手指触摸答案输入编辑框后，编辑框改变背景颜色，
     * 并且如果编辑框中已有答案则清空，并把对应的选择框恢复正常状态
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled, and returning false lets the view's own touch handling go
        // on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int index = (int) v.getTag();
            // The tag is the blank index set in createAnswerSheets; mClickIndex is recorded even
            // when isClick is false.
            mClickIndex = index;
            if (isClick) {
                // Highlights only the touched blank and clears the background of all others.
                for (int i = 0; i < mEditTextList.size(); i++) {
                    if (index == i) {
                        EditText tvWords1 = (EditText) mEditTextList.get(i).findViewById(R.id.tv_words1);
                        tvWords1.setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
                    } else {
                        EditText tvWords1 = (EditText) mEditTextList.get(i).findViewById(R.id.tv_words1);
                        tvWords1.setBackgroundColor(0);
                    }
                }
                LineEditText currentEdit = (LineEditText) mEditTextList.get(index).findViewById(R.id.tv_words1);
                String editStr = currentEdit.getText().toString();
                // A filled blank is emptied and every card whose word equals its text is made
                // available again; repeated words can match more than one card.
                if (!TextUtils.isEmpty(editStr)) {
                    currentEdit.setText("");
                    for (View cardView : mTextViewList) {
                        TextView textView = (TextView) cardView.findViewById(R.id.tv_words);
                        String topString = textView.getText().toString();
                        if (topString.equals(editStr)) {
                            setNormalView(cardView);
                        }
                    }
                }
            }
        }
        return false;
    }

    //被使用的cardview设置成正常状态
    private void setNormalView(View cardView) {
        cardView.setClickable(true);
        CardView cv_card = (CardView) cardView.findViewById(R.id.cv_card);
        cv_card.setCardBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(View v) {
        if (isClick) {
            // The tag is the card's index in mTextViewList, set in createAnswerView.
            int index = (int) v.getTag();
            //当前被选中的答案编辑框
            int editIndex = mClickIndex;
            View cardView = mTextViewList.get(index);
            TextView textView = (TextView) cardView.findViewById(R.id.tv_words);
            setUnClickView(cardView);
            CharSequence string = textView.getText();
            //如果编辑框编辑过，恢复已有的cardView
            LineEditText tempEdit = (LineEditText) mEditTextList.get(editIndex).findViewById(R.id.tv_words1);
            String editStr = tempEdit.getText().toString();
            // If the target blank already held a word, each card showing that word is returned to
            // normal before the new word replaces it.
            if (!TextUtils.isEmpty(editStr)) {
                for (View view : mTextViewList) {
                    TextView tv_words = (TextView) view.findViewById(R.id.tv_words);
                    String topString = tv_words.getText().toString();
                    if (topString.equals(editStr)) {
                        setNormalView(view);
                    }
                }
            }
            putOptions(string, tempEdit);
            //点击按钮焦点跳转
            if (mClickIndex < mEditTextList.size() - 1) {
                mClickIndex++;
                EditText currentEdit = (EditText) mEditTextList.get(mClickIndex).findViewById(R.id.tv_words1);
                currentEdit.setBackgroundColor(getResources().getColor(R.color.C_CCEDD9));
            }
        }
    }

    /**
     * 向行编辑框中添加选项
     *
     * @param string
     * @param currentEdit
     */
    private void putOptions(CharSequence string, LineEditText currentEdit) {
        // The minimum width drops from the 75dp set in createAnswerSheets to 25dp once a word is
        // placed; the text turns black and the highlight is cleared.
        currentEdit.setMinWidth(ViewUtils.dip2px(mContext, 25));
        currentEdit.setText(string);
        currentEdit.setTextColor(Color.BLACK);
        currentEdit.setBackgroundColor(0);
    }

    //获取用户作答的参数
    public List<String> getUserAnswer() {
        List<String> userAnswer = new ArrayList<>();
        // While isClick is true, the trimmed text of each blank is taken as is.
        if (isClick) {
            for (View view : mEditTextList) {
                LineEditText tvWords1 = (LineEditText) view.findViewById(R.id.tv_words1);
                String words = tvWords1.getText().toString().trim();
                userAnswer.add(words);
            }
        } else {
            // Otherwise the blanks are read as showAnswer left them: only a blank holding the
            // separator yields its part before it. Trace: "cap  cat" gives "cap", while a green
            // "cat" or a red answer written into an empty blank both give "".
            for (View view : mEditTextList) {
                LineEditText tvWords1 = (LineEditText) view.findViewById(R.id.tv_words1);
                String words = tvWords1.getText().toString().trim();
                if (words.contains(spilt)) {
                    String result = words.split(spilt)[0];
                    userAnswer.add(result);
                } else {
                    userAnswer.add("");
                }
            }
        }
        return userAnswer;
    }
}
