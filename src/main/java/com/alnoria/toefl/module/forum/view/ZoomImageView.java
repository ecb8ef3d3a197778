/*
 * Shows one image scaled to fit and centred, then lets the user pinch-zoom, drag and double-tap
 * it, all through one Matrix. fitCenter sets mBaseScale, the fit scale. zoom clamps each change
 * between that scale and MAX_SCALE times it, and fixBounds then recentres the image or pulls its
 * edges back to the view. While zoomed in, the view stops its parent from intercepting touches.
 */
package com.alnoria.toefl.module.forum.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 查看大图用的 ImageView：图片先按屏幕居中放下，双指缩放（1 到 4 倍），放大后可拖动，双击在原始大小和 2 倍之间切换。
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mBaseScale = 1f;
    /**
     * Cleared when the drawable or view size changes so fitCenter refits. While it is true,
     * fitCenter does nothing and the user's zoom is kept.
     */
    private boolean mInitialized;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 factor allows for float error. Any zoom above fit returns to fit;
                // otherwise the image zooms to twice the fit scale around the tap.
                float target = getCurrentScale() > mBaseScale * 1.01f ? mBaseScale : mBaseScale * 2;
                zoom(target / getCurrentScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mInitialized = false;
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mInitialized = false;
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Before layout the size is 0, so the fit waits for onSizeChanged to report real sizes.
        if (d == null || getWidth() == 0 || getHeight() == 0 || mInitialized) return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) return;
        // Example: a 2000x1000 image in a 1000x1000 view gives min(0.5, 1) = 0.5. It is drawn
        // 1000x500 and moved 250 down to centre it.
        mBaseScale = Math.min(getWidth() * 1f / dw, getHeight() * 1f / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2, (getHeight() - dh * mBaseScale) / 2);
        setImageMatrix(mMatrix);
        mInitialized = true;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // The x scale stands for both axes, since every scale applied here is uniform.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getCurrentScale();
        // Example: with base 0.5 and current scale 1.5, a pinch factor of 2 asks for 3.0 but is
        // capped at 2.0. The image then grows by 2.0/1.5 around the focus point.
        float target = Math.max(mBaseScale, Math.min(scale * factor, mBaseScale * MAX_SCALE));
        float real = target / scale;
        mMatrix.postScale(real, real, focusX, focusY);
        fixBounds();
    }

    /**
     * 图片比控件小时居中，比控件大时不留白边
     */
    private void fixBounds() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // For instance, a 1500-wide image whose left edge sits at 100 in a 1000-wide view is
            // shifted by -100.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时自己处理拖动，不让外层 ViewPager 翻页
        if (getCurrentScale() > mBaseScale * 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true consumes every touch here, including events that neither detector acts
        // on.
        return true;
    }
}
