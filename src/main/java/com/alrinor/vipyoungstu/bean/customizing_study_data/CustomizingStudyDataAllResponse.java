/*
 * Wraps the whole customized-study schedule: a list of per-day entries, a study-day count and a
 * time description string. studyDayCount is stored separately and is not derived from days. The
 * two can therefore differ, and days stays null when never set.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

public class CustomizingStudyDataAllResponse extends BaseResponse {

    private List<CustomizingStudyDataResponse> days;
    private int studyDayCount;
    private String timeDesc;

    public List<CustomizingStudyDataResponse> getDays() {
        return days;
    }

    public void setDays(List<CustomizingStudyDataResponse> days) {
        this.days = days;
    }

    public int getStudyDayCount() {
        return studyDayCount;
    }

    public void setStudyDayCount(int studyDayCount) {
        this.studyDayCount = studyDayCount;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }


}
