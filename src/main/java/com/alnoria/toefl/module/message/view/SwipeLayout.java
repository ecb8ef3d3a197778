/*
 * Drives a swipe-to-reveal row with a ViewDragHelper. Touch events pass to the helper, which moves
 * only the front child, kept between 0 and minus the back child's width. Each move works out the
 * CLOSE, OPEN or DRAGING status again and tells the listener. A release, or a call to open or
 * close, starts a settle animation that computeScroll steps frame by frame. onLayout puts the back
 * view flush right and keeps the front view where its status puts it.
 */
package com.alnoria.toefl.module.message.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑露出删除按钮的列表项。第一个子 View 是后面的按钮区（靠右），第二个是前面的内容；
 * 内容向左拖过按钮宽度一半松手即打开，否则关上。状态变化通过 OnDragChangeListener 通知。
 */
public class SwipeLayout extends FrameLayout {

    public interface OnDragChangeListener {
        void onStartOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onDraging(SwipeLayout swipeLayout);

        void onClose(SwipeLayout swipeLayout);
    }

    private enum Status {CLOSE, OPEN, DRAGING}

    private ViewDragHelper mDragHelper;
    private View mBackView;
    private View mFrontView;
    /**
     * The back view's measured width, set only in onLayout; it is 0 before the first layout, so
     * open called earlier slides to 0.
     */
    private int mRange;
    private Status mStatus = Status.CLOSE;
    private OnDragChangeListener mListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mFrontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return mRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With mRange 200, a drag to left 30 is held at 0, one to -250 is held at -200,
                // and one to -80 stays at -80.
                return Math.max(-mRange, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchDragEvent();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward velocity opens and any rightward one closes; with no velocity the
                // row opens only past halfway: mRange 200 gives -100, so left -120 opens and left
                // -90 closes.
                if (xvel < 0 || (xvel == 0 && mFrontView.getLeft() < -mRange / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void setDragChangeListener(OnDragChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order is the contract; with fewer than two children a view stays null and
        // onLayout falls back to FrameLayout's layout.
        mBackView = getChildAt(0);
        mFrontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mBackView == null || mFrontView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mRange = mBackView.getMeasuredWidth();
        // OPEN pins the front view at -mRange and CLOSE at 0, while DRAGING keeps its current
        // left, so a relayout in the middle of a drag or settle does not make it jump.
        int frontLeft = mStatus == Status.OPEN ? -mRange : mFrontView.getLeft();
        if (mStatus == Status.CLOSE) frontLeft = 0;
        mFrontView.layout(frontLeft, 0, frontLeft + width, height);
        mBackView.layout(width - mRange, 0, width, height);
        // Drawing order changes so the front view paints over the back one; the two fields were
        // saved in onFinishInflate, so they stay right after getChildAt indices shift.
        bringChildToFront(mFrontView);
    }

    private void dispatchDragEvent() {
        Status last = mStatus;
        int left = mFrontView.getLeft();
        // Only the exact ends count as CLOSE or OPEN; every position between them is DRAGING.
        if (left == 0) {
            mStatus = Status.CLOSE;
        } else if (left == -mRange) {
            mStatus = Status.OPEN;
        } else {
            mStatus = Status.DRAGING;
        }
        if (mListener == null) return;
        mListener.onDraging(this);
        // onDraging fires on every move; a move into DRAGING reports start-open from CLOSE or
        // start-close from OPEN, and DRAGING to DRAGING reports nothing more.
        if (last != mStatus) {
            if (mStatus == Status.CLOSE) {
                mListener.onClose(this);
            } else if (mStatus == Status.OPEN) {
                mListener.onOpen(this);
            } else if (last == Status.CLOSE) {
                mListener.onStartOpen(this);
            } else if (last == Status.OPEN) {
                mListener.onStartClose(this);
            }
        }
    }

    public void open() {
        // smoothSlideViewTo returns true only when the view still has to move; the invalidate
        // makes computeScroll run and carry the slide on.
        if (mDragHelper.smoothSlideViewTo(mFrontView, -mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (mFrontView != null && mDragHelper.smoothSlideViewTo(mFrontView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves the view one step and schedules the next until settling ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees it through
        // to the release.
        return true;
    }
}
