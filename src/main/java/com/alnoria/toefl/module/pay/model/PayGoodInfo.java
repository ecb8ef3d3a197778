/*
 * Holds one purchasable good as plain fields with getters and setters: its name, local price,
 * update time, shelf flag, a list of priced attribute options and a list of start times to choose
 * from. Both nested beans are Serializable as well, so the whole object graph can be written out
 * in one piece, for example as an Intent extra. Any element type added to either list must also be
 * Serializable, or writing the object fails at runtime.
 */
package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * The good of a plan (read by ChooseCourseActivity and BeforeChooseBuyActivity under "goodInfo"). undercarriage 1 means the good was taken down.
 */
public class PayGoodInfo implements Serializable {

    private String goodName;
    /**
     * A double price, so sums built from it carry binary rounding: 0.1 plus 0.2 gives
     * 0.30000000000000004. No currency or unit is fixed in this class.
     */
    private double localprice;
    private long updateTime;
    private int undercarriage;
    /**
     * No default list is created, so this is null until a setter or a deserializer fills it.
     * Callers must check for null before iterating.
     */
    private List<GoodAttrsesBean> goodAttrses;
    /**
     * Same as goodAttrses: null until set. Each entry wraps a single string.
     */
    private List<LearnStartTimeBean> learnStartTime;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public double getLocalprice() {
        return localprice;
    }

    public void setLocalprice(double localprice) {
        this.localprice = localprice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUndercarriage() {
        return undercarriage;
    }

    public void setUndercarriage(int undercarriage) {
        this.undercarriage = undercarriage;
    }

    public List<GoodAttrsesBean> getGoodAttrses() {
        return goodAttrses;
    }

    public void setGoodAttrses(List<GoodAttrsesBean> goodAttrses) {
        this.goodAttrses = goodAttrses;
    }

    public List<LearnStartTimeBean> getLearnStartTime() {
        return learnStartTime;
    }

    public void setLearnStartTime(List<LearnStartTimeBean> learnStartTime) {
        this.learnStartTime = learnStartTime;
    }

    /**
     * One option of the good. Each option has its own id, its own text value and its own double
     * price.
     */
    public static class GoodAttrsesBean implements Serializable {

        private int attrId;
        private String attrValue;
        private double attrPrice;

        public int getAttrId() {
            return attrId;
        }

        public void setAttrId(int attrId) {
            this.attrId = attrId;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }

        public double getAttrPrice() {
            return attrPrice;
        }

        public void setAttrPrice(double attrPrice) {
            this.attrPrice = attrPrice;
        }
    }

    /**
     * Holds one start time exactly as received. No parsing happens here, so the string's format is
     * whatever the source sends.
     */
    public static class LearnStartTimeBean implements Serializable {

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
