/*
 * Holds the body that ApiImp.commitTopicResult commits after a homework module is answered: job
 * and module codes, time spent, and one QuestionParams per question. It also carries the wrong
 * questions so the result page can show them from the same bundle.
 */
package com.alrinor.vipyoungstu.bean.result_page;

import com.alrinor.vipyoungstu.base.net.BaseRequest;
import java.util.List;

/**
 * 作业模块答题结果提交
 */
public class ResultPageBundleRequest extends BaseRequest {

    private String jobId;
    private String moduleCode;
    /**
     * 用时（秒）
     */
    private String spendTime;
    private List<QuestionParams> questionParams;
    /**
     * 错题（结果页显示，不提交）
     */
    private List<ResultPageWrongTopic> resultPageWrongTopics;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    /**
     * Seconds held as a string; for example "95" means one minute 35 seconds.
     */
    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public List<QuestionParams> getQuestionParams() {
        return questionParams;
    }

    public void setQuestionParams(List<QuestionParams> questionParams) {
        this.questionParams = questionParams;
    }

    /**
     * Kept alongside the answers so the result page can read them from the same object it
     * committed.
     */
    public List<ResultPageWrongTopic> getResultPageWrongTopics() {
        return resultPageWrongTopics;
    }

    public void setResultPageWrongTopics(List<ResultPageWrongTopic> resultPageWrongTopics) {
        this.resultPageWrongTopics = resultPageWrongTopics;
    }

    /**
     * One answered question. isCorrect is an int rather than a boolean, so a wrong answer sends 0
     * and a right one 1. tapeTime and studyMoudle default to 0 and false when never set.
     */
    public static class QuestionParams extends BaseRequest {

        private String questionCode;
        private String questionType;
        private String answer;
        private String sourceWord;
        /**
         * 0 错，1 对
         */
        private int isCorrect;
        /**
         * 录音时长
         */
        private int tapeTime;
        /**
         * 是否学习模块
         */
        private boolean studyMoudle;

        public String getQuestionCode() {
            return questionCode;
        }

        public void setQuestionCode(String questionCode) {
            this.questionCode = questionCode;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getSourceWord() {
            return sourceWord;
        }

        public void setSourceWord(String sourceWord) {
            this.sourceWord = sourceWord;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        /**
         * Recording length as an int. Unlike spendTime, its unit is not stated here.
         */
        public int getTapeTime() {
            return tapeTime;
        }

        public void setTapeTime(int tapeTime) {
            this.tapeTime = tapeTime;
        }

        public boolean isStudyMoudle() {
            return studyMoudle;
        }

        public void setStudyMoudle(boolean studyMoudle) {
            this.studyMoudle = studyMoudle;
        }
    }
}
