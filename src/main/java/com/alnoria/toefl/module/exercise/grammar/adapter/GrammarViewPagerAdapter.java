/*
 * Supplies grammar exercise question pages to a ViewPager from a list of GrammarImFragment
 * instances built by the caller. List order is page order, and list size is page count.
 */
package com.alnoria.toefl.module.exercise.grammar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.grammar.view.GrammarImFragment;

import java.util.List;

/**
 * 语法练习的题目页：每题一个 GrammarImFragment，由界面建好后传入。
 */
public class GrammarViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so callers must call notifyDataSetChanged after changing it.
     */
    private final List<GrammarImFragment> mFragments;

    public GrammarViewPagerAdapter(FragmentManager fm, List<GrammarImFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the position has no attached fragment, and an
        // out-of-range index throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // Zero pages when the list is empty.
        return mFragments.size();
    }
}
