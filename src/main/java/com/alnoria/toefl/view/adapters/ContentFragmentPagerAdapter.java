/*
 * Pages through fragments that already exist in a list of ContentBean, using each bean's title as
 * the tab title and the list size as the page count.
 */
package com.alnoria.toefl.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alnoria.toefl.entity.ContentBean;

import java.util.List;

public class ContentFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<ContentBean> list;

    public ContentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ContentFragmentPagerAdapter(FragmentManager fm, List<ContentBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment comes from the bean rather than being created here, so the same instance is
        // returned whenever the pager asks for it again.
        return list.get(position).getmFragment();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }
}
