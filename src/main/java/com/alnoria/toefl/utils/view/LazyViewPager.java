/*
 * Hosts a PagerAdapter but keeps at most one page instantiated at a time. show destroys the
 * current page through drop and instantiates the requested one inside startUpdate and
 * finishUpdate; setAdapter, setCurrentItem and data-set changes all route through show. mCurItem
 * and mItem together record the live page so drop can hand both back to the adapter.
 */
package com.alnoria.toefl.utils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 题目翻页用的 ViewPager：只创建当前页（不预加载相邻页），翻页由 setCurrentItem 完成
 */
public class LazyViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mItem;
    private OnPageChangeListener mListener;
    /**
     * On any adapter data change the page at the current position is rebuilt.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(mCurItem);
        }
    };

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            // The old page is destroyed through the old adapter before mAdapter is replaced.
            drop();
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            // A new adapter always starts at page 0 without notifying the listener.
            show(0);
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** 翻到 item 页；超出范围时不动 */
    public void setCurrentItem(int item) {
        // Out-of-range or unchanged positions are ignored; only a real change calls
        // onPageSelected, and no scroll callbacks are sent.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurItem) {
            return;
        }
        show(item);
        if (mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    private void show(int item) {
        drop();
        mCurItem = item;
        // If the adapter has fewer pages than the position, or none, no page is created but
        // mCurItem keeps that position.
        if (item < mAdapter.getCount()) {
            mAdapter.startUpdate(this);
            mItem = mAdapter.instantiateItem(this, item);
            mAdapter.setPrimaryItem(this, item, mItem);
            mAdapter.finishUpdate(this);
        }
    }

    private void drop() {
        // mCurItem must still name the page being destroyed here, which is why show calls drop
        // before updating it.
        if (mItem != null) {
            mAdapter.destroyItem(this, mCurItem, mItem);
            mItem = null;
        }
    }

    /**
     * 翻页监听
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
