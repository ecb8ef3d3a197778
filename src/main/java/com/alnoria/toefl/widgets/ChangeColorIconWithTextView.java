/*
 * Draws a tab icon and label that crossfade from a source look to a target look as setIconAlpha
 * moves between 0 and 1. The two-argument constructor reads the highlight color, the two icon
 * bitmaps, the text and the text size from XML, and measures the label once. onMeasure uses that
 * measurement to place the icon rectangle. onDraw paints the source icon and grey label at the
 * inverse opacity, then the target icon and colored label on top at the current opacity. Changing
 * the alpha only stores it and schedules a redraw.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alnoria.toefl.R;

/**
 * Tab栏渐变View
 */
public class ChangeColorIconWithTextView extends View {

	private int mColor = 0XFF39BF7B;
	private Bitmap mBitmap;
	private Bitmap mBitmapTarget;
	private Bitmap mIconBitmap;//正在渐变的icon
	private Bitmap mIconBitmap1;
	private float mAlpha = 0f;
	private Rect mIconRect;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mText = "文本";
	private int mTextSize = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 10,
			getResources().getDisplayMetrics());
	private Rect mTextBound = new Rect();
	private Paint mTextPaint;
	private Canvas mCanvas;

	public ChangeColorIconWithTextView(Context context) {
		super(context);
	}

	public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ChangeColorIconView);
		// getIndexCount covers only attributes actually set in XML, so unset ones keep the field
		// defaults. Case 0 is the color, 1 the source icon, 2 the text, 3 the text size and 4 the
		// target icon, by position within the ChangeColorIconView styleable.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
				case 0:
					mColor = a.getColor(attr, 0X39BF7B);
					break;
				case 1:
					BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(attr);
					mIconBitmap = drawable.getBitmap();
					break;
				case 2:
					mText = a.getString(attr);
					break;
				case 3:
					mTextSize = (int) a.getDimension(attr, TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
									getResources().getDisplayMetrics()));
					break;
				case 4:
					BitmapDrawable drawable1 = (BitmapDrawable) a
							.getDrawable(attr);
					mIconBitmap1 = drawable1.getBitmap();
					break;
			}
		}
		a.recycle();
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(0xff979797);
		// The label bounds are measured once here, from the final text and size, and reused by
		// onMeasure and by both text draws.
		mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 100 by 100 view, a 40 px icon and a 12 px label height give left 50-20 = 30
		// and top (100-12)/2-20 = 24. Lifting by a sixth of the label height then yields a
		// rectangle from 30,22 to 70,62.
		int iconWidth = mIconBitmap.getWidth();
		int newLeft = getMeasuredWidth() / 2 - iconWidth / 2;
		int newTop = (getMeasuredHeight() - mTextBound.height()) / 2
				- iconWidth / 2;
		mIconRect = new Rect(newLeft, newTop - mTextBound.height() / 6,
				newLeft + iconWidth, newTop + iconWidth - mTextBound.height()
						/ 6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With mAlpha 0.5 the target layers get ceil(127.5) = 128 and the source layers 127, so
		// the two opacities always sum to 255 and the crossfade keeps full coverage.
		int alpha1 = (int) Math.ceil(255 * mAlpha);
		// draw source icon Bitmap
		// 将原始图标画在底部
		mPaint.setDither(true);
		mPaint.setAlpha(255 - alpha1);
		BitmapShader shader = new BitmapShader(mIconBitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		mPaint.setShader(shader);
		canvas.drawBitmap(mIconBitmap, null, mIconRect, mPaint);

		// draw target icon Bitmap
		// 将目标图标画在上层，然后设置它的透明度，通过透明度的不断变化达到渐变效果
		mPaint.setAlpha(alpha1);
		BitmapShader shader1 = new BitmapShader(mIconBitmap1, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		mPaint.setShader(shader1);
		canvas.drawBitmap(mIconBitmap1, null, mIconRect, mPaint);

		// draw source Text Bitmap
		drawSourceText(canvas, alpha1);

		// draw target Tect Bitmap
		drawTargetText(canvas, alpha1);
	}

	/**
	 * 设置原图标的文字
	 *
	 * @param canvas
	 */
	private void drawSourceText(Canvas canvas, int alpha1) {
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(0xff979797);
		mTextPaint.setAlpha(255 - alpha1);
		// The label is centred horizontally under the icon, with its baseline one label height
		// below the icon's bottom edge.
		canvas.drawText(mText, mIconRect.left + mIconRect.width() / 2
						- mTextBound.width() / 2, mIconRect.bottom
						+ mTextBound.height(), mTextPaint);
	}

	/**
	 * 设置繁盛改变的图标文字
	 *
	 * @param canvas
	 * @param alpha1
	 */
	private void drawTargetText(Canvas canvas, int alpha1) {
		// Text size is not set again here because drawSourceText set it on the same shared paint
		// just before.
		mTextPaint.setColor(mColor);
		mTextPaint.setAlpha(alpha1);
		canvas.drawText(mText, mIconRect.left + mIconRect.width() / 2
						- mTextBound.width() / 2, mIconRect.bottom
						+ mTextBound.height(), mTextPaint);
	}


	public void setIconAlpha(float alpha) {
		this.mAlpha = alpha;
		// 主线程中调用invalidate，否则调用postInvalidate
		invalidateView();
	}

	private void invalidateView() {

		if (Looper.getMainLooper() == Looper.myLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}

	}
}
