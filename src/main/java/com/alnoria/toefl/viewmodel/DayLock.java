/*
 * Per-day entry in PlanData's dayLock list, holding the day's id, number, name, completion
 * percent, a lockedNew value and an optional nested reason; all fields are plain values set
 * through setters with no checks.
 */
package com.alnoria.toefl.viewmodel;

public class DayLock {
    private int lockedNew;
    private int dayId;
    private int dayNumber;
    private LockedReasonBean lockedReason;
    private String dayName;
    private int donePercent;

    public int getLockedNew() {
        return lockedNew;
    }

    public void setLockedNew(int lockedNew) {
        this.lockedNew = lockedNew;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    /**
     * Null until setLockedReason is called, so check it before reading getMessage.
     */
    public LockedReasonBean getLockedReason() {
        return lockedReason;
    }

    public void setLockedReason(LockedReasonBean lockedReason) {
        this.lockedReason = lockedReason;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public int getDonePercent() {
        return donePercent;
    }

    public void setDonePercent(int donePercent) {
        this.donePercent = donePercent;
    }

    /**
     * Wraps only the message text of the day's lock reason.
     */
    public static class LockedReasonBean {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
