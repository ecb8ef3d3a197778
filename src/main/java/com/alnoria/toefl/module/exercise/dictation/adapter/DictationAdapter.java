/*
 * Pages a ViewPager over a list of DictationFragment pages that the caller builds. The adapter
 * holds no other state, and the list decides both the page order and the page count.
 */
package com.alnoria.toefl.module.exercise.dictation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.dictation.view.DictationFragment;

import java.util.List;

/**
 * 听写练习的题目页：每题一个 DictationFragment，由界面建好后传入。
 */
public class DictationAdapter extends FragmentPagerAdapter {
    /**
     * This is the caller's list itself, so later changes to it show up here, but the pager only
     * sees a new size after notifyDataSetChanged.
     */
    private final List<DictationFragment> mFragments;

    public DictationAdapter(FragmentManager fm, List<DictationFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached for that position, so
        // a position past the end throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return mFragments.size();
    }
}
