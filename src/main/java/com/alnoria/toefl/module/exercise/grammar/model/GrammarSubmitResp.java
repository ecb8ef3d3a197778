package com.alnoria.toefl.module.exercise.grammar.model;

public class GrammarSubmitResp {
    private String avg_speed;
    private String group_level;

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public String getGroup_level() {
        return group_level;
    }

    public void setGroup_level(String group_level) {
        this.group_level = group_level;
    }
}
