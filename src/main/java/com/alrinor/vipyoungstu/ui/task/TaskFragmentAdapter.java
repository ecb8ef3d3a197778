/*
 * FragmentStatePagerAdapter that shows one task Fragment for each entry of a caller-held list; a
 * null list gives zero pages.
 */
package com.alrinor.vipyoungstu.ui.task;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 作业卡片的 ViewPager：一页一个作业（TaskItemFragment）。列表重新加载时整页换新
 */
public class TaskFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public TaskFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so a reloaded
        // list replaces the cached Fragments.
        return POSITION_NONE;
    }
}
