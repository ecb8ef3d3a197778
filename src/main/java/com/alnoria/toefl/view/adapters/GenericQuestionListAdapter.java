/*
 * Shows each question item as a LockView inflated from item_lock_view and binds it with the
 * inherited module id and the item at that position. Row holders are cached in the view tag, so
 * the LockView is looked up once per inflated row.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericQuestionInfoViewModel;
import com.alnoria.toefl.widgets.LockView;

import java.util.List;

/**
 * Grid of questions that need no file download: each item is a LockView bound to its question.
 */
public
class GenericQuestionListAdapter<T extends GenericQuestionInfoViewModel> extends GenericAdapter<T> {

    /**
     * Holder of the row bound most recently; getView reassigns it on every call.
     */
    private ViewHolder mViewHolder;

    public GenericQuestionListAdapter(Context context, int moduleId, List<T> list) {
        super(context, moduleId, list);
    }

    @Override
    public int getCount() {
        // No null check here, so the inherited item list must be set before the grid asks for its
        // count.
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are question ids, so they follow the question rather than its position; each item
        // needs a non-null questionInfo.
        return mItems.get(position).questionInfo.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lock_view, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.lockView.bindData(mModuleId, mItems.get(position));
        return convertView;
    }

    private class ViewHolder {
        public LockView lockView;

        public ViewHolder(View view) {
            lockView = (LockView) view.findViewById(R.id.lockView);
        }
    }
}
