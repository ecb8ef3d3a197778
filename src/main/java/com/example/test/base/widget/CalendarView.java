/*
 * Draws one month as a weekday header row above six week rows, each cell width/7 by height/7.
 * mMonth holds day 1 of the month shown. onDraw and dateAt both work out day 1's column from it,
 * so drawing and hit testing agree. A tap is mapped to a date by dateAt, then select updates the
 * single selection or the range, redraws and calls the listener. setSelectMore only switches the
 * mode and leaves any stored selection in place.
 */
package com.example.test.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月历：7 列 6 行，点击日期选中并回调；多选模式下依次点两天得到一个区间。
 */
public class CalendarView extends View {

    /**
     * Index 0 is Sunday, matching the DAY_OF_WEEK - 1 offset used for the grid.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 点击日期回调：单选时 startDate、endDate 为 null
     */
    public interface OnItemClickListener {
        void OnItemClick(Date startDate, Date endDate, Date selectDate);
    }

    /**
     * Every date built from clones of this calendar keeps the time of day of the last
     * setCalendarData call.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSelectMore;
    private Date mSelectDate;
    private Date mRangeStart;
    private Date mRangeEnd;
    private OnItemClickListener mListener;
    private float mDownX;
    private float mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setCalendarData(new Date());
    }

    /**
     * 显示 date 所在的月份
     */
    public void setCalendarData(Date date) {
        mMonth.setTime(date);
        // Moving to day 1 is required because the weekday of mMonth is used as the column of the
        // first day.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    public boolean isSelectMore() {
        return mSelectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 上一个月，返回 "yyyy-MM"
     */
    public String clickLeftMonth() {
        mMonth.add(Calendar.MONTH, -1);
        invalidate();
        return monthString();
    }

    /**
     * 下一个月，返回 "yyyy-MM"
     */
    public String clickRightMonth() {
        mMonth.add(Calendar.MONTH, 1);
        invalidate();
        return monthString();
    }

    private String monthString() {
        // Gives the year and two-digit month joined by a hyphen.
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(mMonth.getTime());
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // The height is split into seven because there is one header row plus six week rows.
        return getHeight() / 7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = cellWidth();
        float h = cellHeight();
        // Text is 40% of the cell height. The baseline at 0.65 of the cell places it roughly in
        // the middle vertically.
        mPaint.setTextSize(h * 0.4f);
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], w * i + w / 2, h * 0.65f, mPaint);
        }
        Calendar day = (Calendar) mMonth.clone();
        // DAY_OF_WEEK is 1 for Sunday, so offset counts the blank cells before day 1. A month
        // starting on a Wednesday (4) has offset 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            // With offset 3, day 10 gets index 12, which is column 5 of week row 1. The +1 on the
            // row skips the header. The largest index, 6 + 31 - 1 = 36, falls in week row 5, so
            // six rows always fit.
            int index = offset + d - 1;
            float cx = w * (index % 7) + w / 2;
            float cy = h * (index / 7 + 1) + h * 0.65f;
            mPaint.setColor(isSelected(day.getTime()) ? Color.RED : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy, mPaint);
        }
    }

    private boolean isSelected(Date date) {
        // In range mode, days from the start to the end inclusive are highlighted. Until an end is
        // picked, only the start day is highlighted.
        if (mSelectMore && mRangeStart != null) {
            Date end = mRangeEnd != null ? mRangeEnd : mRangeStart;
            return !date.before(mRangeStart) && !date.after(end);
        }
        return mSelectDate != null && sameDay(mSelectDate, date);
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Compares calendar days only, so different times on the same day still match.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for the down event is what makes the view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The date comes from where the finger went down, not from where it lifted.
            Date date = dateAt(mDownX, mDownY);
            if (date != null) {
                select(date);
            }
            // performClick runs on every up, even on a blank cell, so click listeners and
            // accessibility services see the tap.
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Date dateAt(float x, float y) {
        // The -1 removes the header row. A touch in the header gives row -1, and so returns null.
        int row = (int) (y / cellHeight()) - 1;
        int col = (int) (x / cellWidth());
        // col reaches 7 only at or beyond the right edge.
        if (row < 0 || col < 0 || col > 6) {
            return null;
        }
        Calendar day = (Calendar) mMonth.clone();
        int offset = day.get(Calendar.DAY_OF_WEEK) - 1;
        // Reverses the index used in onDraw. With offset 3, week row 1 and column 5 give 7 + 5 - 3
        // + 1 = 10.
        int d = row * 7 + col - offset + 1;
        // Blank cells before day 1 or after the last day give null, so those taps select nothing.
        if (d < 1 || d > day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        day.set(Calendar.DAY_OF_MONTH, d);
        return day.getTime();
    }

    private void select(Date date) {
        // The tapped date is stored as the single selection even in range mode.
        mSelectDate = date;
        if (mSelectMore) {
            // The first tap, or any tap after a finished range, starts a new range. For example,
            // taps on 10 then 5 give a range of 5 to 10, and a third tap on 20 starts over with
            // start 20 and no end. Tapping the start again gives a one-day range.
            if (mRangeStart == null || mRangeEnd != null) {
                mRangeStart = date;
                mRangeEnd = null;
            } else if (date.before(mRangeStart)) {
                mRangeEnd = mRangeStart;
                mRangeStart = date;
            } else {
                mRangeEnd = date;
            }
        }
        invalidate();
        if (mListener != null) {
            // startDate is the stored range start. In single mode it stays null only if range mode
            // was never used. endDate is forced to null outside range mode.
            mListener.OnItemClick(mRangeStart, mSelectMore ? mRangeEnd : null, date);
        }
    }
}
