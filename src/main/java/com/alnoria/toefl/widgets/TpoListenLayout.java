/*
 * Animates the first child's height between zero and the space the other children leave.
 * smoothSlideTo converts the clamped offset to a pixel target from the current laid-out heights,
 * then animates the first child's layout height toward it.
 */
package com.alnoria.toefl.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 听力页的上下两栏：第一个子 View（上栏）的高度可以在 0 与全部之间滑动，
 * smoothSlideTo(0) 收起上栏，smoothSlideTo(1) 展开上栏，中间值按比例。其余子 View 排在下面。
 */
public class TpoListenLayout extends LinearLayout {
	private static final long SLIDE_DURATION = 300;
	private ValueAnimator animator;

	public TpoListenLayout(Context context) {
		this(context, null);
	}

	public TpoListenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 把上栏平滑地滑到 slideOffset（0 到 1）处 */
	public void smoothSlideTo(float slideOffset) {
		if (getChildCount() < 2) {
			return;
		}
		final View top = getChildAt(0);
		int othersHeight = 0;
		for (int i = 1; i < getChildCount(); i++) {
			othersHeight += getChildAt(i).getHeight();
		}
		// With height 1000, no padding and other children totalling 400, range is 600, so offset
		// 0.5 targets 300 px. Before layout every height is 0, so the target is 0.
		int range = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - othersHeight);
		int target = (int) (range * Math.max(0f, Math.min(1f, slideOffset)));
		if (animator != null) {
			// A running slide is cancelled first so two animators never write the same height.
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(top.getHeight(), target);
		animator.setDuration(SLIDE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LayoutParams lp = (LayoutParams) top.getLayoutParams();
				lp.height = (Integer) animation.getAnimatedValue();
				// Weight is cleared so LinearLayout uses the fixed height instead of sharing spare
				// space by weight.
				lp.weight = 0;
				top.setLayoutParams(lp);
			}
		});
		animator.start();
	}
}
