/*
 * Catches every touch at the window level before any child view sees it, recording the down point
 * and a VelocityTracker for each gesture. Once a move becomes a rightward drag, the children get a
 * cancel event, and the rest of that gesture is consumed here to move the whole decor view. Any
 * subclass gets this behaviour just by extending the class.
 */
package com.alnoria.toefl.module.exercise.listen;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 右滑关闭的界面（锁屏界面用）：手指从左向右滑过屏幕宽度的三分之一，或快速右滑，界面跟随移出并关闭；
 * 否则弹回原位。
 */
public class SwipeBackActivity extends Activity {
    private float mDownX;
    private float mDownY;
    /**
     * True only from the move that starts a drag until the up or cancel that ends it, and reset on
     * every down.
     */
    private boolean mSwiping;
    /**
     * Obtained on each down and released by recycleVelocityTracker; it is null outside a gesture,
     * which is why the move and up branches check it before use.
     */
    private VelocityTracker mVelocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mSwiping = false;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                // A drag starts only when the finger has moved right by more than the touch slop
                // and further sideways than vertically. For example, with a slop of 24, dx 30 and
                // dy 10 starts a drag, while dx 30 and dy 40 leaves the event to the children.
                if (!mSwiping && dx > slop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // 交给滑动处理后，子 View 收到取消
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Math.max clamps leftward movement to 0, so the content can be dragged back
                    // to its place but never past the left edge.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    float velocityX = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        // Passing 1000 makes getXVelocity report pixels per second.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        velocityX = mVelocityTracker.getXVelocity();
                    }
                    int width = content.getWidth();
                    float moved = ev.getRawX() - mDownX;
                    int minFling = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
                    // For example, on a view 1080 pixels wide, a drag ending 400 pixels right
                    // closes at any speed, because 400 is more than 360.
                    if (moved > width / 3f || velocityX > minFling * 8) {
                        content.animate().translationX(width).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                // Passing 0 for both animations stops any window transition from
                                // playing after the slide has already moved the view off screen.
                                overridePendingTransition(0, 0);
                            }
                        }).start();
                    } else {
                        content.animate().translationX(0).setDuration(200).start();
                    }
                    mSwiping = false;
                    recycleVelocityTracker();
                    // Consuming the up event keeps children that were already cancelled from
                    // receiving it.
                    return true;
                }
                // A gesture that never became a drag still releases its tracker, and then the
                // event passes on to the children as usual.
                recycleVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
