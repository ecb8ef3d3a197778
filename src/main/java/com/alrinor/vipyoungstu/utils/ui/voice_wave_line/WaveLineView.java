/*
 * Draws a sine line across the view and, while running, redraws it every 30 ms with a growing
 * phase. startAnim and stopAnim set running and request a draw. onDraw builds the path and
 * schedules the next frame only while running, so the loop ends on its own once running is false.
 */
package com.alrinor.vipyoungstu.utils.ui.voice_wave_line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的波形线：startAnim 后正弦线不断向左移动，stopAnim 停止并回到直线
 */
public class WaveLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#37C8A5"));
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    public void stopAnim() {
        running = false;
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing running stops onDraw from scheduling more frames after the view leaves the
        // window.
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // When stopped, the amplitude is 0 and the path is a flat centre line. When running, peaks
        // reach a third of the height from the centre.
        float amplitude = running ? getHeight() / 3f : 0;
        path.reset();
        path.moveTo(0, centerY);
        for (int x = 0; x <= width; x += 4) {
            // One period is a third of the width, so three waves fit across, and Math.max avoids
            // dividing by zero before layout. Adding phase shifts the curve left on each frame.
            double angle = 2 * Math.PI * x / Math.max(width / 3f, 1) + phase;
            path.lineTo(x, (float) (centerY + amplitude * Math.sin(angle)));
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.2f;
            postInvalidateDelayed(30);
        }
    }
}
