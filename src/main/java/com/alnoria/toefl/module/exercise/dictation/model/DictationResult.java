/*
 * Report payload for one finished dictation group, extending BaseInfo.
 * DictationReportPresenterImpl casts a successful type-202 event's data to this class and hands it
 * to the view's bindResult. Its wrong_results list holds WrongResultsBean items of the kind
 * DictationReportAdapter renders as colored cards.
 */
package com.alnoria.toefl.module.exercise.dictation.model;

import com.alnoria.toefl.net.response.BaseInfo;

import java.util.List;

public class DictationResult extends BaseInfo {
    private double avg_speed;
    private int group_id;
    private int group_level;
    private int group_sequence_number;
    /**
     * Stored as a double here, while DictationSubmitReq sends rate as an int.
     */
    private double rate;
    private String zip_url;
    /**
     * Null until set. The getter returns this same list reference, so changes made by callers show
     * up here.
     */
    private List<WrongResultsBean> wrong_results;

    public double getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(double avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public int getGroup_sequence_number() {
        return group_sequence_number;
    }

    public void setGroup_sequence_number(int group_sequence_number) {
        this.group_sequence_number = group_sequence_number;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public List<WrongResultsBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<WrongResultsBean> wrong_results) {
        this.wrong_results = wrong_results;
    }
}
