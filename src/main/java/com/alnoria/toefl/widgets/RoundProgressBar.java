/*
 * Draws a gray ring, and over it a clockwise arc that starts at twelve o'clock and sweeps
 * progress/max of a full turn. The getters and setters hold the instance lock and both fields are
 * volatile. setProgress requests the redraw with postInvalidate, so progress may be set off the UI
 * thread while onDraw reads current values on the UI thread.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上用彩色圆弧表示 progress / max。
 * setProgress 可以在非 UI 线程调用（播放计时器里更新）。
 */
public class RoundProgressBar extends View {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	protected int roundColor = Color.parseColor("#dddddd");
	protected int roundProgressColor = Color.parseColor("#00b551");
	protected float roundWidth;
	/**
	 * Stays at least 1 because setMax ignores zero and negative values, which keeps the division
	 * in onDraw defined.
	 */
	private volatile int max = 100;
	private volatile int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A 3 dp stroke converted to pixels; every constructor reaches this line through the
		// chain.
		roundWidth = 3 * getResources().getDisplayMetrics().density;
	}

	public synchronized int getMax() {
		return max;
	}

	/** 最大进度，必须大于 0 */
	public synchronized void setMax(int max) {
		if (max > 0) {
			this.max = max;
		}
	}

	public synchronized int getProgress() {
		return progress;
	}

	/** 设置进度，超出 [0, max] 的值按边界算 */
	public synchronized void setProgress(int progress) {
		// With max 100, a value of 150 is stored as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = Math.min(getWidth(), getHeight()) / 2f;
		// The stroke is centered on the circle, so the radius is pulled in by half its width. A
		// 100 px view with a 6 px stroke gives radius 47 and paints from 44 to 50 px out, inside
		// the bounds.
		float radius = center - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
		// The sweep is a float, so 1 of 7 draws about 51.4 degrees and 25 of 100 draws 90.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
