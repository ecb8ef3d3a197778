/*
 * Holds one entry with an int id, label, unit, download url, int score and state, a list of url
 * strings, a Comment stored as user and a tpo_id, each passed unchanged through its getter and
 * setter.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class ReadAfter {
    private int id;
    private String label;
    private String unit;
    private String downUrl;
    private int score;
    private int state;
    /**
     * url is a list of strings kept apart from downUrl; it is null until set and is returned by
     * reference.
     */
    private List<String> url;
    /**
     * user is typed as Comment, not User, so code expecting a User cannot read it from here.
     */
    private Comment user;
    private int tpo_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public Comment getUser() {
        return user;
    }

    public void setUser(Comment user) {
        this.user = user;
    }

    public int getTpo_id() {
        return tpo_id;
    }

    public void setTpo_id(int tpo_id) {
        this.tpo_id = tpo_id;
    }
}
