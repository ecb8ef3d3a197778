/*
 * Stores the Activity given to its constructor in a final field and exposes nothing else.
 */
package com.alnoria.toefl.base;

import android.app.Activity;

/**
 * 页面切换的过渡动画
 */
public class Transition {

    private final Activity mActivity;

    public Transition(Activity activity) {
        mActivity = activity;
    }
}
