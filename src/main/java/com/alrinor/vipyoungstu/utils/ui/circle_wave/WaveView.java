/*
 * Draws a circle filled to the level progress/max, topped by a sine wave that moves as a phase
 * advances on each draw. onDraw clips to the circle, builds a closed path from the wave down to
 * the bottom of the view, fills it, and then strokes the outline. While the view is shown and
 * progress is above 0, it schedules its own next draw 40 ms later.
 */
package com.alrinor.vipyoungstu.utils.ui.circle_wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;

/**
 * 结果页的分数水波球：圆里的水面高度为 progress / max，水面有波浪在动
 */
public class WaveView extends View {

    public static final int SPEED_SLOW = 1;
    public static final int SPEED_NORMAL = 2;
    public static final int SPEED_FAST = 3;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    private int max = 100;
    private float progress = 0;
    private int speed = SPEED_NORMAL;
    private float phase = 0;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4);
        circlePaint.setColor(MyApplication.getColorByResId(R.color.colorPrimary));
        wavePaint.setColor(MyApplication.getColorByResId(R.color.colorPrimary));
        wavePaint.setAlpha(160);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to the range 0..max, so with max 100 a value of 120 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two pixels smaller than half the side, which leaves room for the outer half of the
        // 4-pixel outline.
        float radius = Math.min(cx, cy) - 2;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // The level runs from the circle's bottom at progress 0 to its top at max. For radius 50
        // centred at 50 with progress 30 of 100: 50 + 50 - 30 = 70.
        float level = cy + radius - 2 * radius * progress / max;
        float amplitude = radius / 12;
        wavePath.reset();
        wavePath.moveTo(cx - radius, getHeight());
        // The wave is sampled every 4 pixels. Across the diameter the sine argument spans 2π,
        // which is one full wave.
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            float y = level + (float) (amplitude * Math.sin((x / radius) * Math.PI + phase));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + radius, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // The animation stops while the view is hidden or empty. setProgress invalidates, so
        // raising progress starts it again.
        if (isShown() && progress > 0) {
            // speed scales the phase step: 0.05 per frame at SPEED_SLOW and 0.15 at SPEED_FAST.
            phase += 0.05f * speed;
            postInvalidateDelayed(40);
        }
    }
}
