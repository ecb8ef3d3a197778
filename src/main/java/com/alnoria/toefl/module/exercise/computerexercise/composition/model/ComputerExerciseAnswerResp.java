/*
 * Parsed reply holding a question's content, its share count and a list of ResultsBean. Each
 * ResultsBean is one past answer with its own content, time spent, share flag, praise amount and
 * creation time. The class has only getters and setters; nothing is converted or checked.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.model;

import java.util.List;

public class ComputerExerciseAnswerResp {
    private String content;
    /**
     * share_count is a String, not a number; parsing it is left to the caller.
     */
    private String share_count;
    /**
     * Null until set; there is no empty-list default.
     */
    private List<ResultsBean> results;
    private int question_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    /**
     * Static nested bean, one per answer, created without an outer instance.
     */
    public static class ResultsBean {
        private int result_id;
        private int audio_length;
        private long created_at;
        /**
         * is_share is an int, the same type as in ComputerExerciseSubmitReq.
         */
        private int is_share;
        /**
         * praise_amount and spend_time are Strings here, while ComputerExerciseSubmitReq sends
         * spend_time as a long.
         */
        private String praise_amount;
        /**
         * Per-answer content, separate from the top-level content field.
         */
        private String content;
        private String spend_time;

        public int getResult_id() {
            return result_id;
        }

        public void setResult_id(int result_id) {
            this.result_id = result_id;
        }

        public int getAudio_length() {
            return audio_length;
        }

        public void setAudio_length(int audio_length) {
            this.audio_length = audio_length;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public String getPraise_amount() {
            return praise_amount;
        }

        public void setPraise_amount(String praise_amount) {
            this.praise_amount = praise_amount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSpend_time() {
            return spend_time;
        }

        public void setSpend_time(String spend_time) {
            this.spend_time = spend_time;
        }
    }
}
