/*
 * Builds drawables and picks image resources for views. createDrawable makes a rounded solid shape
 * with a one-pixel border, and createSelector combines two drawables into a pressed and normal
 * state list. getImageId maps a numeric score string to a result image resource, and three helpers
 * switch the visibility of a progress view and a failure view. The methods share no state and can
 * be called in any order.
 */
package com.alnoria.toefl.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.alnoria.toefl.R;

public class DrawableUtils {
    //创建样式
    public static GradientDrawable createDrawable(int color, int strokeColor, int roundRadius){
        GradientDrawable drawable = new GradientDrawable();
        // With only setColor given, the linear gradient type still draws a single solid fill.
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColor(color);
        // Border width and corner radius are in pixels, so a radius of 8 gives the same pixel
        // radius on every screen density.
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(roundRadius);
        return drawable;
    }
    //创建不同状态
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed){
        StateListDrawable sld = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states all match, so the pressed entry
        // must come before the enabled one; otherwise a pressed, enabled view would match the
        // enabled entry and never show the pressed drawable.
        sld.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
        sld.addState(new int[]{android.R.attr.state_enabled}, normal);
        // The empty state set matches any state, so a disabled view also shows the normal
        // drawable.
        sld.addState(new int[]{}, normal);
        return sld;
    }




    /*  0~10 以及 12~30 三十张图  */
    public static int getImageId(String score){
        // The raw string is logged before trimming, so any spacing in the input shows in the log.
        Logger.i("getImageId","score=="+score);
        // A null score returns 0 rather than an image id.
        if(score == null){
            return 0;
        }
        int sco = 0;
        try{
            // Surrounding spaces are trimmed, so " 25 " gives 25; text that is not an integer
            // leaves sco at 0 and so yields pg_results_0, not the 0 returned for null.
            sco = Integer.parseInt(score.trim());
        }catch(Exception e){
            e.printStackTrace();
        }
        // This stays 0 for 11 and for any value outside 0 to 30, such as 31 or -1, because those
        // fall through the switch without setting it.
        int imageId = 0;
        switch(sco){
            case 0:
                imageId = R.drawable.pg_results_0;
                break;
            case 1:
                imageId = R.drawable.pg_results_1;
                break;
            case 2:
                imageId = R.drawable.pg_results_2;
                break;
            case 3:
                imageId = R.drawable.pg_results_3;
                break;
            case 4:
                imageId = R.drawable.pg_results_4;
                break;
            case 5:
                imageId = R.drawable.pg_results_5;
                break;
            case 6:
                imageId = R.drawable.pg_results_6;
                break;
            case 7:
                imageId = R.drawable.pg_results_7;
                break;
            case 8:
                imageId = R.drawable.pg_results_8;
                break;
            case 9:
                imageId = R.drawable.pg_results_9;
                break;
            case 10:
                imageId = R.drawable.pg_results_10;
                break;
            case 11:
                break;
            case 12:
                imageId = R.drawable.pg_results_12;
                break;
            case 13:
                imageId = R.drawable.pg_results_13;
                break;
            case 14:
                imageId = R.drawable.pg_results_14;
                break;
            case 15:
                imageId = R.drawable.pg_results_15;
                break;
            case 16:
                imageId = R.drawable.pg_results_16;
                break;
            case 17:
                imageId = R.drawable.pg_results_17;
                break;
            case 18:
                imageId = R.drawable.pg_results_18;
                break;
            case 19:
                imageId = R.drawable.pg_results_19;
                break;
            case 20:
                imageId = R.drawable.pg_results_20;
                break;
            case 21:
                imageId = R.drawable.pg_results_21;
                break;
            case 22:
                imageId = R.drawable.pg_results_22;
                break;
            case 23:
                imageId = R.drawable.pg_results_23;
                break;
            case 24:
                imageId = R.drawable.pg_results_24;
                break;
            case 25:
                imageId = R.drawable.pg_results_25;
                break;
            case 26:
                imageId = R.drawable.pg_results_26;
                break;
            case 27:
                imageId = R.drawable.pg_results_27;
                break;
            case 28:
                imageId = R.drawable.pg_results_28;
                break;
            case 29:
                imageId = R.drawable.pg_results_29;
                break;
            case 30:
                imageId = R.drawable.pg_results_30;
                break;
        }
        return imageId;
    }

    /**
     * Shows progressView and hides failureView. failView swaps them and successView hides both. GONE also releases
     * the views' layout space.
     */
    public static void showPb(View progressView, View failureView){
        progressView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
    }
    public static void failView(View progressView, View failureView){
        progressView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
    }
    public static void successView(View progressView, View failureView){
        progressView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }
}
