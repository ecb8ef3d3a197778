/*
 * Holds the label list as rows of id and name pairs, Serializable along with the nested RowsBean
 * so it can be written out whole; rows stays null until set, and its getter hands back that same
 * list.
 */
package com.alnoria.toefl.module.newhome.model;

import java.io.Serializable;
import java.util.List;

/**
 * The plan labels shown on the home page.
 */
public class LabelResp implements Serializable {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean implements Serializable {

        private int id;
        private String name;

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
    }
}
