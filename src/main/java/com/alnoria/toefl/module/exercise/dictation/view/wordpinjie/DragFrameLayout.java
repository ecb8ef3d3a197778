/*
 * Lets the user drag registered word tiles inside this layout and drop them on an answer TextView
 * to assemble a word piece by piece. A ViewDragHelper drives the dragging: it records each tile's
 * starting position on first capture, and on every move it reports through OnDragDropListener
 * whether the answer view counts as covered. On release it accepts the tile as the next expected
 * piece, rejects the whole attempt, or slides the tile back home. setAnswerView and setWordLength
 * must be called before any drag, because the drag callbacks read the answer view, expected list
 * and builder they set. Touch events are routed to the helper, and computeScroll steps its settle
 * animation.
 */
package com.alnoria.toefl.module.exercise.dictation.view.wordpinjie;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoria.toefl.utils.SmartScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:可拖拽位置碰撞检测框架
 */

public class DragFrameLayout extends FrameLayout {
    /**
     * Last child captured by the helper; resetChildView slides a released tile home only when it
     * is this view.
     */
    View autoBackView;

    private OnDragDropListener onDragDropListener;

    /**
     * Children that may be dragged, filled only by addDragChildView; tryCaptureView refuses any
     * other child.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * Home position of each tile, keyed by the view and stored only on its first capture, so later
     * drags still return to the original spot.
     */
    private Map<View,PointBean> pointBeanList = new HashMap<>();

    private TextView answerView;

    /**
     * Margin in pixels (10dp) kept between a dragged tile and every edge of this layout.
     */
    int padding = SmartScale.dipTOPx(getContext(),10.0f);

    /**
     * Expected total character count of the assembled word, compared with rightWord's length after
     * each accepted piece.
     */
    private int lengthWords;

    /**
     * Pieces still expected, in order: index 0 is the next correct one and is removed when
     * matched, so the list passed in is modified.
     */
    private List<String> rightWordsList;

    /**
     * Accepted pieces joined with no separator.
     */
    StringBuilder rightWord;

    private ViewDragHelper dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            if (viewList.contains(child))
            {
                autoBackView = child;
                if (!pointBeanList.containsKey(child))
                {
                    PointBean pointBean = new PointBean();
                    pointBean.setpX(child.getLeft());
                    pointBean.setpY(child.getTop());
                    pointBeanList.put(child, pointBean);
                }
            }


            return viewList.contains(child);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Fires on every movement step, so the listener sees the covered state change live
            // while dragging.
            if (isViewCovered(answerView)) {
                if (onDragDropListener != null) {
                    onDragDropListener.onDragDrop(true);
                }
            } else {
                if (onDragDropListener != null) {
                    onDragDropListener.onDragDrop(false);
                }
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            startPropertyAnim(capturedChild);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (isViewCovered(answerView)) {
                String word = ((TextView)releasedChild).getText().toString().trim();
                // The dropped tile's trimmed text must equal the head of the list; an empty list
                // always falls through to the reject branch.
                if (rightWordsList.size() != 0 && word.equals(rightWordsList.get(0))){
                    rightWordsList.remove(0);
                    rightWord.append(word);
                    String spaceStr = "";
                    for (int i = 0;i < rightWordsList.size();i++){
                        spaceStr = spaceStr + "_ ";
                    }
                    // Shows the pieces so far, then one "_ " per piece still expected; e.g.
                    // rightWord "ca" with one piece left gives "ca _ ".
                    answerView.setText(rightWord + " " + spaceStr);
                    viewList.remove(releasedChild);
                    removeView(releasedChild);
                    // Completion is measured in characters, e.g. pieces "ca" and "t" reach length
                    // 3; the final cleanup runs only when a listener is set.
                    if (onDragDropListener != null && rightWord.length() == lengthWords){

                        onDragDropListener.isRightAnswer(true);

                        for (int i = 0;i < viewList.size();i ++){
                            removeView(viewList.get(i));
                        }
                        pointBeanList.clear();
                        viewList.clear();
                    }
                }else {
                    // A wrong piece ends the attempt: every remaining tile is removed and the
                    // answer view shakes.
                    for (int i = 0;i < viewList.size();i ++){
                        removeView(viewList.get(i));
                    }
                    pointBeanList.clear();
                    viewList.clear();
                    answerView.startAnimation(shakeAnimation(5));
                    if (onDragDropListener != null) {
                        onDragDropListener.isRightAnswer(false);
                    }
                }

                // The dropped tile is gone or all tiles are cleared, so the covered state is reset
                // to false.
                if (onDragDropListener != null) {
                    onDragDropListener.onDragDrop(false);
                }
            }else {
                // Dropped away from the answer view: the tile shrinks back and slides to its home
                // position.
                resetChildView(releasedChild);
            }

        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the tile's left edge within [padding, width - tileWidth - padding]; e.g. width
            // 1000, tile 100 and padding 30 give 30 to 870.
            if (left > getWidth() - child.getMeasuredWidth() - padding) {
                left = getWidth() - child.getMeasuredWidth() - padding;
            } else if (left < padding) {
                left = padding;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy)
        {
            // Same bound applied vertically, using the tile's measured height.
            if (top > getHeight() - child.getMeasuredHeight() - padding)
            {
                top = getHeight() - child.getMeasuredHeight() - padding;
            } else if (top < padding)
            {
                top = padding;
            }

            return top;
        }
    });

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetChildView(View releasedChild) {
        startPropertyAnim1(releasedChild);
        if (releasedChild == autoBackView)
        {
            PointBean pointBean = pointBeanList.get(releasedChild);
            if (pointBean != null)
            {
                // Starts a settle animation that computeScroll advances frame by frame; nothing
                // moves if no home position was stored.
                dragHelper.settleCapturedViewAt(pointBean.getpX(), pointBean.getpY());
                invalidate();
            }
        }
    }

    private void startPropertyAnim(View view) {
        // Enlarges the captured tile to 120% over 500 ms; startPropertyAnim1 runs the reverse.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animX).with(animY);
        //动画的持续时间，执行多久？
        animSet.setDuration(500);
        animSet.start();
    }

    private void startPropertyAnim1(View view) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animX).with(animY);
        //动画的持续时间，执行多久？
        animSet.setDuration(500);
        animSet.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // On up or cancel the layout does not take over the gesture; for every other action the
        // helper decides whether a drag has begun.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the helper keeps receiving the rest of the gesture.
        return true;
    }

    public void addDragChildView(View view) {
        viewList.add(view);
    }

    public void setAnswerView(TextView answerView) {
        this.answerView = answerView;
    }

    public void setWordLength(int length,List<String> rightWordsList) {
        lengthWords = length;
        this.rightWordsList = rightWordsList;
        rightWord = new StringBuilder();
    }

    public void setOnDragDropListener(OnDragDropListener onDragDropListener) {
        this.onDragDropListener = onDragDropListener;
    }

    public interface OnDragDropListener {
        void onDragDrop(boolean enable);
        void isRightAnswer(boolean isRightWord);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation from resetChildView is still
        // moving, so each frame requests another.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Reports covered when the view is not fully on screen, when any ancestor group is not
     * visible, or when a sibling drawn after it (higher child index) in any ancestor overlaps its
     * on-screen rectangle. A dragged tile therefore counts only if it sits later in child order
     * than the answer view's branch.
     */
    public boolean isViewCovered(View view) {
        boolean isViewCover = true;

        Rect ourRect = new Rect();
        boolean ourVisible = view.getGlobalVisibleRect(ourRect);
        boolean isHeightFull = (ourRect.bottom - ourRect.top) >= view.getMeasuredHeight();
        boolean isWidthFull = (ourRect.right - ourRect.left) >= view.getMeasuredWidth();
        boolean isFullyPainted = (ourVisible && isHeightFull && isWidthFull);
        // Not fully visible on screen counts as covered
        if (!isFullyPainted){
            isViewCover = true;
            return isViewCover;
        }

        for (View current = view; 
             (current.getParent() instanceof ViewGroup);
             current = (ViewGroup) current.getParent()) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent.getVisibility() != VISIBLE) {
                isViewCover = true;
                return isViewCover;
            }
            // Only children after the current one are drawn on top of it, so earlier siblings are
            // skipped.
            int start = indexOfViewInParent(current, parent) + 1;
            for (int i = start; i < parent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = parent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect)) {
                    isViewCover = true;
                    return  isViewCover;
                }
            }
        }
        isViewCover = false;
        return isViewCover;
    }

    /**
     * Returns the child count when the element is not found, which makes the caller's sibling loop
     * run zero times.
     */
    private int indexOfViewInParent(View element, ViewGroup content) {
        int index;
        for (index = 0; index < content.getChildCount(); index++) {
            if (content.getChildAt(index) == element)
                break;
        }
        return index;
    }


    public Animation shakeAnimation(int CycleTimes) {
        // Moves the view up to 10px along x, with CycleInterpolator repeating the swing CycleTimes
        // times within 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


}
