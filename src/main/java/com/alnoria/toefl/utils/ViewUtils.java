/*
 * Applies small visual changes to views: converting dp to pixels, giving a view a rounded solid
 * background, attaching a left icon to a TextView and colouring every occurrence of a word in
 * displayed text.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 控件工具：尺寸换算、圆角背景、文字左侧图标、高亮单词
 */
public class ViewUtils {

    /**
     * ARGB colour applied to each highlighted match.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFF8030;

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 以 color 为底色的圆角背景
     */
    public static void setViewShape(int color, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The 4dp radius is converted with the view's own context, giving 12px at density 3.0.
        drawable.setCornerRadius(dip2px(view.getContext(), 4));
        view.setBackgroundDrawable(drawable);
    }

    /**
     * 在文字左侧显示图标
     */
    public static void setTextDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 显示 text，其中每处 word（不区分大小写）高亮
     */
    public static void showHighLightVocabulay(Context context, String text, String word, TextView textView) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (word != null && !word.isEmpty()) {
            // Matching runs on lower-cased copies, and the indexes found there are applied to the
            // original text.
            String lower = text.toLowerCase();
            String target = word.toLowerCase();
            int from = 0;
            int index;
            while ((index = lower.indexOf(target, from)) >= 0) {
                spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + target.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming after the end of each match means overlapping occurrences are not
                // coloured: "aa" in "aaa" colours only the first two characters.
                from = index + target.length();
            }
        }
        textView.setText(spannable);
    }
}
