/*
 * Fallback delegate: matches any item at any position, reports view type 0 and uses the layout
 * passed to its constructor.
 */
package com.alnoria.toefl.widget;

/**
 * 只指定布局的条目，适用于所有数据，类型为 0
 */
public class AbsAdapterDelegate<T> implements AdapterDelegate<T> {

    private final int mLayoutRes;

    public AbsAdapterDelegate(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    @Override
    public boolean isForViewType(T item, int position, int size) {
        return true;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }
}
