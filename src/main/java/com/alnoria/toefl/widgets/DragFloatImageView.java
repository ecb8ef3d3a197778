/*
 * Makes an ImageView that can be dragged around inside its parent. ACTION_DOWN records the start
 * point. Moves beyond the system touch slop switch the view into dragging, and from then on each
 * step shifts the view. ACTION_UP counts as a click only if no drag began. The view consumes down,
 * move, up and cancel events itself.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 悬浮按钮：可以在父布局内拖动，松手后停在原地；没有拖动时算作点击。
 */
public class DragFloatImageView extends ImageView {
	private final int touchSlop;
	private float downRawX;
	private float downRawY;
	private float lastRawX;
	private float lastRawY;
	private boolean dragging;

	public DragFloatImageView(Context context) {
		this(context, null);
	}

	public DragFloatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because coordinates relative to the view would
				// change as the view itself moves.
				downRawX = lastRawX = event.getRawX();
				downRawY = lastRawY = event.getRawY();
				dragging = false;
				setPressed(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop
						|| Math.abs(event.getRawY() - downRawY) > touchSlop)) {
					dragging = true;
					setPressed(false);
				}
				if (dragging) {
					moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
				}
				// The last point is tracked even before the slop is passed, so the view follows
				// from where the drag was detected and does not jump by the slop distance.
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				return true;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				if (!dragging) {
					performClick();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/** 在父布局范围内移动 */
	private void moveBy(float dx, float dy) {
		View parent = (View) getParent();
		if (parent == null) {
			return;
		}
		// The position is clamped to the parent's bounds. With a parent 300 wide, a view 60 wide
		// at x = 250 and dx = 20, x becomes min(270, 240) = 240. A view wider than its parent
		// stays at 0.
		float x = Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth()));
		float y = Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight()));
		setX(x);
		setY(y);
	}
}
