/*
 * Scales the card view inside each ViewPager page by its distance from the centre position, so the
 * current card is full size and its neighbours shrink to 14/15. Between -1 and 1 the scale changes
 * linearly with position; beyond that it stays at the minimum.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrinor.vipyoungstu.R;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * 14/15 ≈ 0.933, the same value the linear formulas give at positions -1 and 1, so the scale
     * does not jump at those edges.
     */
    private static float defaultScale = (float) (14 / 15.0);

    @Override
    public void transformPage(View page, float position) {
        // Every page given to this transformer must contain a view with this id, and it is looked
        // up again on every call.
        View myView = page.findViewById(R.id.view_page_card_view);
        // 这里position取值为[-positive infinity,-1]或[1,+positive infinity]时
        // 意味着这个page已经不需要显示出来。我们可以任意处理。
        if (position < -1) { // [-Infinity,-1)
            // 这种情况下，我们将page的scale稳定在defaultScale
            myView.setScaleX(defaultScale);
            myView.setScaleY(defaultScale);
        } else if (position <= 0) { // [-1,0]
            // 后一个缩小page向左滑。
            // 这个情况下缩小比例从1变到defaultScale
            float scale = 1 + position / 15;
            myView.setScaleX(scale);
            myView.setScaleY(scale);
        } else if (position <= 1) { // (0,1]
            // 后一个缩小page向右滑。
            // 这个情况下缩小比例从defaultScale变到1
            float scale = 1 - position / 15;
            myView.setScaleX(scale);
            myView.setScaleY(scale);
        } else { // (1,+Infinity]
            // 这种情况下，我们将page的scale稳定在defaultScale
            myView.setScaleX(defaultScale);
            myView.setScaleY(defaultScale);
        }
    }
}
