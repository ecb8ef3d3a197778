/*
 * Pull-to-refresh frame that remembers whether a child has asked it not to intercept touches;
 * while that flag is set, dispatchTouchEvent takes the library's dispatchTouchEventSupper path
 * instead of its own pull handling. ACTION_UP clears the flag and turns disableWhenHorizontalMove
 * on, so each gesture starts with interception allowed.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 解决水平滑动View冲突的问题，例如各种轮播
 */

public class PtrFrameLayoutEx extends PtrClassicFrameLayout {

    public PtrFrameLayoutEx(Context context) {
        super(context);
    }

    public PtrFrameLayoutEx(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

    public PtrFrameLayoutEx(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

    private boolean disallowInterceptTouchEvent = false;


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // The reset runs before the flag check, so the up event itself goes through normal
            // pull handling.
            requestDisallowInterceptTouchEvent(false);
            disableWhenHorizontalMove(true);
        }
        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
