/*
 * Runs a countdown on a Handler. start records the stop time and posts a first message at once.
 * Each handled message either calls onFinish once the stop time has passed, or calls onTick with
 * the time left and posts the next message. The handler and the public methods all lock the timer
 * object, so a cancel from another thread takes effect before the next message is handled. start
 * may be called again after cancel or finish to count the full duration anew.
 */
package com.alnoria.toefl.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Count-down timer whose ticks keep to the interval: each next tick is scheduled from the
 * planned time of the previous one, so time spent in onTick does not add up. Callbacks run on the
 * thread that created the timer.
 */
public abstract class AccurateCountDownTimer {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mNextTickTime;
    private boolean mCancelled = false;

    public AccurateCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * The flag also stops a message that was already taken from the queue before removeMessages
     * ran.
     */
    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final AccurateCountDownTimer start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish at once on the calling thread, with no
        // onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        long now = SystemClock.elapsedRealtime();
        mStopTimeInFuture = now + mMillisInFuture;
        // The first tick is planned for the start time itself, so onTick comes right away with
        // about the full duration left.
        mNextTickTime = now;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * Falls back to the main looper when the constructing thread has no looper. This field is
     * declared after the constructor but is still set before the constructor body runs, as all
     * field initialisers are.
     */
    private final Handler mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (AccurateCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                // The time left is measured against the clock, not counted down from ticks, so
                // late messages do not stretch the countdown.
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                onTick(millisLeft);
                mNextTickTime += mCountdownInterval;
                // Example with a 1000 ms interval and ticks planned at 0, 1000 and 2000. If the
                // tick planned for 1000 is handled at 3500, delay becomes -1500. The loop lifts it
                // to 500 and plans the next tick for 4000, so the ticks for 2000 and 3000 are
                // skipped.
                long delay = mNextTickTime - SystemClock.elapsedRealtime();
                // 已经落后于计划时，跳过错过的 tick
                while (delay < 0) {
                    mNextTickTime += mCountdownInterval;
                    delay += mCountdownInterval;
                }
                // The last wait ends at the stop time rather than at a planned tick, so the next
                // message finds no time left and calls onFinish.
                if (mNextTickTime >= mStopTimeInFuture) {
                    delay = mStopTimeInFuture - SystemClock.elapsedRealtime();
                }
                sendMessageDelayed(obtainMessage(MSG), Math.max(0, delay));
            }
        }
    };
}
