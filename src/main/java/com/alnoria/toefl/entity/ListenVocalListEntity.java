/*
 * Holds an id and a name, several metrics kept as strings, and three Integer lists. Every field is
 * stored and returned as given.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;
import java.util.List;

public class ListenVocalListEntity {
    private int id;
    private String accuracy;
    private String group_level;
    private String downUrl;
    /**
     * Elements are boxed Integers, so == compares identity and is dependable only in the cached
     * range -128 to 127. Two lists each holding 200 can give false with == but true with equals,
     * and unboxing a null element throws NullPointerException.
     */
    private ArrayList<Integer> wrongId;
    private String name;
    private ArrayList<Integer> wrongNumber;
    private String avg_speed;
    /**
     * Unlike the other two lists this one is typed List, so its setter accepts any List, while
     * setWrongId and setWrongNumber require an ArrayList.
     */
    private List<Integer> rightId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getGroup_level() {
        return group_level;
    }

    public void setGroup_level(String group_level) {
        this.group_level = group_level;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public ArrayList<Integer> getWrongId() {
        return wrongId;
    }

    public void setWrongId(ArrayList<Integer> wrongId) {
        this.wrongId = wrongId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Integer> getWrongNumber() {
        return wrongNumber;
    }

    public void setWrongNumber(ArrayList<Integer> wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public List<Integer> getRightId() {
        return rightId;
    }

    public void setRightId(List<Integer> rightId) {
        this.rightId = rightId;
    }
}
