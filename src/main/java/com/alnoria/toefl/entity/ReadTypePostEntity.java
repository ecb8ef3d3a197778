/*
 * Gathers start and end times, a plan-day id, a rate, a group id, a custom exercise id and a list
 * of ReadTypeQuestionResults, one entry per question, each value passed unchanged through its
 * getter and setter.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class ReadTypePostEntity {
    /**
     * startTime and endTime are plain Strings; nothing here parses them or checks that endTime
     * follows startTime.
     */
    private String startTime;
    private String endTime;
    private int planDayId;
    /**
     * These four fields are public while the three above are private; both groups also have
     * getters and setters that store and return the value unchanged.
     */
    public String rate;
    public int group_id;
    public List<ReadTypeQuestionResults> question_results;
    public int custom_exercise_id;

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

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public List<ReadTypeQuestionResults> getQuestion_results() {
        return question_results;
    }

    public void setQuestion_results(List<ReadTypeQuestionResults> question_results) {
        this.question_results = question_results;
    }

    public int getCustom_exercise_id() {
        return custom_exercise_id;
    }

    public void setCustom_exercise_id(int custom_exercise_id) {
        this.custom_exercise_id = custom_exercise_id;
    }

    /**
     * Being static, ReadTypeQuestionResults can be created on its own and holds no reference to an
     * outer ReadTypePostEntity.
     */
    public static class ReadTypeQuestionResults {
        public String question_id;
        public int question_number;
        /**
         * is_correct is an int, not a boolean, so any int can be stored; it defaults to 0 when
         * unset.
         */
        public int is_correct;
        public String answer;

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public int getQuestion_number() {
            return question_number;
        }

        public void setQuestion_number(int question_number) {
            this.question_number = question_number;
        }

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
