/*
 * Lets a ListView reorder rows by dragging. Some other code, such as a long-press handler, calls
 * startDrag, and from then on this view intercepts every touch. Each move shifts the dragged row
 * with the finger. When the finger is over another row, the two entries swap in the list passed to
 * setOnDragListener and the adapter is refreshed. The listener hears the start, each move and the
 * release. That list must be the very list the adapter shows, because swap edits it in place and
 * then only calls notifyDataSetChanged.
 */
package com.alnoria.toefl.module.home.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 可长按拖动排序的 ListView：拖动时条目随手指移动，经过其他条目时与之交换（数据表中同步交换）。
 */
public class DragListView extends ListView {

    /**
     * 拖动回调，position 为拖动条目当前的位置
     */
    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }

    /**
     * When null, isDragEnabled is false, so startDrag does nothing and no callback can be reached.
     */
    private OnDragListener mOnDragListener;
    /**
     * Swaps go straight into this list, so the adapter has to read from this same instance.
     */
    private List<Object> mDataList;
    /**
     * INVALID_POSITION means no drag is in progress. Any other value is the list position of the
     * dragged row, headers included.
     */
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;
    /**
     * The y that the dragged row's translation is measured from. It moves by one row height on
     * each swap so that the row stays under the finger.
     */
    private float mDownY;
    /**
     * The latest touch y. startDrag runs from a long-press callback that has no event, so it takes
     * its starting y from here.
     */
    private float mLastY;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listener 为 null 时不能拖动；dataList 为适配器所显示的数据
     */
    @SuppressWarnings("unchecked")
    public void setOnDragListener(OnDragListener listener, List<?> dataList) {
        mOnDragListener = listener;
        mDataList = (List<Object>) dataList;
    }

    @SuppressWarnings("unchecked")
    public void updateDataList(List<?> dataList) {
        mDataList = (List<Object>) dataList;
    }

    protected boolean isDragEnabled() {
        return mOnDragListener != null && mDataList != null;
    }

    protected boolean isDragging() {
        return mDragPosition != INVALID_POSITION;
    }

    /**
     * 开始拖动 position 处的条目
     */
    protected void startDrag(int position) {
        if (!isDragEnabled() || position == INVALID_POSITION) {
            return;
        }
        mDragPosition = position;
        // getChildAt counts only visible children, so the first visible position is subtracted.
        // The result is null when the row is off screen.
        mDragView = getChildAt(position - getFirstVisiblePosition());
        if (mDragView != null) {
            mDragView.setAlpha(0.6f);
        }
        // Starting from the last touch y makes the first move's translation zero, so the row does
        // not jump.
        mDownY = mLastY;
        // The callback comes after mDragPosition is set, so a listener that calls isDragging
        // already sees true.
        mOnDragListener.onDragViewStart(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        // While dragging this returns true, so moves go to this view's onTouchEvent instead of to
        // scrolling or to child views.
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recorded on every event, including when not dragging, so that a long press that starts a
        // drag finds the current y.
        mLastY = ev.getY();
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    // The row follows the finger, measured from mDownY. For example, with mDownY
                    // at 200 and the finger at 240, the row is shifted 40 pixels down.
                    mDragView.setTranslationY(ev.getY() - mDownY);
                }
                int over = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (over != INVALID_POSITION && over != mDragPosition) {
                    swap(mDragPosition, over);
                    // Must run before mDragPosition is updated, because it uses the old position.
                    // Dragging from 3 to 4 with rows 100 pixels tall adds 100 to mDownY. The row
                    // now showing the dragged entry already sits one row lower, so its translation
                    // drops back near zero instead of doubling. The height comes from the old
                    // view, before mDragView is reassigned below.
                    mDownY += (over - mDragPosition) * (mDragView == null ? 0 : mDragView.getHeight());
                    mDragPosition = over;
                    // After the swap the dragged entry lives at over, so the highlight and
                    // translation move to that row. swap has just reset every row's alpha, which
                    // is why 0.6 is applied again here.
                    mDragView = getChildAt(over - getFirstVisiblePosition());
                    if (mDragView != null) {
                        mDragView.setAlpha(0.6f);
                    }
                }
                mOnDragListener.onDragViewMoving(mDragPosition);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragView != null) {
                    mDragView.setTranslationY(0);
                    mDragView.setAlpha(1f);
                }
                // The position is saved before the state is cleared, so the listener gets the
                // final position while isDragging already reports false.
                int position = mDragPosition;
                mDragPosition = INVALID_POSITION;
                mDragView = null;
                mOnDragListener.onDragViewDown(position);
                return true;
            default:
                // Other actions are still consumed during a drag so that ListView never sees half
                // of a gesture.
                return true;
        }
    }

    private void swap(int from, int to) {
        // List positions include header rows, and the data list does not. Any swap that lands on a
        // header or past the end of the data, such as onto a footer, is ignored.
        int header = getHeaderViewsCount();
        int a = from - header;
        int b = to - header;
        if (a < 0 || b < 0 || a >= mDataList.size() || b >= mDataList.size()) {
            return;
        }
        // Recycled row views could otherwise keep a stale translation or transparency after the
        // rebind.
        for (View child : visibleChildren()) {
            child.setTranslationY(0);
            child.setAlpha(1f);
        }
        Collections.swap(mDataList, a, b);
        ListAdapter adapter = getAdapter();
        // Unwraps wrapping adapters, such as a header wrapper or SlideAndDragListView's
        // MenuAdapter, to reach the adapter that holds the data. If the innermost adapter is not a
        // BaseAdapter, the list still changes but is not refreshed.
        while (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Copies the current children into an array so that they can be walked with a for-each loop.
     */
    private View[] visibleChildren() {
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        return children;
    }
}
