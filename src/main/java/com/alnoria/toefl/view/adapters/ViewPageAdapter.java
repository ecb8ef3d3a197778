/*
 * Serves a fixed list of ready-made Views to a ViewPager, one page per element, using each View
 * itself as the page key; pages are attached on demand and detached when the pager drops them,
 * while the list keeps them for reuse.
 */
package com.alnoria.toefl.view.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 的适配器，每页是列表中的一个 View
 */
public class ViewPageAdapter extends PagerAdapter {
    private ArrayList<View> list;

    public ViewPageAdapter(ArrayList<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A View can have only one parent, so it is detached from any earlier one first; otherwise
        // addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
