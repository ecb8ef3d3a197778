/*
 * Adds a spacing-wide gap before every item except adapter position 0 and paints that gap in one
 * colour. getItemOffsets reserves the gap above each item when orientation is 1, and to its left
 * for any other value. onDraw then fills those gaps with paint.
 */
package com.alrinor.vipyoungstu.utils.ui.recyler_view_item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 线性列表的分隔线：orientation 1 竖向列表（行与行之间横线），0 横向列表（竖线）；spacing 为 dp
 */
public class LinearLaySpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int spacing;
    private final Paint paint = new Paint();

    public LinearLaySpacingItemDecoration(Context context, int orientation, int spacingDp, int colorRes) {
        this.orientation = orientation;
        // Converted once to pixels and truncated, so 1dp at density 3 gives 3 px.
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (orientation == 1) {
            outRect.set(0, spacing, 0, 0);
        } else {
            outRect.set(spacing, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Starts from the second attached child and draws a spacing-thick rectangle just above or
        // to the left of each child, kept inside the parent's padding.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                c.drawRect(parent.getPaddingLeft(), child.getTop() - spacing, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            } else {
                c.drawRect(child.getLeft() - spacing, parent.getPaddingTop(), child.getLeft(), parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
