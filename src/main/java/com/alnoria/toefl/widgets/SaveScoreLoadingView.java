/*
 * Builds its content in code from either constructor: a vertical, centered stack with a default
 * ProgressBar above a loading label.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中：转圈和“正在加载...”，盖在内容上，加载完成后隐藏。
 */
public class SaveScoreLoadingView extends LinearLayout {

	public SaveScoreLoadingView(Context context) {
		super(context);
		initialize(context);
	}

	public SaveScoreLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Being clickable, it consumes taps that land on it, so they do not reach the content it
		// covers.
		setClickable(true);
		addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText("正在加载...");
		textView.setGravity(Gravity.CENTER);
		addView(textView);
	}
}
