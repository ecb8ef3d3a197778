/*
 * Reports the customized study state last chosen: the corpus name plus counts for daily targets,
 * daily progress, and mastered, total and wrong words. Every count is a plain int that defaults to
 * 0 when unset. The class only stores the counts, without checking, for example, that mastered
 * words stay within the total.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/***
 * 定制化学习，上次选择的
 */
public class CustomizingStudyInfoResponse extends BaseResponse {
    /**
     * dayMasterVocabCount : 1
     * dayReviewDoneVocabCount : 2
     * dayReviewVocabCount : 3
     * dayVocabCount :4
     * masterVocabCount : 5
     * totalVocabCount : 6
     * wrongVocabCount : 12
     * trainCorpusName
     */

    /**
     * 词库名称
     */
    private String trainCorpusName;
    /**
     * 每日掌握词汇数量
     */
    private int dayMasterVocabCount;
    /***
     * 每日已经复习的词汇数量
     */
    private int dayReviewDoneVocabCount;
    /**
     * 每日复习词汇数量
     */
    private int dayReviewVocabCount;
    /***
     * 每日学习词汇数量
     */
    private int dayVocabCount;
    /***
     * 已掌握词汇数量
     */
    private int masterVocabCount;
    /***
     * 总词汇数量
     */
    private int totalVocabCount;
    /**
     * 背错词数量
     */
    private int wrongVocabCount;

    public String getTrainCorpusName() {
        return trainCorpusName;
    }

    public void setTrainCorpusName(String trainCorpusName) {
        this.trainCorpusName = trainCorpusName;
    }

    public int getDayMasterVocabCount() {
        return dayMasterVocabCount;
    }

    public void setDayMasterVocabCount(int dayMasterVocabCount) {
        this.dayMasterVocabCount = dayMasterVocabCount;
    }

    /**
     * A caller wanting the number of words still to review would subtract this from
     * dayReviewVocabCount, e.g. 3 - 2 = 1 with the sample values. No method here does that or
     * keeps the result from going negative.
     */
    public int getDayReviewDoneVocabCount() {
        return dayReviewDoneVocabCount;
    }

    public void setDayReviewDoneVocabCount(int dayReviewDoneVocabCount) {
        this.dayReviewDoneVocabCount = dayReviewDoneVocabCount;
    }

    public int getDayReviewVocabCount() {
        return dayReviewVocabCount;
    }

    public void setDayReviewVocabCount(int dayReviewVocabCount) {
        this.dayReviewVocabCount = dayReviewVocabCount;
    }

    public int getDayVocabCount() {
        return dayVocabCount;
    }

    public void setDayVocabCount(int dayVocabCount) {
        this.dayVocabCount = dayVocabCount;
    }

    public int getMasterVocabCount() {
        return masterVocabCount;
    }

    public void setMasterVocabCount(int masterVocabCount) {
        this.masterVocabCount = masterVocabCount;
    }

    /**
     * Returns 0 when unset, so a progress ratio needs a zero check. With the sample values,
     * integer 5 / 6 gives 0, so a percentage must multiply first: 5 * 100 / 6 = 83.
     */
    public int getTotalVocabCount() {
        return totalVocabCount;
    }

    public void setTotalVocabCount(int totalVocabCount) {
        this.totalVocabCount = totalVocabCount;
    }

    public int getWrongVocabCount() {
        return wrongVocabCount;
    }

    public void setWrongVocabCount(int wrongVocabCount) {
        this.wrongVocabCount = wrongVocabCount;
    }
}
