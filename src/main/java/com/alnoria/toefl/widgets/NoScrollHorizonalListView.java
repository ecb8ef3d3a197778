/*
 * Replaces the parent's width spec with an AT_MOST limit far beyond any screen before
 * HorizontalListView measures, so the parent's width bound is not passed on.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宽度不受限制，展开全部子项
 */
public class NoScrollHorizonalListView extends HorizontalListView {
	
	public NoScrollHorizonalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  widthMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                  MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
	}

	
}
