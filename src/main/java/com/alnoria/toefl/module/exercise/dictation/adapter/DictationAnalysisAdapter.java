/*
 * Supplies dictation analysis pages to a ViewPager from a list of DictationAnalysisFragment
 * instances that the caller builds. Position n shows element n, and the count follows the list.
 */
package com.alnoria.toefl.module.exercise.dictation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.dictation.view.DictationAnalysisFragment;

import java.util.List;

/**
 * 听写解析的题目页：每题一个 DictationAnalysisFragment，由界面建好后传入。
 */
public class DictationAnalysisAdapter extends FragmentPagerAdapter {
    /**
     * The adapter keeps the caller's list by reference, so adding or removing items needs
     * notifyDataSetChanged before the pager sees the new count.
     */
    private final List<DictationAnalysisFragment> mFragments;

    public DictationAnalysisAdapter(FragmentManager fm, List<DictationAnalysisFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This runs only when the manager holds no fragment for the position, and an index past
        // the end throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // Returns zero pages when the list is empty.
        return mFragments.size();
    }
}
