/*
 * Shows one multiple-choice grammar-correction question where the reader may mark any number of
 * words. initData parses the question XML from the arguments, splits its content into words and
 * publishes the correct indexes to GloableParameters.grammerRList. createLoadedView turns each
 * word into a clickable TextView, and that view's position in tvList is the word's index. Each
 * click toggles an index in thisAnswer, which is kept sorted and stored in
 * GloableParameters.grammerAnswers under the page number as a string. Once pressKey sets isGray,
 * word clicks only show a toast until reset rebuilds the views.
 */
package com.alnoria.toefl.onlinetest.read.grammar.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.onlinetest.read.grammar.GrammarCpExerActivity;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.ToolsFile;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//多选语法纠错
public class GrammarCpDiFragment extends GrammarCpBaseFragment implements View.OnClickListener {

    private Grammar mGrammar;
    private GrammarCpExerActivity mActivity;
    private List<String> values;
    private List<TextView> tvList;
    private FlowLayout mLayout;
    private int fmNum; // the number of the fragment
    private int fmCount; // the count of all fragment

    private ArrayList<String> list;
    private List<Integer> thisAnswer;
    /**
     * While true, word clicks are refused with a toast. pressKey sets it and reset clears it.
     */
    private boolean isGray;//看答案变灰

    @Override
    protected void setListener() {
        mHolder.clickanswer.setOnClickListener(this);
        mHolder.reset.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mActivity = (GrammarCpExerActivity)getActivity();
        tvList = new ArrayList<>();
        list = new ArrayList<>();
        thisAnswer = new ArrayList<>();
        Bundle bundle = getArguments();
        String context = bundle.getString(CONTENT); // from xml file
        fmNum = bundle.getInt(FMNUM);
        fmCount = bundle.getInt(FMCOUNT);
        InputStream is = ToolsFile.String2InputStream(context);
        mGrammar = ParseXmlUtils.parseGrammer(is);
        values = mGrammar.getValues();
        // Correct-answer indexes are stored under the int page number, while the reader's answers
        // below use the page number as a string key.
        GloableParameters.grammerRList.put(fmNum, values);
        String mContent = mGrammar.getContent();
        // Splitting on a single space turns double spaces into empty words, so "a  b" gives three
        // word views: "a", "" and "b".
        String[] contents = mContent.split(" ");
        for (int i = 0; i < contents.length; i++) {
            list.add(contents[i]);
        }
    }

    @Override
    protected void initView() {
        // fmNum is zero-based, so page 0 of 5 reads "1/5".
        mHolder.num.setText((fmNum + 1) + "/" + fmCount);
        mHolder.grammar_stem.setText(mGrammar.getTitle());
        mHolder.ll_container.addView(createLoadedView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickanswer:
                pressKey(); //看答案
                break;
            case R.id.grammar_reset:
                reset();
                break;
        }
    }

    @Override
    protected View createLoadedView() {
        int margin = mActivity.dip2px(15);

        LinearLayout ll_left = new LinearLayout(mActivity);
        ll_left.setOrientation(LinearLayout.VERTICAL);

        mLayout = new FlowLayout(mActivity);
        mLayout.setPadding(mActivity.dip2px(0),
                mActivity.dip2px(0), mActivity.dip2px(0),
                mActivity.dip2px(10));
        mLayout.setHorizontalSpacing(mActivity.dip2px(0));
        mLayout.setVerticalSpacing(mActivity.dip2px(10));
        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpp.setMargins(margin, margin, margin, 0);
        mLayout.setLayoutParams(lpp);
        int pTB = mActivity.dip2px(1);
        int pLR = mActivity.dip2px(2);
        // Each word's loop index matches its position in tvList, because reset empties tvList
        // before calling this again.
        for (int i = 0; i < list.size(); i++) {
            final TextView tv = new TextView(mActivity);
            tv.setText(list.get(i));
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pLR, pTB, pLR, pTB);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every word click switches the eraser icon to its active image, even when the
                    // click is then refused.
                    mHolder.reset.setImageResource(R.drawable.tx_btn2);
                    if (!isGray) {
                        if (thisAnswer.contains(tvList.indexOf(tv))) {
                            // The Integer cast makes remove delete the matching value rather than
                            // the element at that position. For the list [2, 5], clicking word 5
                            // again removes 5, not the second element.
                            thisAnswer.remove(((Integer) tvList.indexOf(tv)));
                            ((TextView) v).setTextColor(getResources().getColor(
                                    R.color.black));
                            ((TextView) v).getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG);
                        } else {
                            ((TextView) v).getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                            ((TextView) v).setTextColor(getResources().getColor(
                                    R.color.tv_color_green));
                            thisAnswer.add(tvList.indexOf(((TextView) v)));
                        }
                        // Keeps the stored answer in ascending order regardless of click order, so
                        // clicking words 5 then 2 stores [2, 5].
                        Collections.sort(thisAnswer);
                        // The list stored here is thisAnswer itself, so later toggles and the
                        // clear in reset act on the same list object.
                        GloableParameters.grammerAnswers.put("" + fmNum,
                                thisAnswer);
                    } else {
                        Toast.makeText(mActivity, "请您点击橡皮擦后重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tvList.add(tv);
            mLayout.addView(tv);// 添加视图
        }

        ll_left.addView(mLayout);
        return ll_left;
    }

    @Override
    protected void pressKey() {
        // Reveals the answer: each correct index gets a yellow background. Words not picked fade
        // to the default color, while picked words keep their green underline.
        isGray = true; //橡皮擦图标是否变灰？
        mHolder.reset.setImageResource(R.drawable.tx_btn2);
        Collections.sort(thisAnswer);
        for (int i = 0; i < tvList.size(); i++) {
            for (int j = 0; j < values.size(); j++) {
                // Each entry of values is a word index held as text, so "3" highlights the fourth
                // word.
                tvList.get(Integer.parseInt(values.get(j))).setBackgroundColor(
                        getResources().getColor(R.color.tv_bg_yellow));
            }
            if (thisAnswer.contains(i)) {

            } else {
                tvList.get(i).setTextColor(
                        getResources().getColor(R.color.default_tv_color));
            }

        }
    }

    @Override
    protected void reset() {
        // tvList is emptied before rebuilding so the new views start again at index 0. indexOf in
        // the click handlers depends on this.
        tvList.clear();
        mHolder.ll_container.removeAllViews();
        mHolder.ll_container.addView(createLoadedView());
        thisAnswer.clear();
        // Restores the eraser's first image and unlocks word clicks.
        mHolder.reset.setImageResource(R.drawable.tx_btn1);
        isGray = false;
    }
}
