/*
 * Draws a copy of the current section header over the top of a ListView while it scrolls. Every
 * constructor installs an internal scroll listener, which forwards events to any listener set from
 * outside and recalculates the pinned header on each onScroll. updatePinnedView finds the header
 * row, builds and measures a detached view for it through the adapter, and computes an upward
 * offset when the next header reaches it. dispatchDraw then paints that view after the list's
 * children, and changing the adapter drops the cached header.
 */
package com.alnoria.toefl.module.playback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：适配器用 isItemViewTypePinned 标出分组标题的类型，滚动时当前分组的标题固定在列表顶部，
 * 下一组标题到来时把它推上去。
 */
public class PinnedSectionListView extends ListView {

    /**
     * 列表适配器需实现此接口，说明哪种 item 类型是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * A detached view obtained from adapter.getView and never added as a child; it is only painted
     * in dispatchDraw, so it receives no touch events.
     */
    private View mPinnedView;
    /**
     * A value of -1 means nothing is pinned; it is compared with the newly found section to decide
     * whether the cached view can be reused.
     */
    private int mPinnedPosition = -1;
    /**
     * Zero or negative: how far the pinned header is shifted up so that the next header appears to
     * push it out.
     */
    private int mPinnedOffset;
    private OnScrollListener mDelegateOnScrollListener;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Registers through super because the override below only stores the delegate; calling the
        // override here would leave the pinning listener unregistered.
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mOnScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Replaces only the delegate, so the internal listener stays registered and pinning keeps
     * working whatever listener the caller installs.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mDelegateOnScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Clears the cache so that a header built from the previous adapter is not drawn over the
        // new data.
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    /**
     * Returns false for any adapter that does not implement PinnedSectionListAdapter, so a plain
     * adapter never pins anything.
     */
    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // firstVisibleItem can exceed the count for a moment after the data shrinks; clearing and
        // returning here avoids asking the adapter for an out-of-range position.
        if (adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // 当前分组的标题：第一个可见项或它之前最近的标题
        int section = -1;
        // Walks backwards from the first visible row. For example, with headers at 0 and 5 and row
        // 7 first visible, the loop stops at 5. The cost grows with the distance back to the
        // previous header.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // There is no header at or before the first visible row, as happens for rows placed before
        // the first header, so nothing is pinned.
        if (section < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // Passes null as convertView so the adapter builds a fresh view instead of reusing a
            // row that is on screen. The width is fixed to the list's content width and the height
            // is unconstrained, so the header takes its natural height.
            mPinnedView = adapter.getView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // 下一个标题顶到固定标题时向上推
        mPinnedOffset = 0;
        int pinnedHeight = mPinnedView.getHeight();
        // Starts at 1 because child 0 is the first visible row, and child index i matches adapter
        // position firstVisibleItem + i. For example, a header height of 40 with the next header's
        // top at 25 gives an offset of -15. Only the first header below the pinned one is checked.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedHeight) {
                    mPinnedOffset = next.getTop() - pinnedHeight;
                }
                break;
            }
        }
        // Requests a redraw because the pinned view is painted in dispatchDraw rather than laid
        // out as a child.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws the children first and the header afterwards so the header sits on top; the
        // translate applies the padding and the push offset.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
