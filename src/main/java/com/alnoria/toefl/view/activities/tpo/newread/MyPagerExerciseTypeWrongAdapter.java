/*
 * Supplies a ViewPager with the wrong-answer fragments from a fixed list. The list is indexed by
 * page. Before each fragment is returned, putPosition tells it its own page index, so it knows
 * which page it is on.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.view.fragment.TpoReadExerciseTypeWrongBaseFragment;

import java.util.List;

public class MyPagerExerciseTypeWrongAdapter extends FragmentPagerAdapter {
	/**
	 * The page count comes from this list, so the list must not change size while the pager shows
	 * it.
	 */
	private List<TpoReadExerciseTypeWrongBaseFragment> mFmList;
	
	public MyPagerExerciseTypeWrongAdapter(FragmentManager fm, List<TpoReadExerciseTypeWrongBaseFragment> fmList) {
		super(fm);
		this.mFmList = fmList;
	}

	@Override
	public Fragment getItem(int position) {
		TpoReadExerciseTypeWrongBaseFragment fragment = mFmList.get(position);
		fragment.putPosition(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return mFmList.size();
	}

}
