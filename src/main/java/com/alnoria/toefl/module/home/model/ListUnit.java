/*
 * Holds one unit as a flat Serializable bean: id, name, title, rank, done percentage, an image
 * string and a lock value, each with a plain getter and setter.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;

public class ListUnit implements Serializable {

    private int id;
    private String name;
    private String title;
    private int rank;
    /**
     * An int with no range check, so values outside 0 to 100 are kept as given.
     */
    private int donePercent;
    private String imageAppUrl;
    /**
     * unitLock is an int, not a boolean; callers decide which values mean locked.
     */
    private int unitLock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getDonePercent() {
        return donePercent;
    }

    public void setDonePercent(int donePercent) {
        this.donePercent = donePercent;
    }

    public String getImageAppUrl() {
        return imageAppUrl;
    }

    public void setImageAppUrl(String imageAppUrl) {
        this.imageAppUrl = imageAppUrl;
    }

    public int getUnitLock() {
        return unitLock;
    }

    public void setUnitLock(int unitLock) {
        this.unitLock = unitLock;
    }

}
