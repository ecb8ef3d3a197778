/*
 * Base class for list adapters that hold a typed item list, a module id and a LayoutInflater built
 * once from the context. Subclasses supply the count, the items and the row views. swapData
 * replaces the list contents in place and refreshes the view.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public
abstract class GenericAdapter<T> extends BaseAdapter {

    protected int mModuleId;
    protected List<T> mItems;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public GenericAdapter(Context context, int moduleId, List<T> items) {
        mItems = items;
        mContext = context;
        mModuleId = moduleId;
        mInflater = LayoutInflater.from(mContext);
    }

    public void swapData(List<T> data) {
        // Clears and refills the same list object rather than replacing it, so mItems must be
        // non-null and modifiable, and data must be non-null.
        mItems.clear();
        mItems.addAll(data);
        notifyDataSetChanged();
    }
}
