/*
 * Carries the exercise info returned by requestExerciseInfo, which both interactors request and
 * both presenters pass to their views through getExerciseInfo. The outer object holds group and
 * sequence identifiers, an archive URL and a nested ResultsBean of scoring data. QuestionJob and
 * the public fields sit alongside them without accessors.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.model;

import java.util.List;

public class Transliteration {

    private int group_id;
    private int sequence_number;
    private String zip_url;
    private ResultsBean results;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(int sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    /**
     * Scoring data for one group. Here rate is a double, while ListenVocalSubmit holds rate as a
     * String, so code that moves a value between the two must convert it.
     */
    public static class ResultsBean {

        private double rate;
        private int point_level;
        private double avg_speed;
        /**
         * These lists mirror the same-named lists in ListenVocalSubmit and use the same
         * WrongResultsBean element type.
         */
        private List<Integer> question_numbers;
        private List<WrongResultsBean> wrong_results;

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getAvg_speed() {
            return avg_speed;
        }

        public void setAvg_speed(double avg_speed) {
            this.avg_speed = avg_speed;
        }

        public int getPoint_level() {
            return point_level;
        }

        public void setPoint_level(int point_level) {
            this.point_level = point_level;
        }

        public List<Integer> getQuestion_numbers() {
            return question_numbers;
        }

        public void setQuestion_numbers(List<Integer> question_numbers) {
            this.question_numbers = question_numbers;
        }

        public List<WrongResultsBean> getWrong_results() {
            return wrong_results;
        }

        public void setWrong_results(List<WrongResultsBean> wrong_results) {
            this.wrong_results = wrong_results;
        }
    }


    /**
     * zipUrl is a separate field from zip_url; setZip_url and getZip_url never touch it, and
     * questions has no accessor at all.
     */
    public String zipUrl;
    public List<QuestionJob> questions;

    /**
     * Plain holder of three ints for one question, with no behaviour of its own.
     */
    public static class QuestionJob {
        public int id;
        public int relationId;
        public int sequenceNumber;
    }
}
