/*
 * Collects the values sent when submitting an answer to a reproduction question: timing strings,
 * day and question ids, whether the answer was viewed, a rate, time spent and the answer text.
 * Three fields are private with camelCase names. Six snake_case fields are public and also have
 * accessors, so those six can be written either directly or through their setters with the same
 * effect.
 */
package com.alnoria.toefl.entity;

public class MemoryDocumentSubmitInfo {
    private String startTime;
    private String endTime;
    private int planDayId;
    public int reproduction_question_id;
    /**
     * Kept as an int rather than a boolean; the class does not restrict it to 0 or 1.
     */
    public int is_look_answer;
    /**
     * Stored as a double, so a rate such as 0.85 keeps its fraction; the class puts no bounds on
     * it.
     */
    public double question_rate;
    public int spend_time;
    public int custom_exercise_id;
    /**
     * Null until set; nothing here checks for empty text.
     */
    public String answer_content;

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

    public int getReproduction_question_id() {
        return reproduction_question_id;
    }

    public void setReproduction_question_id(int reproduction_question_id) {
        this.reproduction_question_id = reproduction_question_id;
    }

    public int getIs_look_answer() {
        return is_look_answer;
    }

    public void setIs_look_answer(int is_look_answer) {
        this.is_look_answer = is_look_answer;
    }

    public double getQuestion_rate() {
        return question_rate;
    }

    public void setQuestion_rate(double question_rate) {
        this.question_rate = question_rate;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }

    public int getCustom_exercise_id() {
        return custom_exercise_id;
    }

    public void setCustom_exercise_id(int custom_exercise_id) {
        this.custom_exercise_id = custom_exercise_id;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }
}
