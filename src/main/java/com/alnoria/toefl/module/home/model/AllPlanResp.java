/*
 * Holds a paged plan listing as plain Serializable data with no logic: a total, two lists of the
 * same RowsBean type, and for each row the plan's display fields, a relating-modules object and a
 * teacher whose only field is nameCn. Accessors just read and write fields, so lists and nested
 * objects stay null until set and ints default to 0.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class AllPlanResp implements Serializable {

    /**
     * Stored on its own; nothing here derives it from rows.size() or results.size(), so it can
     * differ from both.
     */
    private int total;
    /**
     * rows and results share an element type but have separate setters, so filling one leaves the
     * other null.
     */
    private List<RowsBean> rows;
    private List<RowsBean> results;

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

    public List<RowsBean> getResults() {
        return results;
    }

    public void setResults(List<RowsBean> results) {
        this.results = results;
    }

    /**
     * Serializable like its parent, because Java serialization of the response walks every
     * non-null, non-transient field and throws NotSerializableException on any object that is not
     * serializable.
     */
    public static class RowsBean implements Serializable {

        private int id;
        private String name;
        private String imageAppList;
        private String imageAppDetail;
        /**
         * isAdd and isPay are ints, not booleans, so whatever number arrives is kept; callers
         * decide which values count as set.
         */
        private int isAdd;
        private int isPay;
        /**
         * A double, so a price such as 0.1 is held as the nearest binary value; rounding for
         * display is up to callers.
         */
        private double startPrice;
        private int learnNumber;
        private int status;
        private RelatingModules relatingModules;
        private TeacherBean teacher;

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

        public String getImageAppList() {
            return imageAppList;
        }

        public void setImageAppList(String imageAppList) {
            this.imageAppList = imageAppList;
        }

        public String getImageAppDetail() {
            return imageAppDetail;
        }

        public void setImageAppDetail(String imageAppDetail) {
            this.imageAppDetail = imageAppDetail;
        }

        public int getIsAdd() {
            return isAdd;
        }

        public void setIsAdd(int isAdd) {
            this.isAdd = isAdd;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public double getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public int getLearnNumber() {
            return learnNumber;
        }

        public void setLearnNumber(int learnNumber) {
            this.learnNumber = learnNumber;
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
            this.relatingModules = relatingModules;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public static class TeacherBean implements Serializable {

            private String nameCn;

            public String getNameCn() {
                return nameCn;
            }

            public void setNameCn(String nameCn) {
                this.nameCn = nameCn;
            }

        }

    }

}
