/*
 * Feeds fill-in dictation question pages to a ViewPager from a list of DictationFillingFragment
 * instances built by the screen. Page n is element n, and the count is the list size.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingFragment;

import java.util.List;

/**
 * 听写填空练习的题目页：每题一个 DictationFillingFragment，由界面建好后传入。
 */
public class DictationFillingAdapter extends FragmentPagerAdapter {
    /**
     * The list is held by reference, so changes made elsewhere reach the pager only after
     * notifyDataSetChanged.
     */
    private final List<DictationFillingFragment> mFragments;

    public DictationFillingAdapter(FragmentManager fm, List<DictationFillingFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This is called only for positions that have no attached fragment yet, and a position
        // beyond the list throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // With an empty list the pager shows nothing.
        return mFragments.size();
    }
}
