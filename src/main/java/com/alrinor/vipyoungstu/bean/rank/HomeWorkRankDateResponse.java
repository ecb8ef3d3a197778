/*
 * One selectable date entry in the homework ranking list. It holds a week label, a job id, the
 * date text to show, a start date, a selection flag and whether the entry is homework. All values
 * are plain fields with no checks, so callers flip the selection flag themselves when the choice
 * changes.
 */
package com.alrinor.vipyoungstu.bean.rank;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 作业排行榜日期选择
 **/

public class HomeWorkRankDateResponse extends BaseResponse {
    private boolean isSelect;//选中状态
    private String week;
    private String jobId;
    //显示日期
    private String showDate;
    //开始时间
    private String startDate;
    /**
     * The setter accepts any int, not only the 0 and 1 described beside the field.
     */
    private int isJob;//0非作业 1是作业

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The accessors drop the is prefix of the field, so bean-style tools see a property named
     * select while the field itself is named isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getIsJob() {
        return isJob;
    }

    public void setIsJob(int isJob) {
        this.isJob = isJob;
    }
}
