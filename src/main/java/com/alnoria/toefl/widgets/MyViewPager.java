/*
 * Lets a caller switch off swipe paging with setScrollble(false). Both touch overrides then return
 * false without handing the event to ViewPager, so drags neither page nor get intercepted from
 * child views.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 可以关闭手势翻页（setScrollble(false)），此时只能用 setCurrentItem 翻页。
 */
public class MyViewPager extends ViewPager {
	private boolean scrollble = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	public boolean isScrollble() {
		return scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble && super.onTouchEvent(ev);
	}
}
