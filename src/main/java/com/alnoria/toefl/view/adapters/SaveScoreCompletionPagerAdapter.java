package com.alnoria.toefl.view.adapters;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages of the save-score completion exercise: the reading page and the gap page, one View each.
 */
public class SaveScoreCompletionPagerAdapter extends ViewPageAdapter {

    public SaveScoreCompletionPagerAdapter(ArrayList<View> views) {
        super(views);
    }
}
