/*
 * Draws the image clipped to the largest circle centered in the view. Each onDraw rebuilds a
 * circular path from the current size, clips the canvas to it, lets ImageView draw inside it, then
 * restores the canvas so the clip does not affect later drawing.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（如头像）：图片按 View 的内切圆裁剪。
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 100 view gives radius 50 centered at (100, 50).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// addCircle appends to the path, so the reused path is emptied first; otherwise circles
		// from earlier sizes would widen the clip.
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
