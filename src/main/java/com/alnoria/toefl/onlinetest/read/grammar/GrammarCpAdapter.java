/*
 * Serves a fixed list of grammar question fragments to a ViewPager, one page per entry in list
 * order, with the page count equal to the list size.
 */
package com.alnoria.toefl.onlinetest.read.grammar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoria.toefl.onlinetest.read.grammar.fragment.GrammarCpBaseFragment;

import java.util.List;

public class GrammarCpAdapter extends FragmentPagerAdapter {

    private List<GrammarCpBaseFragment> mFgList;

    public GrammarCpAdapter(FragmentManager fm, List<GrammarCpBaseFragment> fgList) {
        super(fm);
        this.mFgList = fgList;

    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the list directly, so page i is fragment i.
        return mFgList.get(position);
    }

    @Override
    public int getCount() {
        return mFgList.size();
    }
}
