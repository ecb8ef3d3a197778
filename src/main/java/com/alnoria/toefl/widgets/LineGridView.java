/*
 * Draws a one-stroke outline around each visible cell after the grid's children are drawn, so the
 * cells look separated by lines. The column count comes from dividing the grid width by the first
 * child's width. Each cell's index then decides which extra edges it draws: the first row adds a
 * top edge, the first column adds a left edge, and every cell draws its right and bottom edges.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.SmartScale;

public class LineGridView extends GridView {

    /**
     * Kept for the SmartScale call that sets the stroke width.
     */
    private Context context;

    // 初始化
    public LineGridView(Context context) {
        super(context);
        this.context = context;
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 为每个单元格绘制边框线
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        try {

            // With no visible child there is no cell width to divide by and nothing to outline.
            View v = getChildAt(0);
            if (v == null) {
                return;
            }
            // Despite its name this is the column count: a 900-pixel grid with 300-pixel cells
            // gives 3.
            int rows = this.getWidth() / v.getWidth();// 计算GridView的column个数
            int count = getChildCount();
            Paint p = new Paint();

            p.setStrokeWidth(SmartScale.dipTOPx(context, 1.0F));

            p.setStyle(Paint.Style.STROKE);
            p.setColor(this.getContext().getResources().getColor(R.color.vertical_moulding));
            for (int index = 0; index < count; index++) {
                View cellView = getChildAt(index);
                // Only the first three children get a top edge, which matches the first row when
                // there are three columns.
                if (index < 3) {
                    canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(), cellView.getTop(), p);
                }
                // Cells at the start of each row get a left edge.
                if (index % rows == 0) {
                    canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getLeft(), cellView.getBottom(), p);
                }
                // All three branches draw the right and bottom edges, so each inner line comes
                // from one cell. With 7 cells and 3 columns, count - count % rows is 6, so index 6
                // takes the middle branch.
                if ((index + 1) % rows == 0) {
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
                            p);
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), p);
                } else if ((index + 1) > (count - (count % rows))) {
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), p);
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
                            p);
                } else {
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), p);
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
                            p);
                }
            }
        } catch (Resources.NotFoundException e) {
            // The color is read before any line is drawn, so a missing color resource skips the
            // whole outline.
            e.printStackTrace();

        }
    }
}
