package com.alnoria.toefl.view.activities.tpo.newread;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.view.fragment.TpoReadExerciseTypeBaseFragment;

import java.util.List;

public class MyPagerExerciseTypeAdapter extends FragmentPagerAdapter {

    private List<TpoReadExerciseTypeBaseFragment> mFmList;

    /**
     * Create a new pager adapter with the given FragmentManager.
     *
     * @param fm The FragmentManager that will be used to manage fragments in
     *           the ViewPager.
     */
    public MyPagerExerciseTypeAdapter(FragmentManager fm, List<TpoReadExerciseTypeBaseFragment> fmList) {
        super(fm);
        mFmList = fmList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance. FragmentPagerAdapter calls getItem only when the manager
        // holds no fragment for that position, and putPosition records the index before it is
        // added.
        TpoReadExerciseTypeBaseFragment fragment = mFmList.get(position);
        fragment.putPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // Changes to the list require notifyDataSetChanged on this adapter.
        return mFmList.size();
    }
}
