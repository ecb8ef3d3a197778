/*
 * Renders a fill-in-the-blank result. The analysis text is split on spaces; plain words become
 * black labels, and words inside {...} become fixed-width blank cells showing the user's answers,
 * all placed in a FlowLayout inside a vertical layout. bindData clears the old content and adds
 * the new tree. inflateUI also appends each blank's expected word to the caller's startAnswer
 * list, and that list's growing size pairs the k-th blank with the k-th answer.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.CompletionResultMessage;
import com.alnoria.toefl.utils.SmartScale;

import java.util.List;

public class CompletionResultView extends LinearLayout {

    public static final int DEFAULT_MARGIN = 17;
    public static final int ANSWER_EDIT_TEXT_WIDTH = 130;
    private static final int myViewId = 120;

    private int mLayoutMargin = DEFAULT_MARGIN;
    private int mTextSize = 15;

    public CompletionResultView(Context context) {
        super(context);
        initialize(context);
    }

    public CompletionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CompletionResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    protected void initialize(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    public void bindData(String analysis, List<CompletionResultMessage> answers, List<String> startAnswer) {
        // Empty analysis or an empty answer list returns before removeAllViews, so the previously
        // bound views stay on screen.
        if (TextUtils.isEmpty(analysis) || answers == null || answers.size() == 0) {
            return;
        }
        removeAllViews();
        View view = inflateUI(analysis, answers, startAnswer);
        addView(view);
    }


    public View inflateUI(String analys, final List<CompletionResultMessage> answers, final List<String> startAnswer) {
        Context context = getContext();

        // Splitting on one space means runs of spaces produce empty tokens, which the loop skips.
        String[] paragraphs = analys.split(" ");

        int layoutMargin = SmartScale.dipTOPx(context, mLayoutMargin);

        LinearLayout analysisLayout = new LinearLayout(context);
        analysisLayout.setOrientation(VERTICAL);
        analysisLayout.setFocusable(true);

        FlowLayout flowLayout = new FlowLayout(context);

        int padding = SmartScale.dipTOPx(context, 0);
        flowLayout.setPadding(padding, padding, padding, SmartScale.dipTOPx(context, 10));
        flowLayout.setHorizontalSpacing(padding);
        flowLayout.setVerticalSpacing(SmartScale.dipTOPx(context, 10));
        LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.setMargins(layoutMargin, 0, layoutMargin, layoutMargin);

        flowLayout.setLayoutParams(flowLayoutParams);
        int analyseSpace = SmartScale.dipTOPx(context, 1);
        int analyseSpace1 = SmartScale.dipTOPx(context, 1);
        // 是否处于跨多个单词的 {...} 答案块中
        boolean isStart = false;
        for (int i = 0; i < paragraphs.length; i++) {
            if (TextUtils.isEmpty(paragraphs[i].trim())) {
                continue;
            }

            // A token counts as a plain word only outside an open block, when it does not start
            // with { and has no } after its first character. A lone } at index 0 is therefore
            // shown as plain text.
            if (!paragraphs[i].startsWith("{") && paragraphs[i].indexOf("}") <= 0 && !isStart) {
                TextView paragraph = new TextView(context);
                paragraph.setGravity(Gravity.CENTER);
                paragraph.setPadding(analyseSpace1, analyseSpace, analyseSpace1, analyseSpace);
                paragraph.setText(paragraphs[i]);
                paragraph.setTextColor(Color.BLACK);
                paragraph.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
                flowLayout.addView(paragraph);
            } else {

                String tempString = paragraphs[i];

                // Example: "The {big cat} ran" yields tokens {big and cat}. The first strips { and
                // opens the block; the second cuts at } and closes it, so big and cat become two
                // separate blanks. A middle word of a longer block matches no branch and is kept
                // whole.
                if (tempString.startsWith("{") && tempString.indexOf("}") > 0) {
                    tempString = tempString.substring(1, tempString.indexOf("}"));
                } else if (tempString.startsWith("{")) {
                    tempString = tempString.replace("{", "");
                    isStart = true;
                } else if (tempString.indexOf("}") > 0) {
                    tempString = tempString.substring(0, tempString.indexOf("}"));
                    isStart = false;
                }
                // Commas, periods and exclamation marks are removed before storing, so {cat.}
                // records cat as the expected word.
                startAnswer.add(tempString.replaceAll("[,\\.\\!]", ""));

                LinearLayout analyseItem = new LinearLayout(context);
                analyseItem.setOrientation(LinearLayout.VERTICAL);
                analyseItem.setLayoutParams(new LayoutParams(SmartScale.dipTOPx(context, ANSWER_EDIT_TEXT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT));
                analyseItem.setGravity(Gravity.CENTER);
                analyseItem.setPadding(analyseSpace1, analyseSpace, analyseSpace1, analyseSpace);

                View view = View.inflate(context, R.layout.tpo_line, null);

                final TextView analyseItemTextView = new TextView(context);
                analyseItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
                // Ids grow as 120, 240, 360 and so on with the blank count, so each blank in this
                // layout gets a distinct id.
                analyseItemTextView.setId(myViewId * startAnswer.size());
                analyseItemTextView.setSingleLine(true);
                // TextView applies its input filters in setText as well, so an answer longer than
                // 15 characters is cut to 15.
                analyseItemTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                analyseItemTextView.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(SmartScale.dipTOPx(context, ANSWER_EDIT_TEXT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
                analyseItemTextView.setLayoutParams(params);
                LayoutParams params1 = new LayoutParams(SmartScale.dipTOPx(context, ANSWER_EDIT_TEXT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params1);
                analyseItemTextView.setTextColor(Color.BLACK);
                // Marquee scrolling runs only on a focused or selected single-line view, so the
                // cell is made focusable and repeats without limit.
                analyseItemTextView.setFocusableInTouchMode(true);
                analyseItemTextView.setFocusable(true);
                analyseItemTextView.setMarqueeRepeatLimit(-1);
                analyseItemTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // startAnswer.size() - 1 is this blank's position only if startAnswer was empty on
                // entry. Blanks beyond the number of answers keep no text and no background.
                if (answers != null && answers.size() > 0 && startAnswer.size() - 1 < answers.size()) {
                    // An isCorrect value of 2 gets the tpo_write_color background; any other value
                    // gets white.
                    if (2 == answers.get(startAnswer.size() - 1).isCorrect) {
                        analyseItemTextView.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
                    } else {
                        analyseItemTextView.setBackgroundColor(Color.WHITE);
                    }
                    analyseItemTextView.setText("" + answers.get(startAnswer.size() - 1).answer);
                }
                analyseItem.addView(analyseItemTextView);
                analyseItem.addView(view);
                flowLayout.addView(analyseItem);

                view.postInvalidate();


            }
        }
        analysisLayout.addView(flowLayout);

        return analysisLayout;

    }
}
