/*
 * Plays the R.anim.shake view animation on a given view, loading it from resources with the
 * supplied context on each call.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alnoria.toefl.R;

public class AnimUtils {
	public static boolean flag = false;
	public static void shakeAnim(Context mContext, View view) {

		// A new Animation is loaded on every call, so no two views share one instance.
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		view.startAnimation(anim);
	}
}
