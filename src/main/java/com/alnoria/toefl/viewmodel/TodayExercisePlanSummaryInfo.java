/*
 * Pairs a module name with a count for a summary line; count is a String, so callers pass
 * ready-to-show text.
 */
package com.alnoria.toefl.viewmodel;

public class TodayExercisePlanSummaryInfo {
    public String moduleName;
    public String count;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The only constructor requires both values up front.
     */
    public TodayExercisePlanSummaryInfo(String moduleName, String count) {
        this.moduleName = moduleName;
        this.count = count;
    }
}
