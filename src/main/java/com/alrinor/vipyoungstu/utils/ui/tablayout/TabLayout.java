/*
 * Subclass of the design library TabLayout that adds no behaviour; its three constructors pass
 * their arguments straight on, so layouts can use it under this name.
 */
package com.alrinor.vipyoungstu.utils.ui.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 1v1 首页顶部的标签栏，用 design 库的 TabLayout
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
