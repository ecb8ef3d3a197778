/*
 * A RelativeLayout that turns on custom child drawing order; getChildDrawingOrder returns the
 * index itself for positions 0 to 2 and hands later positions to the default.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义子view的绘制顺序
 */
public class MyLinearLayout extends RelativeLayout {
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true); // 开启自定义绘制顺序
    }


    //主要操作是定义子view的绘制顺序
    //childCount就是子view总数，i是当前绘制的序号
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Each position maps to the child with the same index, so children draw in index order.
        if (i == 0) {
            return 0;
        } else if (i == 1) {
            return 1;
        } else if (i == 2) {
            return 2;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

}
