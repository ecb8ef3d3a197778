/*
 * Caches the child views of one list row. The constructor tags the holder onto the row view, which
 * is how CommonAdapter finds it again on recycled rows. getView looks each id up once with
 * findViewById and serves later calls from a SparseArray. The setters return the holder so calls
 * can be chained.
 */
package com.alnoria.toefl.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * CommonAdapter 的条目控件缓存
 */
public class ViewHolder {

    private final View mConvertView;
    private final int mItemViewType;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View convertView, int itemViewType) {
        mConvertView = convertView;
        mItemViewType = itemViewType;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getItemViewType() {
        return mItemViewType;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A null result from findViewById is stored as well, but it reads back as a miss, so a
        // missing id is looked up again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * The view with this id must be a TextView, or the cast inside getView fails.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
