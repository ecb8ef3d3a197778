/*
 * Holds two values returned after submitting: an int group level and an average speed kept as a
 * float, both 0 until set.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.model;

public class ListenVocalSubmitResp {
    private int group_level;
    private float avg_speed;

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public float getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(float avg_speed) {
        this.avg_speed = avg_speed;
    }
}
