/*
 * ListView measured with an AT_MOST height far beyond any screen, so it measures its rows and
 * sizes to their combined height.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度不受限制，展开全部条目
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within MeasureSpec's 30-bit size field.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST); // 展开全部内容，不限制高度
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
