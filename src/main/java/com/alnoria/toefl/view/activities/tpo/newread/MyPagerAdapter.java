package com.alnoria.toefl.view.activities.tpo.newread;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.view.fragment.TpoReadBaseFragment;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter{

    private List<TpoReadBaseFragment> mFmList;

    /**
     * Create a new pager adapter with the given FragmentManager.
     *
     * @param fm The FragmentManager that will be used to manage fragments in
     *           the ViewPager.
     */
    public MyPagerAdapter(FragmentManager fm, List<TpoReadBaseFragment> fmList) {
        super(fm);
        mFmList=fmList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance. FragmentPagerAdapter calls getItem only when the manager
        // holds no fragment for that position, and putPosition records the index first.
        TpoReadBaseFragment fragment = mFmList.get(position);
        fragment.putPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // Changes to the list require notifyDataSetChanged on this adapter.
        return mFmList.size();
    }
}
