/*
 * Holds a unit result's completion and level values, a reward flag, a url, the next date, unit and
 * module position, the start date, and the plan's title and id. It shares the completion, level,
 * speed, next-position and start-date fields with GrammarBaoResult.ResultEntity. The two types are
 * unrelated, so values must be copied field by field.
 */
package com.alnoria.toefl.entity;

/**
 * Serializable without a serialVersionUID, so Java derives one from the fields and any field
 * change alters it.
 */
public class BFVocabularyResultDetailEntity implements java.io.Serializable {
    private int groupLevel;
    private int completeStatus;
    /**
     * Text, not a number; parse it before arithmetic.
     */
    private String avgSpeed;
    private int isRewardCoupon;
    private String url;
    /**
     * Like the other int fields, these default to 0, so 0 cannot be told apart from an unset
     * position.
     */
    private int nextDateSeq;
    private int nextUnitId;
    private int nextModuleType;
    private int nextUnitSeq;
    private int startDate;
    /**
     * Title and id are independent; nothing ties planTitle to userPlanId.
     */
    private String planTitle;
    private int userPlanId;

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNextDateSeq() {
        return nextDateSeq;
    }

    public void setNextDateSeq(int nextDateSeq) {
        this.nextDateSeq = nextDateSeq;
    }

    public int getNextUnitId() {
        return nextUnitId;
    }

    public void setNextUnitId(int nextUnitId) {
        this.nextUnitId = nextUnitId;
    }

    public int getNextModuleType() {
        return nextModuleType;
    }

    public void setNextModuleType(int nextModuleType) {
        this.nextModuleType = nextModuleType;
    }

    public int getNextUnitSeq() {
        return nextUnitSeq;
    }

    public void setNextUnitSeq(int nextUnitSeq) {
        this.nextUnitSeq = nextUnitSeq;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public int getUserPlanId() {
        return userPlanId;
    }

    public void setUserPlanId(int userPlanId) {
        this.userPlanId = userPlanId;
    }
}
