/*
 * Adds a centered whole-number percentage in the arc color. When active is false, onDraw swaps the
 * arc color to gray for one draw, so the arc and the text turn gray together.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带百分比文字的圆形进度条，如下载进度：中间显示 "45%"。
 */
public class RoundProgressBarText extends RoundProgressBar {

	public RoundProgressBarText(Context context) {
		super(context);
	}

	public RoundProgressBarText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBarText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 进行中（如下载中）用彩色，等待或暂停时圆弧和文字变灰 */
	private volatile boolean active = true;

	/** 设置进度，active 为 false 时（等待、暂停）整体显示为灰色 */
	public synchronized void setProgress(int progress, boolean active) {
		this.active = active;
		setProgress(progress);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int progressColor = roundProgressColor;
		if (!active) {
			roundProgressColor = Color.GRAY;
		}
		super.onDraw(canvas);
		// Truncates: 449 of 1000 gives 44.9, shown as 44%.
		int percent = (int) (100f * getProgress() / getMax());
		// The paint is shared with the ring. super.onDraw sets STROKE again on every frame, so
		// FILL for the text does not carry over.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(roundProgressColor);
		paint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Centers the glyphs vertically. Ascent is negative and descent positive, so ascent -20
		// and descent 5 put the baseline 7.5 px below the middle.
		float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
		canvas.drawText(percent + "%", getWidth() / 2f, baseline, paint);
		// Restores the real color so the gray ends once active is true again.
		roundProgressColor = progressColor;
	}
}
