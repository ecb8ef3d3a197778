/*
 * Builds a month grid of TextViews and shows it in a PopupWindow under an anchor view. monthView
 * stacks a title, a weekday row from WEEK and one row per week, and CalenderDialog reuses it. row
 * makes each of those rows out of equal-width cells. The date is read once, when the popup is
 * constructed.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 作业排行页面标题下的日历弹窗：显示本月的日期，宽度与排行卡片相同，点外面关闭
 */
public class CalenderPopup extends PopupWindow {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public CalenderPopup(Context context, int width) {
        super(context);
        setContentView(monthView(context, Calendar.getInstance()));
        // A width of zero or less, such as a view reports before it is laid out, falls back to
        // MATCH_PARENT.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because it is focusable, outside-touchable and has a background, the popup closes when
        // the user taps outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 显示在 anchor 的正下方
     */
    public void showPopWin(View anchor) {
        // A call while the popup is shown closes it instead, so the same anchor click toggles it.
        if (isShowing()) {
            dismiss();
            return;
        }
        showAsDropDown(anchor);
    }

    /**
     * 一个月的日历：年月标题，星期行，再按周排的日期，今天加粗变色
     */
    static View monthView(Context context, Calendar today) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月");
        root.addView(title);
        root.addView(row(context, WEEK));

        // Works on a copy so the caller's Calendar is not moved to the first of the month.
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before day 1, with weeks starting on Sunday: a month starting on Wednesday
        // has DAY_OF_WEEK 4, so offset is 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int todayIndex = today.get(Calendar.DAY_OF_MONTH);
        String[] cells = new String[7];
        // i runs over the blank cells and then the days, and a row is emitted after every 7 cells
        // and after the last day. For example, offset 3 and 31 days give 34 cells, with rows
        // ending at i = 6, 13, 20, 27 and 33.
        for (int i = 0; i < offset + days; i++) {
            cells[i % 7] = i < offset ? "" : String.valueOf(i - offset + 1);
            if (i % 7 == 6 || i == offset + days - 1) {
                LinearLayout week = row(context, cells);
                // Today is cell todayIndex + offset - 1. On the 10th with offset 3 that is 12,
                // which falls in the row covering 7..13, so column 12 % 7 = 5 is coloured.
                if (todayIndex + offset - 1 >= i - i % 7 && todayIndex + offset - 1 <= i) {
                    TextView todayCell = (TextView) week.getChildAt((todayIndex + offset - 1) % 7);
                    todayCell.setTextColor(Color.RED);
                }
                root.addView(week);
                // A fresh array leaves the tail of the last row null, and row shows null as an
                // empty cell.
                cells = new String[7];
            }
        }
        return root;
    }

    private static LinearLayout row(Context context, String[] texts) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String text : texts) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(text == null ? "" : text);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
