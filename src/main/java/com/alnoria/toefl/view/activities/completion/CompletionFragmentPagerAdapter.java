/*
 * Holds the exercise pager's two pages, material at position 0 and exercise at position 1, both
 * built in the constructor from the parsed question, the audio path and the submit listener.
 * getItem returns those stored instances, so the activity can fetch the exercise page by position
 * and call it directly.
 */
package com.alnoria.toefl.view.activities.completion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.view.activities.completion.fragment.CompletionExerciseFragment;
import com.alnoria.toefl.view.activities.completion.fragment.CompletionMaterialFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 补全单词的ViewPager的Adapter，里面加载素材Fragment和练习Fragment.
 *
 */
public class CompletionFragmentPagerAdapter extends FragmentPagerAdapter {
    protected TpoXmlInfo mQuestionInfo;
    protected List<Fragment> mFragments;
    protected String mAudioFileName;
    protected Context mContext;

    public CompletionFragmentPagerAdapter(Context context, FragmentManager fm, TpoXmlInfo questionInfo, String audioFileName, View.OnClickListener onSubmitButtonClickListener) {
        super(fm);
        mContext = context;
        mQuestionInfo = questionInfo;
        mAudioFileName = audioFileName;
        mFragments = new ArrayList<>();
        // Pages that the manager restored when the activity was made again (a turn of the phone)
        // have no submit listener, and the pager would show them in place of the two made here.
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof CompletionMaterialFragment || fragment instanceof CompletionExerciseFragment) {
                transaction.remove(fragment);
            }
        }
        // Applying the removal at once, even after state is saved, means the pager cannot find the
        // old pages by tag when it adds the new ones.
        transaction.commitNowAllowingStateLoss();
        // This order sets the positions that match the radio buttons and the getItem(1) call in
        // submit.
        mFragments.add(CompletionMaterialFragment.newInstance(mQuestionInfo, mAudioFileName));
        mFragments.add(CompletionExerciseFragment.newInstance(mQuestionInfo, onSubmitButtonClickListener));
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
