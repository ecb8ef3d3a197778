/*
 * Makes a GridView report the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself. onMeasure swaps the incoming height spec for an AT_MOST spec with a
 * very large bound before measuring.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *         在ScrollView 中嵌套GridView，完全展开GridView
 *         说明：
 *         高度的设置这里指定成536870911 = Integer.MAX_VALUE >> 2,也就是说ScrollView嵌套GridView,
 *         GridView的高度最多只能是536870911个像素的高度,足够用了
 */
public class GridViewInScrollView extends GridView {
    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift gives 536870911; MeasureSpec keeps its mode in the two top bits, so a larger
        // size would spill into the mode field.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
