/*
 * Shows the names of locked plans passed in through newInstance, with a link to unlock them.
 * fillData copies the names from the argument bundle into the ViewHolder's TextView. Tapping the
 * link removes this page through the activity's back handling and then posts a new
 * SaveScoresUnlockPlanListFragment on the default EventBus.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;

import de.greenrobot.event.EventBus;

/**
 * 用于提示用户可以获取计划的界面
 */
public class SaveScoresGoToUnlockPlanFragment extends SaveScoresFragment {

    public static final String TAG = "SaveScoresGoToUnlockPlanFragment";

    /**
     * 存储外部传递过来的Fragment所需要的数据.
     */
    public static final String ARG_LOCKED_PLAN_NAMES = "arg_locked_plan_names";

    /**
     * Fragment 所需要的ViewHolder.
     */
    private ViewHolder mViewHolder;

    /**
     * 存储外部传递过来的锁定计划名称.
     */
    private String mLockedPlanNames;

    /**
     * Starts empty; fillData replaces it with the value from the arguments.
     */
    public SaveScoresGoToUnlockPlanFragment() {
        mLockedPlanNames = "";
    }

    /**
     * fillData reads the names from this bundle, so the page must be built here rather than with
     * the bare constructor.
     */
    public static SaveScoresGoToUnlockPlanFragment newInstance(String lockedPlanNames) {
        SaveScoresGoToUnlockPlanFragment fragment = new SaveScoresGoToUnlockPlanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCKED_PLAN_NAMES, lockedPlanNames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_goto_unlock_plan, container, false);
        mViewHolder = new ViewHolder(root);
        return root;
    }

    @Override
    public void initViewListener() {
        mViewHolder.textViewGotoUnlockPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page is removed before the plan list is posted, so going back from the list
                // does not return here.
                SaveScoresGoToUnlockPlanFragment.this.removeFromBackStack();
                EventBus.getDefault().post(SaveScoresUnlockPlanListFragment.newInstance());
            }
        });
    }

    @Override
    public void fillData() {
        // A missing key yields null from getString, and that null goes straight to the TextView.
        mLockedPlanNames = getArguments().getString(ARG_LOCKED_PLAN_NAMES);
        mViewHolder.textViewLockedPlanNames.setText(mLockedPlanNames);
    }

    @Override
    public String getTitle() {
        return "高分计划";
    }

    private class ViewHolder {
        public TextView textViewLockedPlanNames;
        public TextView textViewGotoUnlockPlan;

        public ViewHolder(View root) {
            textViewLockedPlanNames = (TextView) root.findViewById(R.id.textViewLockedPlanNames);
            textViewGotoUnlockPlan = (TextView) root.findViewById(R.id.textViewGotoUnlockPlan);
        }
    }
}
