/*
 * Supplies MaskedImage with a mask bitmap: an anti-aliased black oval filling the view bounds. It
 * is a true circle only when width and height are equal.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// The mask uses the current size, so the view must already be laid out; a zero width or
		// height makes Bitmap.createBitmap throw.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float diameter = getWidth();
		canvas.drawOval(new RectF(0, 0, diameter, getHeight()), paint);

		return mask;
	}

}
