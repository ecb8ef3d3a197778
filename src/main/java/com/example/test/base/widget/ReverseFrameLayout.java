/*
 * A FrameLayout that changes which child is in front. Later children draw above earlier ones, so
 * moving the last child to index 0 brings the one beneath it forward. Both methods do nothing when
 * there are fewer than two children.
 */
package com.example.test.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可交换前后层的 FrameLayout（画中画：大小两个视频窗口互换）。
 */
public class ReverseFrameLayout extends FrameLayout {

    public ReverseFrameLayout(Context context) {
        super(context);
    }

    public ReverseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 把最上层的子视图移到最下层，其余依次上移
     */
    public void reverseHierarchy() {
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        View top = getChildAt(count - 1);
        // Children [A, B, C] become [C, A, B]; with two children this is a simple swap.
        removeViewAt(count - 1);
        addView(top, 0);
    }

    /**
     * 显示或隐藏最上层的子视图
     */
    public void hideOrShowForeView() {
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        View fore = getChildAt(count - 1);
        // INVISIBLE keeps the view's space in layout, so the other children stay where they are.
        fore.setVisibility(fore.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }
}
