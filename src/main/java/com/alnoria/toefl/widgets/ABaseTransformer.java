package com.alnoria.toefl.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: resets the page's alpha and translation, then lets the subclass
 * transform it. position is -1 for the page on the left, 0 for the centred page, 1 on the right.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View view, float position) {
		onPreTransform(view, position);
		onTransform(view, position);
	}

	/**
	 * When paging is not enabled the page is moved back against the swipe, so that the pages stay
	 * stacked in place.
	 */
	public boolean isPagingEnabled() {
		return false;
	}

	protected void onPreTransform(View view, float position) {
		final float width = view.getWidth();
		view.setRotationX(0);
		view.setRotationY(0);
		view.setRotation(0);
		view.setScaleX(1);
		view.setScaleY(1);
		view.setPivotX(0);
		view.setPivotY(0);
		view.setTranslationY(0);
		view.setTranslationX(isPagingEnabled() ? 0f : -width * position);
		view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
