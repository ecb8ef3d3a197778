/*
 * Draws its own picture of the input instead of the EditText's. onDraw never calls the superclass,
 * so neither the typed characters nor a hint are shown, only a row of bordered cells with a dot
 * per character. There are six cells, widening to one cell per character for longer input, up to
 * the 16 characters allowed by the length filter.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码（即登录密码，6 到 16 位字母或数字）输入框：画 6 个格子（密码更长时格子随之增加），已输入的位显示为圆点。
 */
public class PassWordInputView extends EditText {
	private static final int PASSWORD_LENGTH = 6;
	private static final int MAX_LENGTH = 16;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public PassWordInputView(Context context) {
		super(context);
		init();
	}

	public PassWordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PassWordInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// This replaces any filters set before, including a maxLength given in XML.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
		setCursorVisible(false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.parseColor("#cccccc"));
		borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int length = getText() == null ? 0 : getText().length();
		// Example: a 300 x 50 view holding 8 characters gets 8 cells 37.5 wide, with dots of
		// radius min(37.5, 50) / 8 = 4.69 at the cell centres.
		int cells = Math.max(PASSWORD_LENGTH, length);
		float cell = (float) getWidth() / cells;
		// Each cell is inset by half the border width so the strokes stay inside the view.
		float half = borderPaint.getStrokeWidth() / 2;
		for (int i = 0; i < cells; i++) {
			rect.set(i * cell + half, half, (i + 1) * cell - half, getHeight() - half);
			canvas.drawRect(rect, borderPaint);
		}
		float radius = Math.min(cell, getHeight()) / 8;
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, radius, dotPaint);
		}
	}
}
