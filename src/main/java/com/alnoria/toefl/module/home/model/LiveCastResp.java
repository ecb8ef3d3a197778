/*
 * Holds one page of live classes: a next string, a count, and a list of rows. Each row has class
 * and plan ids and names, start, end and day-start times as longs, a status, a booking value, a
 * date string and a divider flag. All types are Serializable holders with plain accessors and no
 * logic.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class LiveCastResp implements Serializable {

    /**
     * next and count are stored as given; nothing here ties count to results.size() or says
     * whether next is null on a last page.
     */
    private String next;
    private int count;
    private List<ResultsBean> results;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private int id;
        private String name;
        private int planId;
        private String planName;
        /**
         * The three times are longs with no unit fixed here; comparing them, as in startTime >=
         * todayZeroTime, only makes sense if all use one unit, and nothing checks that.
         */
        private long startTime;
        private long endTime;
        private long todayZeroTime;
        private int status;
        /**
         * isBook is an int, not a boolean, so any number is stored as given.
         */
        private int isBook;
        private String date;
        /**
         * The only boolean field; it defaults to false and its getter uses the is-prefix form
         * isShowdivider.
         */
        private boolean showdivider;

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

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getTodayZeroTime() {
            return todayZeroTime;
        }

        public void setTodayZeroTime(long todayZeroTime) {
            this.todayZeroTime = todayZeroTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsBook() {
            return isBook;
        }

        public void setIsBook(int isBook) {
            this.isBook = isBook;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isShowdivider() {
            return showdivider;
        }

        public void setShowdivider(boolean showdivider) {
            this.showdivider = showdivider;
        }

    }

}
