/*
 * Turns each sentence string into a row of word views in which words wrapped in braces become
 * fill-in gaps, then scores what the user typed against the braced text. bindData calls inflateUI
 * once per sentence. inflateUI parses the words, creates one EditText per gap word and records
 * GapInfo objects in mGapsGroupBySentence, grouping a multi-word braced phrase or a run of
 * adjacent single-word gaps into one list. evaluate, fillCorrectAnswers and manageFocusList all
 * read those groups, so they only have gaps to work on after bindData has run in editable mode.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.StringArrayComparer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:补全视图，用于填词
 * 填词的标记为在单词首尾加上{}。
 * 实现方法：该题的答案可能会由多个{}组成（有多个空组成，也可能只有一个空）。
 * 加载中，会将这些空看成一个个的leaf gap，用一个列表gapList来装，当读到该句子的
 * 末尾时，将这些leaf gap比如aaa bbb ccc……，封装到一个大的gap里面，详情见
 * MatchInfo枚举类的描述。
 *
 */
public class CompletionView extends LinearLayout {

    private final static String TAG = CompletionView.class.getSimpleName();
    protected List<String> mContent;
    public static final int ANSWER_EDIT_TEXT_WIDTH = 130;
    protected boolean mEditable = false;
    /**
     * Each inner list is one scoring group: a single gap, the words of one braced phrase, or
     * consecutive single-word gaps; groups are appended in reading order across all sentences.
     */
    protected List<List<GapInfo>> mGapsGroupBySentence;//以句组群
    /**
     * Working list for the group being built in inflateUI; it is replaced at the start of every
     * sentence and after each group is closed.
     */
    List<GapInfo> gapList;//leaf（所有分离的空）
    /**
     * Holds one trimmed, punctuation-stripped answer per gap EditText, and each answer's position
     * also becomes that EditText's id.
     */
    protected List<String> rightAnswer;//正确答案数组

    public CompletionView(Context context) {
        super(context);
        initialize(context);
    }

    public CompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mGapsGroupBySentence = new ArrayList<List<GapInfo>>();
        rightAnswer = new ArrayList<String>();
        setOrientation(VERTICAL);
    }

    public void bindData(List<String> content, boolean editable) {
        mContent = content;
        mEditable = editable;
        // Clearing the groups and answers first makes gap ids restart at 0 for this content.
        mGapsGroupBySentence.clear();
        rightAnswer.clear();
        for (int i = 0; i < mContent.size(); i++) {
            String sentence = mContent.get(i);
            addView(inflateUI(i, sentence, editable));
            if (editable) Logger.d(TAG, sentence);
        }
    }

    /**
     * User input is read here on the calling thread because EditText text must be read on the UI
     * thread; only the comparison runs in the background, and onPostExecute calls the listener
     * back on the UI thread.
     */
    public void evaluate(final OnOperationCompletedListener<CompletionView, EvaluateResult> listener) {
        final EvaluateResult result = new EvaluateResult();
        for (List<GapInfo> sentenceGaps : mGapsGroupBySentence) {
            for (GapInfo gapInfo : sentenceGaps) {
                // wordAmount counts gap EditTexts, so a three-word braced phrase adds 3.
                result.wordAmount++;
                gapInfo.userInput = gapInfo.gap.getText().toString().trim();
            }
        }
        result.result = new ArrayList<TpoWrite>();
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    int rightAmount = 0;
                    for (List<GapInfo> sentenceGaps : mGapsGroupBySentence) {
                        // A one-gap group is scored by exact, case-sensitive equality of the
                        // trimmed input and the answer.
                        if (sentenceGaps.size() == 1) {
                            String correct = sentenceGaps.get(0).correctAnswer;
                            String userInput = sentenceGaps.get(0).userInput;
                            boolean right = correct.equals(userInput);
                            TpoWrite tpoWrite = new TpoWrite();
                            tpoWrite.answer = userInput;
                            // section_number is the list size before adding, which makes it a
                            // 0-based running index over all gaps in reading order; is_correct is
                            // 1 for right and 2 for wrong.
                            tpoWrite.section_number = result.result.size();
                            tpoWrite.is_correct = right ? 1 : 2;
                            result.result.add(tpoWrite);
                            if (right) rightAmount++;
                        } else {
                            // A group of several gaps is compared as whole arrays through
                            // StringArrayComparer, and each returned boolean produces one
                            // TpoWrite.
                            String[] cArray = new String[sentenceGaps.size()];
                            String[] uArray = new String[sentenceGaps.size()];
                            for (int i = 0; i < sentenceGaps.size(); i++) {
                                GapInfo gapInfo = sentenceGaps.get(i);
                                cArray[i] = gapInfo.correctAnswer;
                                uArray[i] = gapInfo.userInput;
                            }
                            boolean[] results = StringArrayComparer.compare(cArray, uArray, false);
                            for (int r = 0; r < results.length; r++) {
                                boolean right = results[r];
                                if (right) rightAmount++;
                                TpoWrite tpoWrite = new TpoWrite();
                                tpoWrite.answer = uArray[r];
                                tpoWrite.section_number = result.result.size();
                                tpoWrite.is_correct = right ? 1 : 2;
                                result.result.add(tpoWrite);
                            }
                        }
                    }
                    // Percentage of right gaps: 2 right out of 3 gives 66.666…, which is then
                    // passed to roundTwoDecimals. With no gaps, wordAmount is 0 and the double
                    // division yields NaN rather than throwing.
                    double rate = rightAmount * 1.0 / result.wordAmount * 100;
                    result.rate = MemoryQuestionRepository.roundTwoDecimals(rate);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                listener.onOperationCompleted(CompletionView.this, aBoolean, result, aBoolean ? null : "评估失败");

            }
        }.execute();

    }

    /**
     * 在操作完成之后直接填里面的空
     */
    public void fillCorrectAnswers() {
        for (List<GapInfo> sentenceGaps : mGapsGroupBySentence) {
            for (GapInfo gapInfo : sentenceGaps) {
                // Writes the stored answer, which has its braces and its commas, periods and
                // exclamation marks removed, not the raw sentence text.
                gapInfo.gap.setText(gapInfo.correctAnswer);
            }
        }
    }

    //将焦点放到下一个edittext中
    public void manageFocusList() {
        // Every gap of every group except the last gets a Next action that moves focus to the
        // following gap.
        final List<GapInfo> allGaps = new ArrayList<GapInfo>();
        // Flattening keeps reading order, so Next moves focus across sentence boundaries.
        for (List<GapInfo> sentenceGaps : mGapsGroupBySentence) allGaps.addAll(sentenceGaps);
        if (allGaps.isEmpty()) return;
        for (int i = 0; i < allGaps.size() - 1; i++) {
            allGaps.get(i).gap.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            final int finalI = i;
            allGaps.get(i).gap.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        EditText next = allGaps.get(finalI + 1).gap;
                        next.requestFocus();
                        return true;
                    }
                    // Other actions return false so that the EditText's default handling still
                    // applies.
                    return false;
                }
            });
        }
        // The last gap gets the Done action.
        allGaps.get(allGaps.size() - 1).gap.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 分配视图
     *
     * @param index
     * @param content        一个句子
     * @param editable       是否可填词
     */

    public View inflateUI(final int index, String content, boolean editable) {

        //读取出句子中的单词，放到 words 中
        String[] words = content.split(" ");
        // Each sentence gets its own vertical container holding a FlowLayout that wraps the word
        // and gap views.
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(VERTICAL);
        ll.setFocusable(true);
        FlowLayout fl = new FlowLayout(getContext());
        // Padding and horizontal spacing are 0 dip; only the bottom padding and the vertical line
        // spacing are 10 dip.
        int padding = SmartScale.dipTOPx(getContext(), 0);
        fl.setPadding(padding, padding, padding, SmartScale.dipTOPx(getContext(), 10));
        fl.setHorizontalSpacing(padding);
        fl.setVerticalSpacing(SmartScale.dipTOPx(getContext(), 10));
        fl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int tvVerticalPadding = SmartScale.dipTOPx(getContext(), 1);
        int tvHorizontalPadding = SmartScale.dipTOPx(getContext(), 1);
        // matchInfo and leafGapBeginFlag carry parser state from word to word within this sentence
        // only, and they restart on each call.
        MatchInfo matchInfo = MatchInfo.EMPTY;
        gapList = new ArrayList<GapInfo>();
        boolean leafGapBeginFlag = false;

        //读取Word文本
        for (int i = 0; i < words.length; i++) {
            // split(" ") yields empty strings for repeated spaces; skipping them leaves i counting
            // raw split positions, which is what GapInfo records.
            if (TextUtils.isEmpty(words[i].trim())) continue;//略过空串

            // A word is plain text unless it starts with "{", contains "}" after its first
            // character, or falls inside an open braced phrase; a word whose "}" is at position 0
            // counts as plain text.
            if (!(words[i].startsWith("{") || words[i].indexOf("}") > 0) && !leafGapBeginFlag) {//如果遍历到了不属于空的普通单词

                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(tvHorizontalPadding, tvVerticalPadding, tvHorizontalPadding, tvVerticalPadding);//padding for left top right bottom
                tv.setText(words[i]);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                fl.addView(tv);


            } else {//读取单词文本
                String forEdit = words[i];
                boolean next = false;
                int myNext = i + 1;
                // next is true only when the following word is a complete "{...}" gap, so "{b}."
                // does not count because it ends with ".".
                if (myNext < words.length) {
                    String nextA = words[myNext];
                    if (nextA.startsWith("{") && nextA.endsWith("}"))
                        next = true;
                }
                // Example: "{went}." gives "went"; anything after the first "}" is dropped,
                // including the period.
                if (forEdit.startsWith("{") && forEdit.indexOf("}") > 0) {//仅一个单词的空
                    forEdit = forEdit.substring(1, forEdit.indexOf("}"));
                    matchInfo = MatchInfo.ONLY_ONE_WORD;
                } else if (forEdit.startsWith("{")) {//多单词的起始位置
                    forEdit = forEdit.replace("{", "");
                    leafGapBeginFlag = true;
                    matchInfo = MatchInfo.START_WORD_OF_SENTENCE;
                } else if (forEdit.indexOf("}") > 0) {//多单词的终止位置
                    forEdit = forEdit.substring(0, forEdit.indexOf("}"));
                    matchInfo = MatchInfo.END_WORD_OF_SENTENCE;
                    leafGapBeginFlag = false;
                }
                // In read-only mode the braced words are shown as plain text without braces, and
                // no GapInfo or answer is recorded, even though the parser state still advances.
                if (!editable) {//不可填词时

                    TextView tv = new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(tvHorizontalPadding, tvVerticalPadding, tvHorizontalPadding, tvVerticalPadding);//padding for left top right bottom
                    tv.setText(forEdit);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    fl.addView(tv);

                } else {//可填词时

                    // Commas, periods and exclamation marks are stripped from the expected answer,
                    // so "well," expects "well".
                    final String gapAnswer = forEdit.replaceAll("[,\\.\\!]", "");
                    //不等于空串。对简单的单词case1做相应处理，case2为多个单词时
                    LinearLayout gapLl = new LinearLayout(getContext());//填词表（包括了下面的下划和上面的edittext）了
                    gapLl.setOrientation(VERTICAL);
                    // The same ANSWER_EDIT_TEXT_WIDTH value, passed through SmartScale.dipTOPx,
                    // sizes the container, the EditText and the underline.
                    gapLl.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(getContext(),ANSWER_EDIT_TEXT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT));
                    gapLl.setGravity(Gravity.CENTER);//gapLl为edittext的父布局
                    gapLl.setPadding(tvHorizontalPadding, tvVerticalPadding, tvHorizontalPadding, tvVerticalPadding);//padding for left top right bottom


                    //下划线
                    View lineView = View.inflate(getContext(),R.layout.tpo_line,null);

                    EditText gapEdit = new EditText(getContext());
                    //设置文字大小
                    gapEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    rightAnswer.add(gapAnswer.trim());
                    // Ids run 0, 1, 2… over all gaps of this view in creation order, matching the
                    // positions in rightAnswer.
                    gapEdit.setId(rightAnswer.size() - 1);
                    gapEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    gapEdit.setSingleLine(true);
                    InputFilter inputFilter = new InputFilter.LengthFilter(15);//最多输入15个字符
                    gapEdit.setFilters(new InputFilter[]{inputFilter});
                    gapEdit.setGravity(Gravity.CENTER);

                    gapEdit.setTag(gapAnswer);
                    switch (matchInfo) {
                        case ONLY_ONE_WORD:
                            // A single-word gap followed directly by another complete gap stays
                            // open, so "{a} {b}" is scored as one group; the group is recorded
                            // only when a gap with no such follower closes it.
                            if (!next) {//单个的情况下
                                gapList.add(new GapInfo(gapAnswer.trim(), gapEdit, index, i));
                                mGapsGroupBySentence.add(gapList);
                                gapList = new ArrayList<GapInfo>();
                            } else {
                                gapList.add(new GapInfo(gapAnswer.trim(), gapEdit, index, i));
                            }
                            break;
                        case START_WORD_OF_SENTENCE:
                            gapList.add(new GapInfo(gapAnswer.trim(), gapEdit, index, i));
                            break;
                        // Closing a phrase records the group and starts a fresh list. A phrase
                        // opened but not closed within the sentence is never recorded, because
                        // gapList is replaced on the next call.
                        case END_WORD_OF_SENTENCE:
                            gapList.add(new GapInfo(gapAnswer.trim(), gapEdit, index, i));
                            mGapsGroupBySentence.add(gapList);
                            gapList = new ArrayList<GapInfo>();
                            break;
                    }

                    gapEdit.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(getContext(),ANSWER_EDIT_TEXT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT));
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(getContext(),ANSWER_EDIT_TEXT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT));

                    // Removing the EditText background leaves the inflated tpo_line view as the
                    // only visible underline.
                    gapEdit.setBackgroundResource(0);
                    gapLl.addView(gapEdit);
                    gapLl.addView(lineView);
                    fl.addView(gapLl);

                    lineView.postInvalidate();
                }
            }
        }
        ll.addView(fl);
        return ll;
    }

    //将读取到的文本处理的结果
    protected enum MatchInfo {
        EMPTY, // 初始状态
        ONLY_ONE_WORD, //仅有一个单词的空
        START_WORD_OF_SENTENCE, //多个单词的空的正式开始
        END_WORD_OF_SENTENCE //  多个单词的空的正式结束
    }

    //空对象，详情参见inflateUI
    protected class GapInfo {
        //自身信息
        public String correctAnswer;
        public EditText gap;
        //所在位置
        public int passageIndex;
        public int gapIndex;
        //学员答案
        public String userInput;

        /**
         * passageIndex is the sentence index, and gapIndex is the word's position in the split
         * array, which includes skipped empty strings.
         */
        public GapInfo(String correctAnswer, EditText gap, int passageIndex, int gapIndex) {
            this.correctAnswer = correctAnswer;
            this.gap = gap;
            this.passageIndex = passageIndex;
            this.gapIndex = gapIndex;
        }
    }

    public class EvaluateResult {
        public int wordAmount;//单词总数
        public double rate;//准确率
        public int spentTime;//花费时间
        /**
         * One entry per gap in reading order, filled by evaluate.
         */
        public List<TpoWrite> result = new ArrayList<TpoWrite>();
    }
}
