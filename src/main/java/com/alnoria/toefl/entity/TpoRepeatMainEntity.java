/*
 * Describes one repeat-practice group as listed in TpoRepeatMainBean: its name, rate, sequence
 * number, level and today-task flag.
 */
package com.alnoria.toefl.entity;

public class TpoRepeatMainEntity {
    /**
     * Text here, while TpoRepeatErrorNoEntity and TpoReadRepeatUnitContent keep group_name as an
     * int.
     */
    private String group_name;
    /**
     * Kept as text exactly as set; nothing here parses it, so numeric comparison must convert
     * first.
     */
    private String rate;
    private int group_sequence_number;
    private int group_level;
    private boolean is_today_task;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getGroup_sequence_number() {
        return group_sequence_number;
    }

    public void setGroup_sequence_number(int group_sequence_number) {
        this.group_sequence_number = group_sequence_number;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    /**
     * The accessor is named getIs_today_task, not isIs_today_task, so callers must use this exact
     * name.
     */
    public boolean getIs_today_task() {
        return is_today_task;
    }

    public void setIs_today_task(boolean is_today_task) {
        this.is_today_task = is_today_task;
    }
}
