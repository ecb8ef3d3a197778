package com.alnoria.toefl.utils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 题目翻页用的 ViewPager
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 翻页监听
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
