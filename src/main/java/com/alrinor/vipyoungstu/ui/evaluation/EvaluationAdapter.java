/*
 * FragmentPagerAdapter over a caller-supplied list of question Fragments. It identifies each page
 * by its Fragment instance rather than its index, and destoryView removes every page through the
 * FragmentManager it was built with. The list is shared by reference and is emptied by
 * destoryView.
 */
package com.alrinor.vipyoungstu.ui.evaluation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 测评、1v1 训练和定制学习答题页面的 ViewPager：一页一道题
 */
public class EvaluationAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public EvaluationAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 每一页按它的 Fragment 区分：换一组题（下一级测评、继续学习）时不会拿回上一组同位置的页面
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so a new instance at an
        // old position gets a fresh tag instead of matching the previous Fragment.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 页面关闭时把题目的 Fragment 从 FragmentManager 里移除
     */
    public void destoryView() {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
        // Clearing the shared list makes getCount return 0 afterwards.
        fragments.clear();
    }
}
