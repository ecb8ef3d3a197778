/*
 * Holds one day of the homework calendar, returned as a list by ApiImp.getHomeWorkCalendar.
 * startDate, showDate and isJob come from the server, while week and select are left for the list
 * to fill in and toggle.
 */
package com.alrinor.vipyoungstu.bean.home_work;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 作业日历的一天
 */
public class GetHomeWorkCalendarResponse extends BaseResponse {

    /**
     * yyyy-MM-dd
     */
    private String startDate;
    /**
     * 显示的日期
     */
    private String showDate;
    /**
     * 这天的作业状态，3 为没有作业
     */
    private int isJob;
    /**
     * 星期（列表显示时算出）
     */
    private String week;
    /**
     * 是否选中
     */
    private boolean select;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     * Compare this with 3 to find a day with no homework. This class gives no meaning to any other
     * value.
     */
    public int getIsJob() {
        return isJob;
    }

    public void setIsJob(int isJob) {
        this.isJob = isJob;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
