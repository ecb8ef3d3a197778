/*
 * Builds one ViewPager page per WordsInfo question. Each page shows an optional image, an optional
 * prompt and a RecyclerView of lettered options drawn by VocabularyAnswersAdapter. Tapping an
 * option compares its letter with the question's value, sets the option types that drive the card
 * colors, and records a WrongBean. After 800 ms the CallBack gets the current position. The fields
 * position, holder and isClicked are shared by every page and are overwritten each time a page is
 * built; the results are read back through getAllAnswer, getAllAnswer1, getWronges and getRate.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.AnswersVocabulary;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词ViewPager的适配器 每一个是一道题目
 */

class VocabularyAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Both fields hold the page most recently built by getQestionView; onClick, selected and
     * showRight read the letter views through holder.
     */
    private View questionView;
    private ViewHolder holder;

    private List<WordsInfo> wordsInfos;
    /**
     * The last position passed to instantiateItem; the option listener and onClick use it to pick
     * the question being answered.
     */
    private int position;
    private Context mContext;
    VocabularyAnswersAdapter vocabularyAnswersAdapter;

    /**
     * wrongAnswer gets only wrong picks, while allAnswer gets every pick from the option listener.
     */
    private List<VocabularyExerciseResp.WrongBean> wrongAnswer;
    private List<VocabularyExerciseResp.WrongBean> allAnswer;
    /**
     * Counts wrong picks and feeds getRate; wrongArrayList keeps the WordsInfo of each wrong
     * question, so a question answered wrong twice appears twice.
     */
    private int wronges = 0;
    private ArrayList<WordsInfo> wrongArrayList;
    int dipTOPx;
    int width;
    int height;

    public VocabularyAdapter(Context context, List<WordsInfo> list) {
        this.mContext = context;
        this.wordsInfos = list;
        wrongAnswer = new ArrayList<>();
        allAnswer = new ArrayList<>();

        wrongArrayList = new ArrayList<>();

        dipTOPx = SmartScale.dipTOPx(mContext, 3);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
         // Image width is the screen width less SmartScale.dipTOPx(mContext, 30), and the height
         // keeps a 7:4 ratio, e.g. 1080 px less 90 gives 990 wide and (int)(990*4/7.0) = 565 high.
         width = dm.widthPixels - SmartScale.dipTOPx(mContext, 30);
         height = (int) (width * 4 * 1.0 / 7);
    }


    @Override
    public int getCount() {
        return wordsInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        this.position = position;

        View view = getQestionView(wordsInfos.get(position));

        // The page view itself is the key object, so destroyItem removes it directly and
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Blocks further taps after a pick until the delayed callback clears it; one flag serves all
     * pages.
     */
    private boolean isClicked;


    public void setData(List<WordsInfo> wordsInfos) {
        // Clears and refills the list reference given to the constructor, so the caller's list
        // changes too.
        this.wordsInfos.clear();
        this.wordsInfos.addAll(wordsInfos);
        notifyDataSetChanged();
    }



    private View getQestionView(WordsInfo bean) {
        holder = null;
        holder = new ViewHolder();
        questionView = View.inflate(mContext, R.layout.item_vocabulary, null);

        ImageView iv_image = (ImageView) questionView.findViewById(R.id.iv_image);
        TextView tv_vocabulary = (TextView) questionView.findViewById(R.id.tv_vocabulary);

        holder.rc_list = questionView.findViewById(R.id.rc_list);

        questionView.setTag(holder);

        // The image is shown only for a non-empty URL, centered at width × height with dipTOPx
        // above and below.
        if (!TextUtils.isEmpty(bean.getImage())) {
            ImageLoader.getInstance().displayImage(bean.getImage(), iv_image, ImageLoaderUtil.getOptions(R.drawable.transparent));
            iv_image.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
            para.gravity = Gravity.CENTER;//gravity
            para.setMargins(0, dipTOPx, 0, dipTOPx);

            iv_image.setLayoutParams(para);
        } else {
            iv_image.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(bean.getPrompt())) {
            tv_vocabulary.setVisibility(View.VISIBLE);
            tv_vocabulary.setText(bean.getPrompt());
            // With an image the prompt needs no minimum height; without one it is given a 160 dp
            // minimum so the page is not nearly empty.
            if (!TextUtils.isEmpty(bean.getImage())){
                tv_vocabulary.setMinHeight(0);
                tv_vocabulary.setMinWidth(0);
            }else{
                tv_vocabulary.setMinHeight(SmartScale.dipTOPx(mContext, 160));
                tv_vocabulary.setMinWidth(0);
            }

        } else {
            tv_vocabulary.setVisibility(View.GONE);

        }

        List<AnswersVocabulary> answersVocabularyList = new ArrayList<>();
        // Each option must be a String or reading it throws. Its letter comes from its index, which
        // getOptionIndex later maps back.
        for (int i = 0; i < bean.getList().size(); i++) {
            AnswersVocabulary answersVocabulary = new AnswersVocabulary();
            answersVocabulary.setAnswer(bean.getList().get(i));
            answersVocabulary.setAnswerOption(Utils.getOption(i));
            answersVocabularyList.add(answersVocabulary);

        }

        // The layout argument is ignored; VocabularyAnswersAdapter always inflates
        // vocabulary_list_item.
        vocabularyAnswersAdapter = new VocabularyAnswersAdapter(0, answersVocabularyList);
        holder.rc_list.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rc_list.setAdapter(vocabularyAnswersAdapter);

        vocabularyAnswersAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the first tap counts until isClicked is reset.
                if (isClicked) return;
                isClicked = true;
                AnswersVocabulary item = (AnswersVocabulary) adapter.getData().get(position);
                VocabularyExerciseResp.WrongBean wrongBean = new VocabularyExerciseResp.WrongBean();

                WordsInfo wordsInfo = wordsInfos.get(VocabularyAdapter.this.position);
                String answer = item.getAnswerOption();
                wrongBean.setAnswer(answer);
                // A question id that is not a number makes parseInt throw NumberFormatException.
                wrongBean.setQuestion_id(Integer.parseInt(wordsInfo.getQuestionId()));
                wrongBean.questionId = wrongBean.getQuestion_id();
                String rightAnswer = wordsInfo.getValue();

                if (callBack != null) {
                    // isClicked is reset only in this delayed task, so setCallBack must be called
                    // before answering, or every later tap is ignored. On the last question it
                    // stays set, which locks the final page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (VocabularyAdapter.this.position != wordsInfos.size() - 1) {
                                isClicked = false;

                            }
                            // The position is read when the task runs, not when the option was
                            // tapped.
                            callBack.callBack(VocabularyAdapter.this.position);

                        }
                    }, 800);
                }

                // Type 1 marks the correct option and type 2 the wrong pick. For example, if the
                // right answer is "B" and "A" at index 0 is tapped, the option at
                // Utils.getOptionIndex("B") gets 1 and index 0 gets 2.
                if (answer.equals(rightAnswer)) {
                    ((AnswersVocabulary) adapter.getData().get(position)).setType(1);
                    wrongBean.setIs_correct(1);
                    wrongBean.isCorrect = 1;
                    allAnswer.add(wrongBean);
                } else {
                    ((AnswersVocabulary) adapter.getData().get(Utils.getOptionIndex(rightAnswer))).setType(1);
                    ((AnswersVocabulary) adapter.getData().get(position)).setType(2);

                    wrongBean.setIs_correct(2);
                    wrongBean.isCorrect = 2;

                    wrongAnswer.add(wrongBean);
                    allAnswer.add(wrongBean);

                    wronges++;
                    wrongArrayList.add(wordsInfo);
                }

                // Redraws the options so convert applies the new types.
                adapter.notifyDataSetChanged();
            }
        });

        return questionView;
    }

    /**
     * getQestionView fills rc_list; the letter rows and text views are the ones onClick, selected
     * and showRight use.
     */
    static class ViewHolder {
        RecyclerView rc_list;
        TextView tv_vocabulary;
        LinearLayout ll_a;
        LinearLayout ll_b;
        LinearLayout ll_c;
        LinearLayout ll_d;
        TextView tv_acontent;
        TextView tv_bcontent;
        TextView tv_ccontent;
        TextView tv_dcontent;
        TextView tv_a;
        TextView tv_b;
        TextView tv_c;
        TextView tv_d;

    }

    private CallBack callBack;


    /**
     * Handles a tap on one of the four letter rows: it schedules the callback, scores the pick
     * through selected, then disables all four rows so each page takes one answer.
     */
    @Override
    public void onClick(View v) {
        if (callBack != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    callBack.callBack(position);
                }
            }, 800);
        }
        switch (v.getId()) {
            case R.id.ll_a:
                //已选择
                selected(holder.tv_a, "A");

                break;
            case R.id.ll_b:
                selected(holder.tv_b, "B");

                break;
            case R.id.ll_c:
                selected(holder.tv_c, "C");

                break;
            case R.id.ll_d:
                selected(holder.tv_d, "D");

                break;
        }

        holder.ll_a.setEnabled(false);
        holder.ll_b.setEnabled(false);
        holder.ll_c.setEnabled(false);
        holder.ll_d.setEnabled(false);

    }

    /**
     * Compares the letter with the question's value. A correct pick gets st_unchecked_4. A wrong
     * one gets st_unchecked_3, the right letter is highlighted, and the pick is recorded in the
     * wrong lists only, not in allAnswer.
     */
    private void selected(TextView tv_select, String answer) {
        VocabularyExerciseResp.WrongBean wrongBean = new VocabularyExerciseResp.WrongBean();

        WordsInfo wordsInfo = wordsInfos.get(position);
        wrongBean.setAnswer(answer);
        wrongBean.setQuestion_id(Integer.parseInt(wordsInfo.getQuestionId()));
        String rightAnswer = wordsInfo.getValue();

        //判断是否正确
        if (answer.equals(rightAnswer)) {
            tv_select.setBackgroundResource(R.drawable.st_unchecked_4);
        } else {
            tv_select.setBackgroundResource(R.drawable.st_unchecked_3);
            //显示正确答案
            showRight(rightAnswer);
            wrongBean.setIs_correct(2);
            wrongAnswer.add(wrongBean);

            wronges++;
            wrongArrayList.add(wordsInfo);


        }
        tv_select.setTextColor(0xFFFFFFFF);
    }


    /**
     * Only the letters A to D are matched; any other value leaves every row unchanged.
     */
    private void showRight(String rightAnswer) {
        if ("A".equals(rightAnswer)) {
            holder.tv_a.setBackgroundResource(R.drawable.st_unchecked_4);
            holder.tv_a.setTextColor(0xFFFFFFFF);


        } else if ("B".equals(rightAnswer)) {
            holder.tv_b.setBackgroundResource(R.drawable.st_unchecked_4);
            holder.tv_b.setTextColor(0xFFFFFFFF);

        } else if ("C".equals(rightAnswer)) {
            holder.tv_c.setBackgroundResource(R.drawable.st_unchecked_4);
            holder.tv_c.setTextColor(0xFFFFFFFF);

        } else if ("D".equals(rightAnswer)) {
            holder.tv_d.setBackgroundResource(R.drawable.st_unchecked_4);
            holder.tv_d.setTextColor(0xFFFFFFFF);

        }
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    interface CallBack {
        void callBack(int position);
    }

    /**
     * Returns only the wrong picks; getAllAnswer1 returns every pick.
     */
    public List<VocabularyExerciseResp.WrongBean> getAllAnswer() {
        return wrongAnswer;
    }

    public List<VocabularyExerciseResp.WrongBean> getAllAnswer1() {
        return allAnswer;
    }
    public ArrayList<WordsInfo> getWronges() {
        return wrongArrayList;
    }

    /**
     * The rate is the truncated percentage of questions not counted wrong, so unanswered questions
     * count as right, e.g. 10 questions with 3 wrong give (10-3)/10*100 = 70. With no questions,
     * 0/0 is NaN, which casts to 0.
     */
    public int getRate() {
        int count = wordsInfos.size();

        return (int) ((float) (count - wronges) / (float) count * 100);
    }


}
