/*
 * Detects a double tap from the time between finger-down events and, when one arrives, takes over
 * the touch itself and asks its parent, a TpoListenLayout, to slide. onInterceptTouchEvent judges
 * the timing and records the outcome in isIntercept. onTouchEvent then reads that flag when the
 * intercepted down event is delivered to it.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TestLayout extends RelativeLayout{
    private long lastDown = -1;//记录手指按下时间
    /**
     * A down event counts as the second tap only if it arrives less than this many milliseconds
     * after the recorded first tap.
     */
    private static final long DOUBLE_TIME = 200;//双击间隔为200毫秒
    private boolean isIntercept;//是否拦截事件

    public TestLayout(Context context) {
        this(context,null);
    }

    public TestLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        //只需要处理手指按下事件
        if (action == MotionEvent.ACTION_DOWN) {
            //获取当前的时间
            long currentDown = System.currentTimeMillis();
            //在200ms之内双击
            if (currentDown - lastDown < DOUBLE_TIME) {
                isIntercept = true;
                // Returning true on ACTION_DOWN sends this same event to onTouchEvent, with
                // isIntercept already true.
                return true;
            } else {
                isIntercept = false;
                lastDown = currentDown;
            }
        }
        isIntercept = false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isIntercept) {
            // The parent must be a TpoListenLayout, or this cast throws ClassCastException.
            TpoListenLayout parent = (TpoListenLayout) getParent();
            parent.smoothSlideTo(1f);
            return true;
        }
        return false;
    }
}
