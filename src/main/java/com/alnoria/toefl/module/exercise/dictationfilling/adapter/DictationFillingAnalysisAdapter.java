/*
 * Serves fill-in dictation analysis pages to a ViewPager from a DictationFillingAnalysisFragment
 * list that the caller prepares. Page position maps directly to list index, and the page count is
 * the list length.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingAnalysisFragment;

import java.util.List;

/**
 * 听写填空解析的题目页：每题一个 DictationFillingAnalysisFragment，由界面建好后传入。
 */
public class DictationFillingAnalysisAdapter extends FragmentPagerAdapter {
    /**
     * The same list object the caller passed in, not a copy, so later edits need
     * notifyDataSetChanged before the pager sees them.
     */
    private final List<DictationFillingAnalysisFragment> mFragments;

    public DictationFillingAnalysisAdapter(FragmentManager fm, List<DictationFillingAnalysisFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when it has no fragment for the position, and
        // an out-of-range index throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // Zero when the list is empty, which leaves the pager blank.
        return mFragments.size();
    }
}
