/*
 * Backs a ViewPager over grammar wrong-answer pages, one GrammarWrongFragment per element of the
 * list the caller passes in. Its page order and page count follow that list.
 */
package com.alnoria.toefl.module.exercise.grammar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.grammar.view.GrammarWrongFragment;

import java.util.List;

/**
 * 语法错题的题目页：每题一个 GrammarWrongFragment，由界面建好后传入。
 */
public class GrammarWrongViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is shared with the caller, so changes to it reach the pager only after
     * notifyDataSetChanged.
     */
    private final List<GrammarWrongFragment> mFragments;

    public GrammarWrongViewPagerAdapter(FragmentManager fm, List<GrammarWrongFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This is called only for a position with no fragment attached yet, and an index beyond
        // the list throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, and an empty list shows nothing.
        return mFragments.size();
    }
}
