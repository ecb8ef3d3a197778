/*
 * Pages a ViewPager over grammar analysis questions, one GrammarAnalysisFragment per element of
 * the list it is given. Position n shows element n, and the page count follows the list.
 */
package com.alnoria.toefl.module.exercise.grammar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.module.exercise.grammar.view.GrammarAnalysisFragment;

import java.util.List;

/**
 * 语法解析的题目页：每题一个 GrammarAnalysisFragment，由界面建好后传入。
 */
public class GrammarAnalysisViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept by reference, so the pager picks up added or removed items only
     * after notifyDataSetChanged.
     */
    private final List<GrammarAnalysisFragment> mFragments;

    public GrammarAnalysisViewPagerAdapter(FragmentManager fm, List<GrammarAnalysisFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This is reached only when no fragment is attached for the position yet, and an index
        // past the end throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return mFragments.size();
    }
}
