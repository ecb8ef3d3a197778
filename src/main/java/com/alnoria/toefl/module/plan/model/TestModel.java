/*
 * Pairs a title with a list of beans, each holding one info string, to form one titled section of
 * rows.
 */
package com.alnoria.toefl.module.plan.model;

import java.util.List;

/**
 * A titled group of items for the playback plan list.
 */
public class TestModel {

    private String title;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<Bean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Bean> getList() {
        return list;
    }

    public void setList(List<Bean> list) {
        this.list = list;
    }

    public static class Bean {

        private String info;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
