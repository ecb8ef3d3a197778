/*
 * Supplies a ViewPager with fragments taken from a list given by the caller, and before handing
 * each fragment over it stores that fragment's page index in its arguments.
 */
package com.alnoria.toefl.view.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnoria.toefl.utils.Logger;

import java.util.List;

public class MaryAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "MaryAdapter";
    private List<Fragment> list;
    private ViewPager viewpager_btn;


    public MaryAdapter(FragmentManager fm) {
        super(fm);
    }

    public MaryAdapter(FragmentManager fm, ViewPager viewpager_btn, List<Fragment> list) {
        super(fm);
        this.list = list;
        this.viewpager_btn = viewpager_btn;
    }


    @Override
    public Fragment getItem(int arg0) {
        // The Bundle is new on each call, so the fragment's arguments are replaced with one
        // holding only its page index under "FMPOSITION".
        Logger.i(TAG, "Fragment的位置arg0=" + arg0);
        Bundle bundle = new Bundle();
        bundle.putInt("FMPOSITION", arg0);
        list.get(arg0).setArguments(bundle);
        return list.get(arg0);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
