/*
 * Holds one reply page as plain fields that are set and read through accessors, with no logic of
 * its own. Both this class and its nested ResultsBean are Serializable, so a whole page or a
 * single lesson can be put into a Bundle or Intent extra, provided the List assigned to results is
 * itself serializable.
 */
package com.alnoria.toefl.module.playback.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of live lessons. today is the server's midnight of today (epoch ms); an empty next marks the last page.
 */
public class PlayBackListResp implements Serializable {

    /**
     * Kept as the raw String from the reply, so the value may be null as well as empty, and a
     * caller ending paging has to handle both cases.
     */
    private String next;
    private long today;
    /**
     * Null until it is set, and getResults returns this same list instance, so a caller that adds
     * to the returned list changes this object.
     */
    private List<ResultsBean> results;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public long getToday() {
        return today;
    }

    public void setToday(long today) {
        this.today = today;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One live lesson; status 1 is live now, isBook 1 booked. date and showdivider are filled on the client for the day headers.
     */
    public static class ResultsBean implements Serializable {

        private int id;
        private int planId;
        private String name;
        private String planName;
        private String productName;
        private long startTime;
        private long endTime;
        /**
         * Both are ints rather than booleans; this class attaches a meaning only to the value 1
         * and interprets no other value.
         */
        private int status;
        private int isBook;
        /**
         * Default to null and false until the client sets them, and as ordinary fields they are
         * serialized along with the rest of the bean.
         */
        private String date;
        private boolean showdivider;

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

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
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
