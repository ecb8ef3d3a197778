/*
 * Adds no behavior to the recording library's RecordView. Each of the three constructors forwards
 * its arguments to the matching parent constructor, so the view can be created in code or inflated
 * from layout XML.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形按钮，外圈显示进度（下载、倒计时）：与录音库的 RecordView 相同。
 */
public class RecordView extends com.example.recordview.widget.RecordView {

	public RecordView(Context context) {
		super(context);
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
