/*
 * Draws a view into a new ARGB_8888 bitmap of its current size; a view with zero width or height
 * still gets a bitmap of at least 1x1.
 */
package com.alnoria.toefl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 视图截图
 */
public class FastBlur {

    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
