/*
 * FragmentPagerAdapter that serves question pages from a caller-supplied list, one Fragment per
 * position. The list is held by reference, so the page count follows its current size, and a null
 * list yields no pages.
 */
package com.alrinor.vipyoungstu.ui.countdown_topics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 答题页面的 ViewPager：一页一道题（选择、拼写、口语题的 Fragment）
 */
public class CountdownTopicsAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public CountdownTopicsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
