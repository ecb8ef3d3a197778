/*
 * Backs a ListView with items whose row layouts are picked per item by registered AdapterDelegate
 * objects. For each position the first delegate that accepts the item sets both the view type and
 * the layout to inflate. getView inflates that layout only when no recycled view is passed in, and
 * wraps the new view in a ViewHolder that tags itself onto it. Subclasses only fill rows in
 * convert. Register all delegates before the adapter is set on a ListView, because the ListView
 * reads getViewTypeCount at that point.
 */
package com.alnoria.toefl.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用适配器：用 addDelegate 登记条目类型，子类在 convert 中填充。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    /**
     * Delegates are checked in registration order, so a delegate that accepts many items must be
     * added after the more specific ones it would otherwise hide.
     */
    private final List<AdapterDelegate<T>> mDelegates = new ArrayList<>();

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void addDelegate(AdapterDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // View types must be small non-negative numbers, because the count is the largest delegate
        // type plus one, and at least 1. Types 0 and 2 give 3, and no delegates give 1.
        int count = 1;
        for (AdapterDelegate<T> delegate : mDelegates) {
            count = Math.max(count, delegate.getItemViewType() + 1);
        }
        return count;
    }

    /**
     * 适用的 delegate 自己的条目类型（AdapterDelegate.getItemViewType）
     */
    @Override
    public int getItemViewType(int position) {
        return delegate(position).getItemViewType();
    }

    private AdapterDelegate<T> delegate(int position) {
        T item = getItem(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position, getCount())) {
                return mDelegates.get(i);
            }
        }
        // Every position must be claimed by some delegate, otherwise both getItemViewType and
        // getView fail here.
        throw new IllegalStateException("No AdapterDelegate for position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterDelegate<T> delegate = delegate(position);
        ViewHolder holder;
        // ListView only passes back views of the same view type, so a recycled view already
        // carries the holder that the ViewHolder constructor tagged onto it.
        if (convertView == null) {
            convertView = mInflater.inflate(delegate.getLayoutRes(), parent, false);
            holder = new ViewHolder(convertView, delegate.getItemViewType());
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
