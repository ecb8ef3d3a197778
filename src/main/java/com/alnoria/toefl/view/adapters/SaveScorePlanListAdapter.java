/*
 * Supplies list rows that show save-score plans, each as a SaveScorePlanView given an icon and the
 * plan item. The icon comes from the plan's planTypeId through a small fixed map, with a fallback
 * for unknown types. Rows are read from mItems, which swapData replaces in place before asking the
 * list to redraw.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SaveScorePlanDetailInfoV2;
import com.alnoria.toefl.widgets.SaveScorePlanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveScorePlanListAdapter extends BaseAdapter {
    public static String TAG = "SaveScorePlanListAdapter";

    private Context mContext;
    private List<SaveScorePlanDetailInfoV2> mItems;
    private LayoutInflater mInflater;
    /**
     * Built once in the constructor and only read afterwards, by getIconResourceId.
     */
    private HashMap<Integer, Integer> mPlanIcons;

    /**
     * Used for any planTypeId with no entry in mPlanIcons.
     */
    private int fallbackIconResourceId = R.drawable.savescores_write;

    public SaveScorePlanListAdapter(Context context, List<SaveScorePlanDetailInfoV2> items) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
        // list is kept by reference, so swapData's clear and addAll change the caller's list too.
        mItems = items != null ? items : new ArrayList<SaveScorePlanDetailInfoV2>();

        // plan type id -> icon: 1 listen, 2 spoken, 3 read, 4 write
        mPlanIcons = new HashMap<>();
        mPlanIcons.put(1, R.drawable.savescores_listen);
        mPlanIcons.put(2, R.drawable.savescores_spoken);
        mPlanIcons.put(3, R.drawable.savescores_read);
        mPlanIcons.put(4, R.drawable.savescores_write);
    }

    public void swapData(List<SaveScorePlanDetailInfoV2> items) {
        // The copy is taken before clearing because items may be the same list object as mItems.
        // Clearing first would then empty both and add nothing back. A null items throws here.
        List<SaveScorePlanDetailInfoV2> copy = new ArrayList<SaveScorePlanDetailInfoV2>(items);
        mItems.clear();
        mItems.addAll(copy);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mItems.size();
    }


    public Object getItem(int position) {
        return mItems.get(position);
    }


    public long getItemId(int position) {
        // The row id is the plan's own planId rather than its position.
        return mItems.get(position).planId;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = (View) new SaveScorePlanView(mContext);
        }

        SaveScorePlanView view = (SaveScorePlanView) convertView;
        if (view == null)
            return convertView;

        SaveScorePlanDetailInfoV2 item = mItems.get(position);
        // For example, planTypeId 3 gives savescores_read, while 7 has no map entry and gets the
        // fallback icon.
        view.bindData(getIconResourceId(item.planTypeId), item);

        return convertView;
    }

    /**
     * containsKey is checked first because get on a missing key returns null, and unboxing that
     * into int would throw.
     */
    private int getIconResourceId(int planTypeId) {
        if (mPlanIcons.containsKey(planTypeId))
            return mPlanIcons.get(planTypeId);

        return fallbackIconResourceId;
    }
}
