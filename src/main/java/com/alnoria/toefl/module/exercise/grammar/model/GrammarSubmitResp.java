/*
 * Reply to a grammar submission, holding the average speed as a double and the group level as an
 * int. Both are 0 until set.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

public class GrammarSubmitResp {
    private double avg_speed;
    private int group_level;

    public double getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(double avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }
}
