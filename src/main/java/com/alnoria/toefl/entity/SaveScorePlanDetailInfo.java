/*
 * Describes one plan for display, filled either field by field through the empty constructor or
 * all at once through the long one. The three format methods turn stored timestamps into text
 * through TimeUtil.formatDate and return "" when no time is set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.utils.TimeUtil;

import java.util.Date;

/**
 * 高分计划详情
 */
public class SaveScorePlanDetailInfo {
    public int planId;
    public int userPlanId;
    public int planTypeId;
    public int planStatus;
    public String planName;
    public String planComment;
    public int bfType;
    /**
     * startDate, endDate and finishTime are passed to new Date(long), so they are milliseconds
     * since the epoch; a value of 0 or less counts as unset.
     */
    public long startDate;
    public long endDate;
    public int openDate;
    public int currentDateSeq;
    /**
     * Boxed so that a missing finish time can be null; formatFinishDate checks for null before
     * unboxing.
     */
    public Long finishTime;
    public String percent;
    public int progressStatus;// 该planId的完成状态
    public int currentModuleType;// 当前模块类型
    public int isAlert; // 给提示框

    public int productId;
    public int amount;// 物品的钱
    public int surDate;// 剩余天数

    public SaveScorePlanDetailInfo() {
    }

    /**
     * productId, amount and surDate are not parameters and stay 0 unless assigned later.
     * currentDateSeq comes before openDate here, unlike the field order, so positional calls must
     * follow this order.
     */
    public SaveScorePlanDetailInfo(int planId, int userPlanId, int planTypeId, int planStatus, String planName, String planComment, int bfType, long startDate, long endDate,
                                   int currentDateSeq, int openDate, String percent, int progressStatus, int currentModuleType, Long finishTime, int isAlert) {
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
        this.percent = percent;
        this.progressStatus = progressStatus;
        this.currentModuleType = currentModuleType;
        this.finishTime = finishTime;
        this.isAlert = isAlert;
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
