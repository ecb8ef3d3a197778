/*
 * Request body for one listening exercise submission: plain getters and setters over question,
 * plan-day and exercise ids, a time count, start and end timestamps kept as strings, and a list of
 * per-sentence ResultBean entries. Nothing here validates or derives a value, and each field holds
 * exactly what the caller last set.
 */
package com.alnoria.toefl.module.exercise.listen.model;

import java.util.ArrayList;

public class SubmitParam {
    private int questionId;
    private int time;
    private int planDayId;
    private int exerciseId;
    /**
     * Held as text, so the caller decides the format; nothing here parses it.
     */
    private String startTime;
    private String endTime;
    /**
     * Stays null until setResults is called, and the getter returns this same list, so adding to
     * it changes this object.
     */
    private ArrayList<ResultBean> results;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<ResultBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<ResultBean> results) {
        this.results = results;
    }

    /**
     * One entry per sentence, holding its id and an int flag, both kept as given.
     */
    public static class ResultBean {
        private int sentenceId;
        private int isListened;

        public int getSentenceId() {
            return sentenceId;
        }

        public void setSentenceId(int sentenceId) {
            this.sentenceId = sentenceId;
        }

        public int getIsListened() {
            return isListened;
        }

        public void setIsListened(int isListened) {
            this.isListened = isListened;
        }

        /**
         * Leaves both fields at 0 until the setters run.
         */
        public ResultBean() {
        }

        public ResultBean(int sentenceId, int isListened) {
            this.sentenceId = sentenceId;
            this.isListened = isListened;
        }
    }
}
