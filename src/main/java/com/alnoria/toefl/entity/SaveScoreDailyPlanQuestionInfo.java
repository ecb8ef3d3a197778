package com.alnoria.toefl.entity;

public class SaveScoreDailyPlanQuestionInfo {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
