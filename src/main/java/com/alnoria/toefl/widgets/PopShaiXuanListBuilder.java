/*
 * Builds a popup from pop_shaixuan_list once and hands back the same window on every createPop
 * call, dismissing it first if it is showing; its arguments are not read. confirm dismisses the
 * window and passes its arguments to the callback, and onClick sends a clicked view's id through
 * confirm.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.alnoria.toefl.R;

/**
 * 到底层pop实现的构造
 */
public class PopShaiXuanListBuilder extends PopBuilder implements IConfirmView,View.OnClickListener {

    private IConfirmView callBack;// 点击确定回调
    private MyPopupWindow myPopupWindow;

    public PopShaiXuanListBuilder(Context context, IConfirmView callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public MyPopupWindow createPop(Object... objects) {
        if (myPopupWindow == null) {

            View view = View.inflate(context, R.layout.pop_shaixuan_list, null);

            myPopupWindow = new MyPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            myPopupWindow.setOutsideTouchable(true);
            // A background plus outside touchability lets a touch outside the popup dismiss it.
            myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // 显示之前，先做处理
        if (myPopupWindow.isShowing()) {
            myPopupWindow.dismiss();
        }

        return myPopupWindow;
    }

    @Override
    public void confirm(Object... args) {
        if (myPopupWindow != null) {
            myPopupWindow.dismiss();
        }
        if (callBack != null) {
            callBack.confirm(args);
        }
    }

    @Override
    public void onClick(View v) {
        // The int id is boxed into a one-element array, so the callback receives it as args[0].
        confirm(v.getId());
    }

}
