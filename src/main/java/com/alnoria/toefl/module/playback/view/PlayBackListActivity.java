/*
 * Hosts two list pages in a ViewPager, with a LiveCastListFragment first and a
 * PlayBackListFragment second. A TabLayout inside a custom title bar stays in step with the pager
 * in both directions. Tab taps move the pager, and page swipes move the tab selection through
 * TabLayoutOnPageChangeListener. The right title button opens PlayBackSearchActivity.
 */
package com.alnoria.toefl.module.playback.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播、回放列表主页面
 */

public class PlayBackListActivity extends BaseActivity {

    private static final String TAG = "PlayBackListActivity";


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Order matters here, because positions 0 and 1 in this list match the two entries of mTitle
     * that label the tabs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] mTitle = new String[]{"直播", "回放"};
    private MyPageAdapter myPageAdapter;

    private Context mContext;

    private TitleHolder mTitleHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTabTitle(R.layout.include_livecast_title);
        setLeftViewAsBackButton();
        setRightButton(true, R.drawable.selector_search_button);

        // The title layout set by setTabTitle must be in place before this holder is bound,
        // because its TabLayout is read right after.
        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);


        fragments.add(new LiveCastListFragment());
        fragments.add(new PlayBackListFragment());

        myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

        mTitleHolder.mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps one to one onto the pager page, so the tab count and the
                // fragment count must stay equal.
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Builds the tabs from the adapter's count and page titles, so the adapter must already be
        // created when this runs.
        mTitleHolder.mTabLayout.setTabsFromPagerAdapter(myPageAdapter);

        // Forwards page changes back to the TabLayout, so a swipe selects the matching tab.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(mTitleHolder.mTabLayout);

        viewpager.addOnPageChangeListener(listener);
        viewpager.setAdapter(myPageAdapter);


    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        startActivity(new Intent(mContext, PlayBackSearchActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_playback_list;
    }

    public class TitleHolder extends BaseActivity.CustomTitleViewHolder {

        @BindView(R.id.tl)
        TabLayout mTabLayout;


        public TitleHolder(View rootTitleView) {
            super(rootTitleView);
        }
    }

    class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position past the two titles would throw ArrayIndexOutOfBoundsException, so
            // mTitle must grow along with the fragment list.
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances that were created in onCreate instead of
            // creating new ones.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


}
