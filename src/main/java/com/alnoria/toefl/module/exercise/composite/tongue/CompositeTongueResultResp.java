/*
 * Parsed list of the user's past answers to a composite spoken question. Each QuestionAnswersBean
 * holds one recording's url, length and creation time.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

import java.util.List;

/**
 * 综合口语我的作答记录（CompositeTongueServiceContract.getExerciseAnswer）。
 */
public class CompositeTongueResultResp {
    /**
     * Null until set; there is no empty-list default.
     */
    private List<QuestionAnswersBean> question_answers;

    public List<QuestionAnswersBean> getQuestion_answers() {
        return question_answers;
    }

    public void setQuestion_answers(List<QuestionAnswersBean> question_answers) {
        this.question_answers = question_answers;
    }

    /**
     * Static nested, so a bean can be created on its own without an outer instance.
     */
    public static class QuestionAnswersBean {
        private String answer_audio_url;
        private int answer_audio_length;
        /**
         * answer_created_at is a long, matching the long createdAt in TongueCommentResp.
         */
        private long answer_created_at;

        public String getAnswer_audio_url() {
            return answer_audio_url;
        }

        public void setAnswer_audio_url(String answer_audio_url) {
            this.answer_audio_url = answer_audio_url;
        }

        public int getAnswer_audio_length() {
            return answer_audio_length;
        }

        public void setAnswer_audio_length(int answer_audio_length) {
            this.answer_audio_length = answer_audio_length;
        }

        public long getAnswer_created_at() {
            return answer_created_at;
        }

        public void setAnswer_created_at(long answer_created_at) {
            this.answer_created_at = answer_created_at;
        }
    }
}
