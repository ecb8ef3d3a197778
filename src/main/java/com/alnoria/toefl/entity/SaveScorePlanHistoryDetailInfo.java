/*
 * Describes one module entry in a plan's history, with a status code that drives both the lock
 * check and the status label.
 */
package com.alnoria.toefl.entity;

public class SaveScorePlanHistoryDetailInfo {
    /**
     * 模块类型
     */
    public int moduleType;
    public String moduleName;
    public String moduleRange;

    public int dateSeq;
    public int status; // 模块的状态 -1锁定  1表示进行中 3表示完成
    /**
     * 模块完成的时间
     */
    public long finishTime;
    public int userPlanId;

    public boolean isLocked() {
        return status == -1;
    }

    public static String getStatusName(int status) {
        String name = "";
        switch (status) {
        case -1:
            name = "未解锁";
            break;
        case 1:
            name = "进行中";
            break;
        case 3:
            name = "已完成";
            break;
        }
        // Codes other than -1, 1 and 3, e.g. 2, return "".
        return name;
    }

}
