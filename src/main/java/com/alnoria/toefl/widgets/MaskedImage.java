/*
 * Draws the ImageView content into an offscreen layer, then draws the bitmap from createMask over
 * it. Only pixels under the mask's opaque areas remain. The mask is built on the first draw that
 * has a drawable and a non-zero size, then cached. onSizeChanged recycles it, so the next draw
 * calls createMask for the new size.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to the shape drawn by createMask (opaque where the picture shows).
 * The mask is made again when the size changes.
 */
public abstract class MaskedImage extends ImageView {
	/**
	 * DST_IN keeps the image already drawn and multiplies its alpha by the mask's alpha. The
	 * mask's colours are ignored.
	 */
	private static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap mask;
	private Paint paint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mask != null) {
			mask.recycle();
			mask = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With no drawable or a zero size nothing is drawn and createMask is not called.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);
			paint.setXfermode(MASK_XFERMODE);
		}
		if (mask == null) {
			mask = createMask();
		}
		// The separate layer keeps DST_IN from cutting into what lies behind the view.
		// restoreToCount blends the masked result back onto the canvas.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		// The mask is drawn unscaled at the top-left corner, so only the area its bitmap covers
		// can show the image.
		canvas.drawBitmap(mask, 0, 0, paint);
		canvas.restoreToCount(saveCount);
	}
}
