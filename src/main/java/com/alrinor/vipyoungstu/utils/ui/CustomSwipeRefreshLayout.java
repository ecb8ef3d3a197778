/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it moves mostly sideways past the
 * touch slop, so horizontally scrolling children keep the gesture while vertical pulls still reach
 * the refresh logic. The start point is recorded on ACTION_DOWN, and each ACTION_MOVE compares the
 * horizontal and vertical distance from it. The sideways flag is cleared on up or cancel.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private int mTouchSlop;
    private float mStartX, mStartY;
    /**
     * Set once a gesture is judged horizontal; it stays true until the next down, up or cancel, so
     * later moves skip the measurement and return false at once.
     */
    private boolean mDragger;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取到一个最小的滑动距离
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 重写onInterceptTouchEvent事件，关键是看X>Y值
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //down时需要记录一次值
                mStartY = event.getY();
                mStartX = event.getX();
                mDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果已经判定横向滚动则不拦截event
                if (mDragger) {
                    return false;
                }
                // 获得x,y轴的滑动距离
                float y = event.getY();
                float x = event.getX();
                float diffX = Math.abs(x - mStartX);
                float diffY = Math.abs(y - mStartY);
                // 限制是否达到滑动的最小距离
                if (diffX > mTouchSlop && diffX > diffY) {
                    mDragger = true;//记录滑动状态
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //在UP时判定状态为未滚动
                mDragger = false;
                break;
        }

        // Down, up, cancel and short or mostly vertical moves all still reach the superclass, so
        // its own drag tracking keeps its state.
        return super.onInterceptTouchEvent(event);
    }
}
