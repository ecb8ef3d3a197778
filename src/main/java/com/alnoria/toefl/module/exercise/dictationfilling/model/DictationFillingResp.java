/*
 * Reply model for a fill-in dictation group: a list of questions, each holding an audio address
 * string and a sample string, filled through setters.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.model;

import java.util.List;

public class DictationFillingResp {
    /**
     * This stays null until setQuestions runs, so code that loops over it must handle a missing
     * list.
     */
    private List<DictationFillingResp.QuestionsBean> questions;

    public List<DictationFillingResp.QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<DictationFillingResp.QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * A static nested class, so an instance can be created without an outer DictationFillingResp.
     */
    public static class QuestionsBean {
        private String audioUrl;
        private String sample;

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getSample() {
            return sample;
        }

        public void setSample(String sample) {
            this.sample = sample;
        }
    }
}
