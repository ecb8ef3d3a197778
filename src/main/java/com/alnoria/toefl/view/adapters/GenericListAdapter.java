package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnoria.toefl.viewmodel.BaseViewHolder;

import java.util.List;

/**
 * List adapter that inflates getLayoutResourceId() for each row, keeps the holder made by
 * createViewHolder in the row's tag, and lets the subclass bind an item with bindData.
 * mViewHolder is the holder of the row being bound.
 */
public abstract class GenericListAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mItems;
    protected LayoutInflater mInflater;
    protected VH mViewHolder;

    public GenericListAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutResourceId();

    public abstract VH createViewHolder(View view);

    public abstract void bindData(VH holder, T data);

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutResourceId(), parent, false);
            mViewHolder = createViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (VH) convertView.getTag();
        }
        bindData(mViewHolder, getItem(position));
        return convertView;
    }

    /**
     * Replaces the items with data and refreshes the list.
     */
    public void swap(List<T> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    /**
     * Sets a background resource while keeping the view's padding, which setBackgroundResource
     * would otherwise replace with the drawable's own.
     */
    protected void updateBackgroundResourceWithRetainedPadding(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
