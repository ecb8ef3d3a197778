/*
 * Holds the report for one template exercise: a rate as a double, an average speed as a String, an
 * int level, the paragraph list, the answer text, the sample lines and the content. Getters return
 * the stored lists as they are, and each field keeps the last value set.
 */
package com.alnoria.toefl.module.exercise.template.model;

import java.util.List;

public class TemplateOverrideResp {
    private double question_rate;
    /**
     * Kept as text, unlike the float average speed in ListenVocalSubmitResp, so numeric use needs
     * parsing.
     */
    private String avg_speed;
    private int group_level;
    /**
     * Reuses the paragraph type nested in TemplateOverrideExerciseResp, so both responses share
     * one element type.
     */
    private List<TemplateOverrideExerciseResp.ParagraphBean> paragraph;
    private String answer_content;
    /**
     * Each sample carries only an English string; a null list means no samples were set.
     */
    private List<TemplateOverrideResp.ReproductionSamplesBean> reproduction_samples;
    private String content;

    public double getQuestion_rate() {
        return question_rate;
    }

    public void setQuestion_rate(double question_rate) {
        this.question_rate = question_rate;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public List<TemplateOverrideExerciseResp.ParagraphBean> getParagraph() {
        return paragraph;
    }

    public void setParagraph(List<TemplateOverrideExerciseResp.ParagraphBean> paragraph) {
        this.paragraph = paragraph;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public List<TemplateOverrideResp.ReproductionSamplesBean> getReproduction_samples() {
        return reproduction_samples;
    }

    public void setReproduction_samples(List<TemplateOverrideResp.ReproductionSamplesBean> reproduction_samples) {
        this.reproduction_samples = reproduction_samples;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class ReproductionSamplesBean {
        private String en;

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }
}
