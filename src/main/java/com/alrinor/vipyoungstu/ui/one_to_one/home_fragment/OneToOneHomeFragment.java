/*
 * Hosts two tabs in a pager. The first shows the customizing-study fragment and the second shows
 * the one-to-one list fragment. The views are bound in onMyCreateView and set up at once. A spacer
 * takes the status-bar height, and two parallel lists give each page its title and its fragment.
 * The pager adapter reads those lists, and the tab layout is then tied to the pager. The binding
 * is released in onDestroyView.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.customizing_study.CustomizingStudyFragment;
import com.alrinor.vipyoungstu.utils.ui.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OneToOneHomeFragment extends BaseFragment {

    @BindView(R.id.fragment_task_status_bg)
    View fragmentTaskStatusBg;
    @BindView(R.id.fragment_one_to_one_home_tab_layout)
    TabLayout fragmentOneToOneHomeTabLayout;
    @BindView(R.id.fragment_one_to_one_home_vp)
    ViewPager fragmentOneToOneHomeVp;
    Unbinder unbinder;

    private List<Fragment> fragments;

    private List<String> title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_to_one_home;
    }

    @Override
    protected void onMyCreateView(android.view.View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {

        // The spacer's height is set from the stored status-bar height, so the content below
        // starts under the status bar.
        fragmentTaskStatusBg.getLayoutParams().height = Constans.Screen_Status_Height;

        title = new ArrayList<>();
        title.add("基础");
        title.add("教材");

        // The order here must match the title list: index 0 pairs the first title with the study
        // fragment, and index 1 pairs the second title with the list fragment.
        fragments = new ArrayList<>();
        fragments.add(new CustomizingStudyFragment());
        fragments.add(new OneToOneFragment());

        for (int i = 0; i < title.size(); i++) {
            fragmentOneToOneHomeTabLayout.addTab(fragmentOneToOneHomeTabLayout.newTab().setText(title.get(i)));
        }

        // The child fragment manager makes the pages children of this fragment. getItem returns
        // the instances already in the list instead of creating new ones.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        };
        fragmentOneToOneHomeVp.setAdapter(fragmentPagerAdapter);
        // This is called after the pager has its adapter, so the tab layout can read the page
        // count and titles from it.
        fragmentOneToOneHomeTabLayout.setupWithViewPager(fragmentOneToOneHomeVp);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
