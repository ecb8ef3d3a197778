/*
 * Page transformer that turns each page up to 30 degrees about its top edge, hinged on the left
 * edge for positive positions and on the right edge otherwise.
 */
package com.alnoria.toefl.widgets;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-30f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
