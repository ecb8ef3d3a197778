/*
 * Draws a picture fitted to a centred square inside the padding, with a progress arc over its edge
 * that starts at twelve o'clock and runs clockwise. setPercent, setBackGroundId and setColor each
 * store a value and call invalidate, and onDraw reads the image, the percent and arcPaint again on
 * every frame. The shorter constructors pass through to the three-argument one, which sets the arc
 * paint to stroke only, with its default colour and width.
 */
package com.example.recordview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round record/play button: draws its image (setBackGroundId) and, around it, an arc for the
 * progress (setPercent, 0 to 1) in the colour set by setColor.
 */
public class RecordView extends View {
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private Drawable image;
	private float percent;

	public RecordView(Context context) {
		this(context, null);
	}

	public RecordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.parseColor("#00b551"));
		// The width is 4 dp turned into pixels by the screen density, so 12 px at density 3.
		arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	/** Progress shown by the arc, from 0 (none) to 1 (full circle). */
	public void setPercent(float percent) {
		// Out-of-range values are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
		this.percent = Math.max(0f, Math.min(1f, percent));
		invalidate();
	}

	public float getPercent() {
		return percent;
	}

	/** Image drawn inside the arc. */
	public void setBackGroundId(int resId) {
		// A resource id of 0 removes the image instead of loading a drawable.
		image = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	/**
	 * Passes straight to setBackGroundId, so both spellings give the same result.
	 */
	public void setBackGroudId(int resId) {
		setBackGroundId(resId);
	}

	/** Colour of the progress arc. */
	public void setColor(int color) {
		arcPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The square side is the shorter side of the content area, centred along the longer side.
		// For example, 200x100 with no padding gives size 100, left 50 and top 0.
		int size = Math.min(w, h);
		int left = getPaddingLeft() + (w - size) / 2;
		int top = getPaddingTop() + (h - size) / 2;
		if (image != null) {
			image.setBounds(left, top, left + size, top + size);
			image.draw(canvas);
		}
		// At zero progress no arc is drawn.
		if (percent > 0f) {
			// Insetting the oval by half the stroke keeps the whole stroke inside the square, so
			// its outer half is not clipped at the view edge.
			float half = arcPaint.getStrokeWidth() / 2;
			arcRect.set(left + half, top + half, left + size - half, top + size - half);
			// Angle -90 is the top of the circle. At 0.25 the sweep is 90 degrees, a quarter turn
			// clockwise. Passing false for useCenter draws only the rim, not a pie slice.
			canvas.drawArc(arcRect, -90, 360 * percent, false, arcPaint);
		}
	}
}
