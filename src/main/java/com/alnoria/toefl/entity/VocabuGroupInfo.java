/*
 * Describes one group with an id, level, rate, sequence number, average speed and a today-task
 * flag.
 */
package com.alnoria.toefl.entity;

public class VocabuGroupInfo {
    private int id;
    /**
     * Level, rate, sequence number and average speed are all Strings here, whereas
     * TpoRepeatMainEntity keeps group_level and group_sequence_number as ints, so sorting by
     * sequence number needs parsing, because as text "10" sorts before "9".
     */
    private String group_level;
    private String rate;
    private String sequence_number;
    private String avg_speed;
    private boolean is_today_task;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup_level() {
        return group_level;
    }

    public void setGroup_level(String group_level) {
        this.group_level = group_level;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    /**
     * Named isIs_today_task, unlike getIs_today_task in TpoRepeatMainEntity and Zhkylianxi.
     */
    public boolean isIs_today_task() {
        return is_today_task;
    }

    public void setIs_today_task(boolean is_today_task) {
        this.is_today_task = is_today_task;
    }
}
