/*
 * EditText that can draw two extra strokes over its text: a red strike-through across the leading
 * part of centred text, set through setDeleteLine, and a 7-pixel black underline along the bottom
 * edge, set through setDrawBottomLine.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;

public class LineEditText extends  AppCompatEditText {
    /**
     * Off by default; only setDrawBottomLine changes it.
     */
    boolean drawBottomLine;
    private boolean deleteLine;
    private String delete;
    private String total;

    public LineEditText(Context context) {
        super(context);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(deleteLine){
            // strike through the "delete" part of the centred text
            Paint paint = new Paint();
            TextPaint textPaint = getPaint();
            float deleteWidth = textPaint.measureText(delete);
            float totalWidth = textPaint.measureText(total);
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            // Assumes the text is centred horizontally, so its left edge sits at half the spare
            // width. For example, width 200, total 120 and delete 40 give textLeft 40 and a line
            // from 38 to 82 at mid-height.
            float textLeft = (getWidth() - totalWidth) / 2;
            canvas.drawLine(textLeft-2,getHeight()/2, textLeft+deleteWidth+2, getHeight() / 2, paint);
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        //线条粗细
        paint.setStrokeWidth(7);
        // 设置画笔颜色
        paint.setColor(Color.BLACK);
        // 画直线
        if(drawBottomLine)
          canvas.drawLine(2, getHeight(), getWidth() - 3, getHeight(), paint);
    }

    public void setDrawBottomLine(boolean drawBottomLine) {
        this.drawBottomLine = drawBottomLine;
    }

    /**
     * Only stores state. The delete string is the prefix to strike and total is the full shown
     * text used to locate it; both must be non-null when isDelete is true, because onDraw measures
     * them.
     */
    public void setDeleteLine(boolean isDelete,String delete,String total) {
        this.deleteLine = isDelete;
        this.delete = delete;
        this.total = total;
    }
}
