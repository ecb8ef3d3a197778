package com.alnoria.toefl.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnoria.toefl.R;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer
{
    /**
     * Equals 1 - 1/15, the scale at position ±1, so off-screen pages keep the size they reach at
     * the edge.
     */
    private static float defaultScale = 0.93333334F;

    @Override
    public void transformPage(View view, float position)
    {
        // Every page must contain card_100; only that card is scaled, not the page.
        View card_100 = view.findViewById(R.id.card_100);
        if (position < -1)
        { // [-Infinity,-1)
            // This page is way off-screen to the left.
            card_100.setScaleX(defaultScale);
            card_100.setScaleY(defaultScale);
        }
        else if (position <= 0)
        { // [-1,0]
            // Shrink the left page as it moves away from the center
            float scaleFactor = 1.0F + position / 15.0F;
            card_100.setScaleX(scaleFactor);
            card_100.setScaleY(scaleFactor);
        }
        else if (position <= 1)
        { // (0,1]
            // Shrink the right page as it moves away from the center
            float scaleFactor = 1.0F - position / 15.0F;
            card_100.setScaleX(scaleFactor);
            card_100.setScaleY(scaleFactor);
        }
        else
        { // (1,+Infinity]
            card_100.setScaleX(defaultScale);
            card_100.setScaleY(defaultScale);
        }
    }
}
