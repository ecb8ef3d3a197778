/*
 * FragmentStatePagerAdapter that shows one ranking Fragment for each entry of a caller-held list;
 * a null list gives zero pages.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 作业排行榜的 ViewPager：一页一个排行（HomeWorkRankItemFragment）。重新加载时整页换新
 */
public class HomeWorkRankFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public HomeWorkRankFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages
        // from the list, so newly supplied Fragments replace the cached ones.
        return POSITION_NONE;
    }
}
