/*
 * Builds a loading indicator by inflating a layout that holds two progress bars and a center
 * image. The image shows a bitmap taken from a styleable attribute, decoded at reduced size. When
 * the view is inflated from XML, onFinishInflate starts an endless spin of that image around its
 * vertical axis.
 */
package com.alnoria.toefl.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.CcUtils;

public class JalrodexProgressBar extends RelativeLayout
{
    private ProgressBar pb_outer;
    private ProgressBar pb_inner;
    private ImageView iv_center;
    
    public JalrodexProgressBar(Context context)
    {
        this(context, null);
    }

    public JalrodexProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public JalrodexProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // Index 0 is the first attribute in the JalrodexProgressBar styleable, and the launcher
        // icon is used when it is unset; the array is recycled only after the id has been read.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.JalrodexProgressBar);
        initView(context, styledAttrs.getResourceId(0, R.drawable.ic_launcher));
        styledAttrs.recycle();
    }

    private void initView(Context context, int resId)
    {
        View.inflate(context, R.layout.layout_jalrodex_pb, this);
        pb_outer = (ProgressBar) findViewById(R.id.pb_outer);
        pb_inner = (ProgressBar) findViewById(R.id.pb_inner);
        iv_center = (ImageView) findViewById(R.id.iv_center);
        
        BitmapFactory.Options opt = new BitmapFactory.Options(); 
        // Decodes at half width and half height, so a quarter of the pixels, before the bitmap is
        // passed to CcUtils.drawCircleBitmap.
        opt.inSampleSize = 2;
        Bitmap bitmap = CcUtils.drawCircleBitmap(BitmapFactory.decodeResource(context.getResources(), resId, opt));
        iv_center.setImageBitmap(bitmap);
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        // The framework calls onFinishInflate only during XML inflation, so a view created with
        // new never starts this animation; it makes one full 360 degree turn every 2000 ms and
        // restarts from 0 forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_center, View.ROTATION_Y, 0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /**
     * The empty body adds no drawing of its own, while the child views still draw themselves.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
    }
}
