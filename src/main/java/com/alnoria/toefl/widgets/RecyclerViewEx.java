/*
 * Keeps horizontal swipes inside this list while it sits in a vertically scrolling parent. On
 * finger down it records the touch point and asks the parent not to intercept. On a move whose
 * vertical travel from that point exceeds the horizontal travel, it lets the parent intercept
 * again. Every event then goes through the normal RecyclerView dispatch.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可竖向滑动的列表里的横向 RecyclerView：横向滑动时不让父布局拦截触摸。
 */
public class RecyclerViewEx extends RecyclerView {
	/**
	 * Finger-down position in this view's coordinates, the reference point for every move of the
	 * same gesture.
	 */
	private float downX;
	private float downY;

	public RecyclerViewEx(Context context) {
		super(context);
	}

	public RecyclerViewEx(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerViewEx(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// 竖向为主的滑动交给父布局
				if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
					// Ties stay with the list. A move from (100, 100) to (110, 130) is 30 down
					// against 10 across and releases the parent, while 20 down and 20 across does
					// not.
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
