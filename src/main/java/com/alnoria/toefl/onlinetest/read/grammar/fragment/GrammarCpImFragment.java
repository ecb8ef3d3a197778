/*
 * Shows a grammar-correction question where the reader marks one contiguous run of words with two
 * clicks. The first click picks a start word and the second picks the other end; every word in
 * between is then added. Parsing, the stem and the word views are built the same way as on the
 * multi-select page, and the correct indexes go to GloableParameters.grammerRList. After the
 * second click the sorted range is stored in GloableParameters.grammerAnswers under the page
 * number as a string, and isGray locks the page. pressKey reveals the correct words, and reset
 * removes the stored answer and rebuilds the views.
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

//语法纠错类 所有的属于这个类
public class GrammarCpImFragment extends GrammarCpBaseFragment implements View.OnClickListener {
    private Grammar mGrammar;
    private GrammarCpExerActivity mActivity;
    private List<TextView> tvList;
    private FlowLayout mLayout;
    private int fmNum; // 第几个fragment
    private int fmCount; // 所有fragment的总个数

    private ArrayList<String> list;
    /**
     * Together these two flags form a three-step state. With neither set, the next click picks the
     * start; with only firstClick set, the next click completes the range; with both set, the page
     * is locked.
     */
    private boolean firstClick; //第一次选择
    private boolean secondClick; // 第二次选择
    private List<String> values;
    private List<Integer> thisAnswer;
    private boolean isGray; //看答案点击之后变灰

    @Override
    protected void setListener() {
        mHolder.clickanswer.setOnClickListener(this);
        mHolder.reset.setOnClickListener(this);
    }// 初始化时设置监听类

    @Override
    protected void initData() {
        mActivity = (GrammarCpExerActivity)getActivity();
        tvList = new ArrayList<>(); //可选单词集合
        list = new ArrayList<>();
        thisAnswer = new ArrayList<>(); // 答案
        Bundle bundle = getArguments();
        String context = bundle.getString(CONTENT);
        fmNum = bundle.getInt(FMNUM);
        fmCount = bundle.getInt(FMCOUNT);
        InputStream is = ToolsFile.String2InputStream(context); //获取解析后 的inputxml文件流
        mGrammar = ParseXmlUtils.parseGrammer(is);
        values = mGrammar.getValues();
        // Correct-answer indexes are keyed by the int page number, while the reader's range below
        // uses the page number as a string.
        GloableParameters.grammerRList.put(fmNum, values);
        String mContent = mGrammar.getContent(); // 获得分割的文章
        // Splitting on one space means a double space yields an empty word view.
        String[] contents = mContent.split(" "); // 获得每个单词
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
                pressKey();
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
        // A word's loop index equals its position in tvList, because reset clears tvList before
        // rebuilding.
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
                    mHolder.reset.setImageResource(R.drawable.tx_btn2);
                    if (!isGray) {
                        // The first click marks only the clicked word, and its index becomes
                        // thisAnswer[0], the anchor for the range.
                        if (!firstClick) {
                            ((TextView) v).getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.tv_color_green));
                            thisAnswer.add(tvList.indexOf((TextView) v));
                            firstClick = true;
                        } else if (!secondClick) {
                            // The range is filled from the anchor toward the clicked word. Anchor
                            // 2 with word 5 clicked adds 3, 4 and 5, giving [2, 3, 4, 5].
                            if (thisAnswer.get(0) < tvList.indexOf((TextView) v)) {
                                for (int i = thisAnswer.get(0)+1; i <= tvList.indexOf((TextView)v); i++) {
                                    thisAnswer.add(i);
                                }
                            } else if (thisAnswer.get(0) > tvList.indexOf((TextView) v)) {
                                // Anchor 5 with word 2 clicked adds 2, 3 and 4, giving [5, 2, 3,
                                // 4], which the sort turns into [2, 3, 4, 5]. Clicking the anchor
                                // again adds nothing, so the answer stays the single word.
                                for (int i = tvList.indexOf((TextView) v); i <thisAnswer.get(0); i++) {
                                    thisAnswer.add(i);
                                }
                                Collections.sort(thisAnswer);
                            }
                            // The list stored is thisAnswer itself, and reset removes this entry
                            // before clearing the list.
                            GloableParameters.grammerAnswers.put("" + fmNum,
                                    thisAnswer);
                            // Repaints every word after the range is complete. Words between the
                            // first and last stored index are green and underlined, and the others
                            // fade to the default color.
                            for (int i = 0; i < tvList.size(); i++) {
                                if((i >= thisAnswer.get(0)) && (i <= thisAnswer.get(thisAnswer.size()-1))){
                                    tvList.get(i).getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                                    tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                                }else if((i <= thisAnswer.get(0) && (i >= thisAnswer.get(thisAnswer.size()-1)))){
                                    tvList.get(i).getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                                    tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                                }else {
                                    tvList.get(i).setTextColor(getResources().getColor(R.color.default_tv_color));
                                }
                            }
                            // Setting isGray here means a third click only shows the toast until
                            // the eraser resets the page.
                            secondClick = true;
                            isGray = true;
                        }
                    } else {
                        Toast.makeText(mActivity, "请您点击橡皮后重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tvList.add(tv);
            mLayout.addView(tv);
        }

        ll_left.addView(mLayout);
        return ll_left;
    }

    @Override
    protected void pressKey() {
        // Colors depend on the click state, and every state paints the correct indexes yellow.
        // After both clicks the range colors stay as they are. After only the first click, every
        // word except the anchor fades. With no click, every word fades.
        isGray = true;
        mHolder.reset.setImageResource(R.drawable.tx_btn2); // 橡皮枪变灰
        for (int i = 0; i < tvList.size(); i++) {
            for (int j = 0; j < values.size(); j++) {
                if(firstClick && secondClick){
                    // Each entry of values is a word index held as text, so "3" refers to the
                    // fourth word.
                    tvList.get(Integer.parseInt(values.get(j))).
                            setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
                }else if (firstClick) {
                    tvList.get(Integer.parseInt(values.get(j))).
                            setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
                    for (int k = 0; k < tvList.size(); k++) {
                        if(k != thisAnswer.get(0)){
                            tvList.get(k).setTextColor(getResources().getColor(R.color.default_tv_color));
                        }
                    }
                } else {
                    tvList.get(Integer.parseInt(values.get(j))).
                            setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
                    tvList.get(i).setTextColor(
                            getResources().getColor(R.color.default_tv_color));
                }

            }
        }
    }

    @Override
    protected void reset() {
        // tvList must be cleared before createLoadedView runs so the rebuilt words get indexes
        // from 0 again.
        tvList.clear();
        mHolder.ll_container.removeAllViews();
        mHolder.ll_container.addView(createLoadedView());
        // Drops the stored answer for this page, then returns both click flags to the no-selection
        // state.
        GloableParameters.grammerAnswers.remove(""+fmNum);
        firstClick = false;
        secondClick = false;
        thisAnswer.clear();
        // Restores the eraser's first image and unlocks word clicks.
        mHolder.reset.setImageResource(R.drawable.tx_btn1);
        isGray = false;
    }
}
