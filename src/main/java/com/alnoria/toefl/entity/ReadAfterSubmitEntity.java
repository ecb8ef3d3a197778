/*
 * Serializable holder for one result record: private fields exposed through paired getters and
 * setters with no checks or conversions, so values come back exactly as set, null included. The
 * ResultMessages list is stored and returned as the same reference, so changes made to a list
 * obtained from the getter are seen by every holder of this object.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class ReadAfterSubmitEntity implements Serializable {

    /**
     * An int rather than a boolean; no method here interprets its values.
     */
    private int isRewardCoupon;
    private int nextGroupLevel;
    private int nextUnitId;
    private int nextUnitSeq;
    private int groupLevel;
    private String nextAudioUrl;
    /**
     * avgSpeed and rate are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String avgSpeed;
    private String rate;
    private List<ResultMessages> resultMessages;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getIsRewardCoupon() {
        return isRewardCoupon;
    }

    public void setIsRewardCoupon(int isRewardCoupon) {
        this.isRewardCoupon = isRewardCoupon;
    }

    public String getNextAudioUrl() {
        return nextAudioUrl;
    }

    public void setNextAudioUrl(String nextAudioUrl) {
        this.nextAudioUrl = nextAudioUrl;
    }

    public int getNextGroupLevel() {
        return nextGroupLevel;
    }

    public void setNextGroupLevel(int nextGroupLevel) {
        this.nextGroupLevel = nextGroupLevel;
    }

    public int getNextUnitId() {
        return nextUnitId;
    }

    public void setNextUnitId(int nextUnitId) {
        this.nextUnitId = nextUnitId;
    }

    public int getNextUnitSeq() {
        return nextUnitSeq;
    }

    public void setNextUnitSeq(int nextUnitSeq) {
        this.nextUnitSeq = nextUnitSeq;
    }

    public List<ResultMessages> getResultMessages() {
        return resultMessages;
    }

    public void setResultMessages(List<ResultMessages> resultMessages) {
        this.resultMessages = resultMessages;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }
}
