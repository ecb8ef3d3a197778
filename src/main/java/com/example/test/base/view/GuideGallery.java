/*
 * A Gallery subclass that adds no behaviour. Both constructors pass straight to Gallery, and the
 * one taking an AttributeSet is the one used when the view is inflated from XML.
 */
package com.example.test.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 引导图画廊
 */
public class GuideGallery extends Gallery {

    public GuideGallery(Context context) {
        super(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
