/*
 * Dialog that shows the month grid from CalenderPopup.monthView for the date read when the dialog
 * is built; touching outside closes it.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog.calendar;

import android.app.Dialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 日历的对话框形式：内容与 CalenderPopup 相同（本月日期），点外面关闭
 */
public class CalenderDialog extends Dialog {

    public CalenderDialog(Context context) {
        super(context);
        setContentView(CalenderPopup.monthView(context, Calendar.getInstance()));
        setCanceledOnTouchOutside(true);
    }
}
