/*
 * Draws a round label: the view is measured as a square, a filled white oval is painted across its
 * full bounds, and the trimmed text is painted in black 14sp over it, centered on both axes.
 * onMeasure squares the size before onDraw reads getWidth and getHeight, so the oval comes out as
 * a circle. onDraw does not call the superclass, so only this custom drawing appears.
 */
package com.alnoria.toefl.module.exercise.dictation.view.wordpinjie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnoria.toefl.utils.SmartScale;

/**
 * 自定义的 draw text view，绘制圆形背景并在其中居中输出文字
 *
 * 由于使用CustomShapeTextView 外部使用了 FrameLayout 包裹 属性设置是layoutParam的排版属性
 */
public class CustomShapeTextView extends AppCompatTextView {

    Paint textPaint;
    RectF rectF;

    /**
     * Fill paint for the circle, given mPaintSelectColor in initPaint.
     */
    private Paint mPaint;
    private int mPaintNormalColor = 0xffdcdcdc;
    private int mPaintSelectColor = 0xffffffff;

    private Context mContext;

    public CustomShapeTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public CustomShapeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CustomShapeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
    
    private void initPaint(Context context){
        rectF = new RectF();
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(mPaintSelectColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        // Text size is fixed at 14sp converted to pixels, so the TextView's own text size
        // attribute has no effect on what onDraw paints.
        textPaint.setTextSize(SmartScale.sp2px(getContext(), 14.0f) );
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();

        // The cast requires a FrameLayout parent. The rect always has the view's own width and
        // height and starts at (0, 0) in the view's local coordinates.
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawArc(rectF, 0, 360,  true, mPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

        // top is negative and bottom positive relative to the baseline, so subtracting their
        // half-sum moves the baseline down until the glyph box is centered; e.g. centerY 50, top
        // -40, bottom 10 gives 50 + 20 - 5 = 65.
        int baseLineY = (int) (rectF.centerY() - top/2 - bottom/2);//基线中间点的y轴计算公式
        canvas.drawText(getText().toString().trim(), rectF.centerX(), baseLineY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        // Uses the larger measured side for both dimensions, e.g. 120x80 becomes 120x120.
        if(getMeasuredWidth() > getMeasuredHeight()){
            width = getMeasuredWidth();
        }else{
            width = getMeasuredHeight();
        }
        setMeasuredDimension(width,width);
    }
}
