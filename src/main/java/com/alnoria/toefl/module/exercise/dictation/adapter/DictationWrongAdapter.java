/*
 * Backs a ViewPager over the wrong-answer dictation pages, one DictationWrongFragment per element
 * of the list it is given. Its page count and page order come straight from that list.
 */
package com.alnoria.toefl.module.exercise.dictation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.dictation.view.DictationWrongFragment;

import java.util.List;

/**
 * 听写错题的题目页：每题一个 DictationWrongFragment，由界面建好后传入。
 */
public class DictationWrongAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is stored as-is and is never copied.
     */
    private final List<DictationWrongFragment> mFragments;

    public DictationWrongAdapter(FragmentManager fm, List<DictationWrongFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter reuses a fragment already attached for a position and asks for the
        // item only on first creation, so each list element is shown at most once per position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count tracks the list size, and an empty list means no pages.
        return mFragments.size();
    }
}
