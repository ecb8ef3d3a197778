package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Canvas;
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int percent = (int) (100f * getProgress() / getMax());
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(roundProgressColor);
		paint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
		canvas.drawText(percent + "%", getWidth() / 2f, baseline, paint);
	}
}
