/*
 * Lists memory passages for one question, numbering the passages 1, 2, 3 and so on in list order,
 * and keeps a per-position flag that sets each row's translation visibility.
 */
package com.alnoria.toefl.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.widgets.MemoryPassageListItemView;

import java.util.ArrayList;
import java.util.List;

public class MemoryPassageListAdapter extends BaseAdapter {
    public static final String TAG = "MemoryPassageListAdapter";

    private int mQuestionId;
    private Context mContext;
    private List<MemoryPassageInfo> mList = new ArrayList<>();
    private List<Boolean> mStateList;

    /**
     * The constructor writes sequence_number onto the caller's MemoryPassageInfo objects, so
     * position 0 gets 1. It also adds one false flag per passage, which means every translation
     * starts hidden.
     */
    public MemoryPassageListAdapter(Context context, int questionId, List<MemoryPassageInfo> list) {
        mQuestionId = questionId;
        mContext = context;
        mList = list;
        mStateList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MemoryPassageInfo info = list.get(i);
            info.sequence_number = i + 1;
            mStateList.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the passage's own id field, not its position.
        return mList.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemoryPassageInfo info = mList.get(position);

        // A row is built on first display and bound to this position's passage on every call, so a
        // recycled row shows its new passage. Translation visibility is set from the flag list.
        MemoryPassageListItemView itemView = (MemoryPassageListItemView) convertView;
        if (itemView == null) {
            // The context is cast to Activity here, so this adapter must be built with an Activity
            // context.
            itemView = new MemoryPassageListItemView((Activity) mContext);
        }
        itemView.bindData(mQuestionId, info, info.sequence_number, 0, null, 0);
        itemView.setTranslationVisibility(mStateList.get(position));
        return itemView;
    }
}
