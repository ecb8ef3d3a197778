/*
 * Shows the names of locked modules passed in through newInstance, with a link to unlock them.
 * fillData reads the names from the argument bundle into a TextView held by the ViewHolder.
 * Tapping the link first removes this page through the activity's back handling and then posts a
 * new UnlockModuleListFragment on the default EventBus.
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
 * 去解锁全日制模块
 */
public class SaveScoresGoToUnlockModuleFragment extends SaveScoresFragment {

    public static final String TAG = "SaveScoresGoToUnlockModuleFragment";

    /**
     * 存储外部传递过来的Fragment所需要的数据.
     */
    public static final String ARG_LOCKED_MODULE_NAMES = "arg_locked_module_names";

    /**
     * Fragment 所需要的ViewHolder.
     */
    private ViewHolder mViewHolder;

    /**
     * 存储外部传过来的锁死了的模块名称.
     */
    private String mLockedModuleNames;

    /**
     * Starts empty; fillData replaces it with the value from the arguments.
     */
    public SaveScoresGoToUnlockModuleFragment() {
        mLockedModuleNames = "";
    }

    /**
     * The names travel in the argument bundle, which fillData reads, so the page must be created
     * through this method.
     */
    public static SaveScoresGoToUnlockModuleFragment newInstance(String lockedModuleNames) {
        SaveScoresGoToUnlockModuleFragment fragment = new SaveScoresGoToUnlockModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LOCKED_MODULE_NAMES, lockedModuleNames);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_goto_unlock_module, container, false);
        mViewHolder = new ViewHolder(root);
        return root;
    }


    @Override
    public void initViewListener() {
        mViewHolder.textViewGotoUnlockPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal comes before the post, so this page is gone from the back stack before
                // the list page is requested.
                SaveScoresGoToUnlockModuleFragment.this.removeFromBackStack();
                EventBus.getDefault().post(UnlockModuleListFragment.newInstance());
            }
        });
    }

    @Override
    public void fillData() {
        // getString returns null when the key is absent, and that null is what gets passed to the
        // TextView.
        mLockedModuleNames = getArguments().getString(ARG_LOCKED_MODULE_NAMES);
        mViewHolder.textViewLockedPlanNames.setText(mLockedModuleNames);
    }

    @Override
    public String getTitle() {
        return "解锁全日制练习";
    }

    /**
     * ViewHolder
     * 储存View.
     */
    private class ViewHolder {
        public TextView textViewLockedPlanNames;
        public TextView textViewGotoUnlockPlan;

        public ViewHolder(View root) {
            textViewLockedPlanNames = (TextView) root.findViewById(R.id.textViewLockedPlanNames);
            textViewGotoUnlockPlan = (TextView) root.findViewById(R.id.textViewGotoUnlockPlan);
        }
    }
}
