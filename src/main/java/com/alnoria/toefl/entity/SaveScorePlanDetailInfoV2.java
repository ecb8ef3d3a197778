/*
 * Plan detail that adds a whole-plan lock flag with its message and has no percent or product
 * fields. Date formatting follows one rule: a timestamp of 0 or less, or a null finish time, gives
 * "" instead of a formatted date.
 */
package com.alnoria.toefl.entity;

import android.text.TextUtils;

import com.alnoria.toefl.utils.TimeUtil;

import java.util.Date;

/**
 * 高分计划详情2
 */
public class SaveScorePlanDetailInfoV2 {
    public int planId;
    public int userPlanId;
    public int planTypeId;
    public int planStatus;
    public String planName;
    public String planComment;
    public int bfType;
    /**
     * Milliseconds since the epoch, as passed to new Date(long).
     */
    public long startDate;
    public long endDate;
    public int openDate;
    public int currentDateSeq;
    public Long finishTime;
    public int progressStatus;// 该planId的完成状态
    public int currentModuleType;// 当前模块类型
    public int isAlert; // 给提示框

    public int isAllLock; // 1的话表示计划锁定
    public String lockMsg;  // 描述信息

    public SaveScorePlanDetailInfoV2() {
    }

    /**
     * isAllLock and lockMsg are not parameters, so after this constructor the plan reads as
     * unlocked with the fallback message until they are assigned. currentDateSeq precedes openDate
     * in the parameter list.
     */
    public SaveScorePlanDetailInfoV2(int planId, int userPlanId, int planTypeId, int planStatus, String planName, String planComment, int bfType, long startDate, long endDate,
                                     int currentDateSeq, int openDate, int progressStatus, int currentModuleType, Long finishTime, int isAlert) {
        super();
        this.planId = planId;
        this.userPlanId = userPlanId;
        this.planTypeId = planTypeId;
        this.planStatus = planStatus;
        this.planName = planName;
        this.planComment = planComment;
        this.bfType = bfType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.openDate = openDate;
        this.currentDateSeq = currentDateSeq;
        this.progressStatus = progressStatus;
        this.currentModuleType = currentModuleType;
        this.finishTime = finishTime;
        this.isAlert = isAlert;
    }

    public boolean getIsAllLock() {
        // Only 1 locks; 0 or any other value reads as unlocked.
        return isAllLock == 1;
    }

    public String getLockMsg() {
        // A null or empty lockMsg falls back to a fixed prompt, so a non-empty message is always
        // returned.
        return TextUtils.isEmpty(lockMsg) ? "您还没购买解锁计划，请购买之后再查看" : lockMsg;
    }

    public String formatStartDate(boolean showWeekDay) {
        if (startDate > 0)
            return TimeUtil.formatDate(new Date(startDate), showWeekDay);
        else
            return "";
    }

    public String formatEndDate(boolean showWeekDay) {
        if (endDate > 0)
            return TimeUtil.formatDate(new Date(endDate), showWeekDay);
        else
            return "";
    }

    public String formatFinishDate(boolean showWeekDay) {
        if (finishTime != null && finishTime > 0)
            return TimeUtil.formatDate(new Date(finishTime), showWeekDay);
        else
            return "";
    }
}
