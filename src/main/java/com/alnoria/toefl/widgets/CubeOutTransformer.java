/*
 * Page transformer that rotates each page 90 degrees per unit of position around its vertical
 * centre, hinged on the right edge for negative positions and on the left edge otherwise.
 */
package com.alnoria.toefl.widgets;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
