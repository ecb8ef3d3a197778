/*
 * Draws the image through a circular clip centred in the view, with the shorter side as diameter,
 * and can draw a stroke ring on top. The stroke paint starts as white and 2 dp wide. The setters
 * only change state and ask for a redraw, and onDraw rebuilds the circle each time from the
 * current size.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，可以加一圈描边（setShowStroke），描边颜色由 setColor 设置。
 */
public class CustomImageView extends ImageView {
	private final Path clipPath = new Path();
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean showStroke;

	public CustomImageView(Context context) {
		super(context);
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** 描边颜色 */
	public void setColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setShowStroke(boolean showStroke) {
		this.showStroke = showStroke;
		invalidate();
	}

	/** 图片换了之后重新按圆形绘制 */
	public void initImage() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In a 100 x 80 view the radius is 40, so the image shows as a circle 80 across centred at
		// (50, 40).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// The clip is saved and restored around the image only, so the ring drawn afterwards is
		// not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (showStroke) {
			// The ring is pulled in by half the stroke width so that its outer edge meets the clip
			// edge. At density 2 the stroke is 4 px wide, so a radius of 40 is drawn at 38 and
			// covers 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
		}
	}
}
