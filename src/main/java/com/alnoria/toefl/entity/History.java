/*
 * Holds one history record: module and detail strings, plus time, year, month and date kept as
 * separate fields.
 */
package com.alnoria.toefl.entity;

public class History {
    private String module;
    private String detail;
    private String month;
    /**
     * Each time field is set on its own, and setTime does not update year, month or date, so
     * callers must keep them consistent. An unset time reads 0L.
     */
    private long time;
    private int year;
    private String date;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
