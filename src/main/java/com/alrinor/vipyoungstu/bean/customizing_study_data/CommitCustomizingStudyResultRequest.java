/*
 * Describes one submitted round of customized vocabulary study. It records which content code and
 * daily group the round belongs to, how many questions it covered, which kind of practice it was,
 * and one QuesAnswers entry per question. The three trainType_ constants match the values the
 * trainType field comment lists. QuesAnswers is a static nested class, so entries can be built
 * without an outer instance and then added to the list.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

/***
 * 做题提交结果
 */
public class CommitCustomizingStudyResultRequest extends BaseResponse {
    /***
     * 新词
     */
    public static final String trainType_new_exercise = "new_exercise";
    /**
     * 复习词
     */
    public static final String trainType_review_exercise ="review_exercise";
    /***
     * 错词
     */
    public static final String trainType_error_vocab ="error_vocab";



    /***
     * 定制学习内容code
     */
    private String trainContentCode;
    /***
     * 每日学习code
     */
    private String trainGroupCode;


    /****
     * 本次总共学习题目数量
     */
    private int totalTimes;
    /**
     * 类型：new_exercise：新词练习，review_exercise：复习词练习，error_vocab：错词练习
     */
    private String trainType;
    /**
     * Nothing in this class ties the size of this list to totalTimes, so the two are kept
     * consistent only by whoever fills them.
     */
    private List<QuesAnswers> quesAnswers;

    public String getTrainGroupCode() {
        return trainGroupCode;
    }

    public void setTrainGroupCode(String trainGroupCode) {
        this.trainGroupCode = trainGroupCode;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getTrainContentCode() {
        return trainContentCode;
    }

    public void setTrainContentCode(String trainContentCode) {
        this.trainContentCode = trainContentCode;
    }

    public String getTrainType() {
        return trainType;
    }

    /**
     * Accepts any string, including null; keeping it to one of the trainType_ constants is left to
     * the caller.
     */
    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public List<QuesAnswers> getQuesAnswers() {
        // Returns null until setQuesAnswers is called, because there is no lazy creation here.
        return quesAnswers;
    }

    public void setQuesAnswers(List<QuesAnswers> quesAnswers) {
        this.quesAnswers = quesAnswers;
    }


    /**
     * 题目答案
     */
    public static class  QuesAnswers{
        /**
         * 题目顺序
         */
        private int quesIdx =0;//题目顺序
        /**
         * 录音评分
         */
        private String audioScore;
        /**
         * 题目答案
         */
        private String quesAnswer;
        /**
         * 题目code
         */
        private String quesCode;//问题code
        /**
         * 题目类型 见QuestionType
         */
        private String quesTypeCode;//问题类型code
        /**
         * 词汇code
         */
        private String vocabCode;//词汇code
        /**
         * 题目词汇
         */
        private String vocabulary;
        /**
         * Stores the time spent on this question. The unit is not fixed by this class, and the
         * value is 0 when never set.
         */
        private int useTime;
        /***
         * 学生答案
         */
        private String stuAnswer;

        /**
         * The recording score is kept as a string and passed through without parsing here. It is
         * null when no score was set.
         */
        public String getAudioScore() {
            return audioScore;
        }

        public void setAudioScore(String audioScore) {
            this.audioScore = audioScore;
        }

        public String getQuesAnswer() {
            return quesAnswer;
        }

        public void setQuesAnswer(String quesAnswer) {
            this.quesAnswer = quesAnswer;
        }

        public String getQuesCode() {
            return quesCode;
        }

        public void setQuesCode(String quesCode) {
            this.quesCode = quesCode;
        }

        public String getQuesTypeCode() {
            return quesTypeCode;
        }

        public void setQuesTypeCode(String quesTypeCode) {
            this.quesTypeCode = quesTypeCode;
        }

        public String getVocabCode() {
            return vocabCode;
        }

        public void setVocabCode(String vocabCode) {
            this.vocabCode = vocabCode;
        }

        public String getVocabulary() {
            return vocabulary;
        }

        public void setVocabulary(String vocabulary) {
            this.vocabulary = vocabulary;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        /**
         * Kept separate from quesAnswer, and this class does no comparison between the two, so
         * correctness is not worked out here.
         */
        public String getStuAnswer() {
            return stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }

        /**
         * Defaults to 0 when never set, which cannot be told apart from an explicit first position
         * of 0.
         */
        public int getQuesIdx() {
            return quesIdx;
        }

        public void setQuesIdx(int quesIdx) {
            this.quesIdx = quesIdx;
        }
    }

}
