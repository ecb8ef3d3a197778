/*
 * Hosts the first grammar guide screen: on a fresh start it creates GrammarGuide1Fragment and adds
 * it to the container with enter and exit animations. When the activity is recreated with saved
 * state, the fragment manager restores the existing fragment, so adding is skipped to avoid a
 * second copy.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.fragment.GrammarGuide1Fragment;

public class GrammarGuideActivity extends FragmentActivity {


    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private GrammarGuide1Fragment guide1Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature must be requested before setContentView, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_grammar_guide);
        if (savedInstanceState == null) {
            initFragments();
            showFragment();
        }
    }

    private void showFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_back_in, R.anim.anim_back_out);
        fragmentTransaction.add(R.id.grammar_fm_container, guide1Fragment);
        fragmentTransaction.commit();
    }


    private void initFragments() {
        guide1Fragment = new GrammarGuide1Fragment();
    }
}
