/*
 * Wraps one SpannableStringBuilder around the text, treating null as empty. Each setter adds a
 * span and returns this, so calls can be chained. Ranges are character offsets with start
 * inclusive and end exclusive. The exclusive flags keep text inserted later at either edge of a
 * range unstyled.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.alrinor.vipyoungstu.application.MyApplication;

/**
 * 一段文字里分段设置颜色、字号（dp）和粗体，链式调用，最后 bulid()
 */
public class TxtSpannableUtil {

    private final SpannableStringBuilder builder;

    public TxtSpannableUtil(String content) {
        builder = new SpannableStringBuilder(content == null ? "" : content);
    }

    public TxtSpannableUtil setSpanColor(int colorRes, int start, int end) {
        // colorRes is a colour resource id resolved through MyApplication, not a colour value.
        builder.setSpan(new ForegroundColorSpan(MyApplication.getColorByResId(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TxtSpannableUtil setSpanSize(int size, int start, int end) {
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TxtSpannableUtil setSpanBold(int start, int end) {
        // Offsets outside the text make setSpan throw.
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TxtSpannableUtil setSpanUnderline(int start, int end) {
        builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the same builder rather than a copy, so setter calls made later still change text
     * that has already been handed out.
     */
    public SpannableStringBuilder bulid() {
        return builder;
    }
}
