/*
 * Runs every scroll for mDuration. Both startScroll overloads call the five-argument parent method
 * with it, so any duration the caller passes is replaced.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 翻页动画用的 Scroller，翻页时长可以设置（毫秒）。
 */
public class ViewPagerScroller extends Scroller {
	/**
	 * 500 ms until setDuration changes it.
	 */
	private int mDuration = 500;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Read only when a scroll starts, so a scroll already running keeps its duration.
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
