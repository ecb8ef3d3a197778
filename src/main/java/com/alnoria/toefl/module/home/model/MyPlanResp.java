/*
 * Holds one page of the user's plans as a serializable bean. total is a count kept beside rows,
 * the entries of the page. Each entry is a RowsBean with ids, a name, an image string, a status
 * code and its linked modules. Only getters and setters are present, so every field keeps its Java
 * default (0 or null) until something sets it.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class MyPlanResp implements Serializable {

    /**
     * Kept separately from rows, and nothing here keeps total equal to rows.size(). For example, a
     * page of 10 rows can arrive with total 37.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * A single plan entry. id and planId are separate fields, and no code here derives one from
     * the other.
     */
    public static class RowsBean implements Serializable {

        private int id;
        private int planId;
        private String name;
        private String imageAppDetail;
        private int status;
        private RelatingModules relatingModules;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageAppDetail() {
            return imageAppDetail;
        }

        public void setImageAppDetail(String imageAppDetail) {
            this.imageAppDetail = imageAppDetail;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public RelatingModules getRelatingModules() {
            return relatingModules;
        }

        public void setRelatingModules(RelatingModules relatingModules) {
            // No null check: rows built without linked modules return null from
            // getRelatingModules.
            this.relatingModules = relatingModules;
        }

    }

}
