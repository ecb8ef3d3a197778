/*
 * Holds the reply for one submitted answer to a correction question: a message and status around a
 * ResultEntity. The ResultEntity carries the question text, that answer, its correction state and
 * teacher, and a sample answer. The whole chain is Serializable, including the borrowed
 * SampleAnalysisBean sample type, so an instance can be written with Java serialization. Accessors
 * read or write their field with no checks, so unset ints read 0 and unset references read null.
 */
package com.alnoria.toefl.baofen.pigai;

import java.io.Serializable;

/**
 * One submitted answer of a correction question (save-score plan): status 0 is success.
 */
public class QuestionsBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable after field changes that default serialization
     * tolerates.
     */
    private static final long serialVersionUID = 1L;

    private String message;
    /**
     * The outer status of the reply, separate from the answer's own status inside ResultEntity;
     * both default to 0.
     */
    private int status;
    private ResultEntity result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * One answer to a correction question, with its correction state and teacher.
     */
    public static class ResultEntity implements Serializable {
        /**
         * Combines the question fields of QuestionsListBean.ResultEntity with one answer's fields
         * from its DetailListEntity and adds spendTime, so a single answer carries its question
         * inline.
         */
        private static final long serialVersionUID = 1L;

        private int questionId;
        private int questionSeq;
        private String questionName;
        private String questionTitle;
        private int questionType;
        private String content;
        private String analysis;
        private String answer;
        private int answerId;
        private int answerLength;
        /**
         * The answer's correction state, a plain int that reads 0 when absent.
         */
        private int status;
        private int score;
        /**
         * A count held as an int, 0 when absent; nothing here bounds it.
         */
        private int grabCount;
        /**
         * Another plain int, 0 when absent. The answer entries in QuestionsListBean have no such
         * field.
         */
        private int spendTime;
        /**
         * A String, while question and answer ids are ints, so comparing ids across them needs a
         * conversion.
         */
        private String teacherId;
        private String teacherAvatar;
        private String teacherName;
        /**
         * A long, so values beyond the int range, such as millisecond timestamps, fit without
         * overflow; the unit itself is not fixed here.
         */
        private long updateTime;
        /**
         * Typed as SampleAnalysisBean's nested SampleEntity, so a change to that class changes
         * this bean too. SampleEntity implements Serializable, which this Serializable chain
         * requires.
         */
        private SampleAnalysisBean.ResultEntity.SampleEntity sample;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getQuestionSeq() {
            return questionSeq;
        }

        public void setQuestionSeq(int questionSeq) {
            this.questionSeq = questionSeq;
        }

        public String getQuestionName() {
            return questionName;
        }

        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public int getAnswerLength() {
            return answerLength;
        }

        public void setAnswerLength(int answerLength) {
            this.answerLength = answerLength;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getGrabCount() {
            return grabCount;
        }

        public void setGrabCount(int grabCount) {
            this.grabCount = grabCount;
        }

        public int getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(int spendTime) {
            this.spendTime = spendTime;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public SampleAnalysisBean.ResultEntity.SampleEntity getSample() {
            return sample;
        }

        public void setSample(SampleAnalysisBean.ResultEntity.SampleEntity sample) {
            this.sample = sample;
        }
    }
}
