package com.alnoria.toefl.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.view.fragment.GenericDownloadQuestionListFragment;

/**
 * The two pages of SpeakRecitationListActivity: page 0 lists the read-aloud questions (module 23)
 * and page 1 the recitation questions (module 26).
 */
public class SpeakRecitationQuestionListPagerAdapter extends FragmentPagerAdapter {
    private static final int[] MODULE_IDS = {23, 26};

    public SpeakRecitationQuestionListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GenericDownloadQuestionListFragment.newInstance(MODULE_IDS[position]);
    }

    @Override
    public int getCount() {
        return MODULE_IDS.length;
    }
}
