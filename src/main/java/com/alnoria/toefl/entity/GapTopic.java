/*
 * Pairs a title with a list of P elements. getPs returns the stored list, so changes made through
 * it show up here.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class GapTopic {
    private String title;
    private List<P> ps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<P> getPs() {
        return ps;
    }

    public void setPs(List<P> ps) {
        this.ps = ps;
    }
}
