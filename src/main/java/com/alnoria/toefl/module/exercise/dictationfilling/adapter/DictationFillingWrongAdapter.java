/*
 * Provides ViewPager pages for fill-in dictation wrong answers, one DictationFillingWrongFragment
 * per element of the list the screen passes in. That list sets the order and the count of the
 * pages.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingWrongFragment;

import java.util.List;

/**
 * 听写填空错题的题目页：每题一个 DictationFillingWrongFragment，由界面建好后传入。
 */
public class DictationFillingWrongAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference, so after the caller edits it the pager needs notifyDataSetChanged.
     */
    private final List<DictationFillingWrongFragment> mFragments;

    public DictationFillingWrongAdapter(FragmentManager fm, List<DictationFillingWrongFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only on first creation for a position, and an index past
        // the end throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // An empty list yields zero pages.
        return mFragments.size();
    }
}
