/*
 * Shows a countdown ring with the remaining whole seconds in its centre. start records a start
 * time and posts a tick every 100 ms on the main thread. Each tick recomputes progress from
 * elapsed uptime, so a late tick catches up instead of drifting. Every change in progress redraws
 * the view and is reported to the listener with the caller's id. Reaching 0 stops the ticks, as do
 * stop and detaching from the window.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;

/**
 * 答题倒计时圆环：中间是剩余秒数，圆环随时间减少。
 * 进度从 100 减到 0，每变一次回调 onProgress(id, progress)，到 0 时停止。
 */
public class CountDownProgressbar extends View {

    /**
     * Tick period in milliseconds. Progress has only 101 steps, so a 5 s countdown, where 1% is 50
     * ms, moves about 2 steps per tick.
     */
    private static final long TICK = 100;

    private final Paint ringBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 倒计时总时长（秒）
     */
    private int timeSeconds = 5;
    private long startTime;
    private int progress = 100;
    private boolean running;

    private int listenerId;
    private OnCountdownProgressListener countdownProgressListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            long total = timeSeconds * 1000L;
            // Progress is 100 minus the elapsed percentage, floored at 0. With a 5 s total and
            // 2350 ms elapsed: 100 - 235000/5000 = 100 - 47 = 53. A total of 0 or less goes
            // straight to 0.
            int newProgress = total <= 0 ? 0 : (int) Math.max(0, 100 - elapsed * 100 / total);
            // The listener hears only changes, never the same value twice in a row.
            if (newProgress != progress) {
                progress = newProgress;
                invalidate();
                // Reaching 0 ends the run. The 0 is still reported, and no further tick is posted.
                if (progress == 0) {
                    running = false;
                }
                if (countdownProgressListener != null) {
                    countdownProgressListener.onProgress(listenerId, progress);
                }
            }
            if (running) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public CountDownProgressbar(Context context) {
        this(context, null);
    }

    public CountDownProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(stroke);
        ringBgPaint.setColor(MyApplication.getColorByResId(R.color.gray_F0));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(MyApplication.getColorByResId(R.color.colorPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(MyApplication.getColorByResId(R.color.colorPrimary));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setCountdownProgressListener(int id, OnCountdownProgressListener listener) {
        this.listenerId = id;
        this.countdownProgressListener = listener;
    }

    /**
     * @param seconds 倒计时总时长（秒）
     */
    public void setTimeMillis(int seconds) {
        // Read on every tick and every draw, so a change during a run takes effect at once.
        this.timeSeconds = seconds;
    }

    public void start() {
        // Pending ticks are removed first, so restarting never leaves two tick chains running.
        handler.removeCallbacks(tick);
        progress = 100;
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidate();
        handler.postDelayed(tick, TICK);
    }

    /**
     * 从头重新计时
     */
    public void reStart() {
        start();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the ring's outer edge inside the view.
        ringRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(ringRect, 0, 360, false, ringBgPaint);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise in proportion to
        // progress, so 53 gives about 191 degrees.
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, ringPaint);
        // Rounding up shows 3 for a 5 s countdown at progress 53 (2.65 s), and shows 0 only when
        // progress is 0.
        int seconds = (int) Math.ceil(timeSeconds * progress / 100f);
        // Shifting by the mean of ascent and descent centres the digits vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(seconds), getWidth() / 2f, y, textPaint);
    }

    public interface OnCountdownProgressListener {
        void onProgress(int id, int progress);
    }
}
