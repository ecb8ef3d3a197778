/*
 * Watches finger-down events in dispatchTouchEvent, before any child can consume them. When two
 * arrive within 500 ms, it posts an empty message with what = -1 to doubleTapHandler, and the
 * handler's owner reacts to it.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchLayout extends RelativeLayout {
	
	public Handler doubleTapHandler = null;
	
	public static final long	DOUBLE_TIME	= 500;			// 双击时间间隔为500毫秒
	protected long 				lastDown	= -1;			// 记录手指按下的时间

	public TouchLayout(Context context) {
		super(context);
	}
	
	public TouchLayout(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	public TouchLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			long currentDown = System.currentTimeMillis();
			// A double tap does not update lastDown, so a third quick tap is measured against the
			// first.
			if(currentDown - lastDown < DOUBLE_TIME){
				if(doubleTapHandler != null){
					doubleTapHandler.sendEmptyMessage(-1);
				}
			}else{
				lastDown = currentDown;
			}
		}
		// The event always continues to normal dispatch, so children still receive both taps.
		return super.dispatchTouchEvent(event);
	}
	
}
