/*
 * Counts elapsed seconds on the main thread and shows them as HH:mm:ss in an inflated TextView. A
 * Handler reposts one Runnable every second. The pause, resume and stop calls only change flags
 * that the Runnable reads on its next tick. start must be called before any counting begins.
 * Tapping the text hides or shows the count unless a caller has supplied its own click listener.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;

public class TimerTextView extends RelativeLayout {
    protected static final String TAG = "TimerTextView";
    private ViewHolder mViewHolder;
    private final int mInterval = 1000;// One second
    private Handler mHandler;
    private Runnable mRunnable;
    private int mElapsedSeconds = 0;
    private boolean mIsStopped = false;
    private boolean mIsPaused = false;
    private boolean mShowElapsedTime = true;
    private OnClickListener mOnClickListener;
    
    private class ViewHolder {
        TextView timerTextView;

        public ViewHolder(View layout) {
            timerTextView = (TextView) layout.findViewById(R.id.tv_timer);
        }
    }

    public TimerTextView(Context context) {
        super(context);
        initialize(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * This replaces the show/hide toggle set in initialize. A null listener is ignored, so the
     * toggle stays.
     */
    public void setOnTimerClickListener(OnClickListener l){
        mOnClickListener = l;
        if( mOnClickListener != null ){
            mViewHolder.timerTextView.setOnClickListener( mOnClickListener );
        }
    }

    private void initialize(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.timer_text_view, this, true);
        mViewHolder = new ViewHolder(layout);

        mViewHolder.timerTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setElapsedTimeVisibility( !mShowElapsedTime);
            }
        });

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // stop removes pending posts, and this flag makes any tick that still runs exit
                // without posting again.
                if (mIsStopped) return;

                // Reposting before the pause check keeps the loop alive while paused, so resume
                // needs no new post.
                mHandler.postDelayed(this, mInterval);
                if (!mIsPaused) {
                    mElapsedSeconds++;
                    if (mShowElapsedTime) {
                        showElapsedTime();
                    }
                }
            }
        };
    }

    public void setElapsedTimeVisibility(boolean visible) {
        mShowElapsedTime = visible;
        if (visible) {
            showElapsedTime();
        } else {
            mViewHolder.timerTextView.setText("");
        }
    }

    private void showElapsedTime() {
        String consumeTimeString = fetchConsumeTime(mElapsedSeconds);
        mViewHolder.timerTextView.setText(consumeTimeString);
    }

    // Formats a number of seconds as HH:mm:ss
    private static String fetchConsumeTime(long seconds) {
        // Example: 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds left,
        // so "01:02:05".
        long hours = seconds / 3600;
        long minutes = (seconds - hours * 60 * 60) / 60;
        seconds = seconds - hours * 60 * 60 - minutes * 60;
        if (seconds >= 60) {
            seconds %= 60;
            minutes += seconds / 60;
        }
        if (minutes >= 60) {
            minutes %= 60;
            hours += minutes / 60;
        }

        // Each part is padded to two digits. Hours of 100 or more print with three.
        String result = (hours < 10 ? "0" + Long.toString(hours) : Long.toString(hours)) + ":";
        result += (minutes < 10 ? "0" + Long.toString(minutes) : Long.toString(minutes)) + ":";
        result += (seconds < 10 ? "0" + Long.toString(seconds) : Long.toString(seconds));
        return result;
    }

    public void start() {
        start(0);
    }
    
    public boolean isStopped(){
        return mIsStopped;
    }
    
    public boolean isPaused(){
        return mIsPaused;
    }

    /**
     * A negative value is clamped to 0. The first on-screen update comes one interval after the
     * call, unless seconds > 0 shows the value at once.
     */
    public void start(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        } else if (seconds > 0) {
            mElapsedSeconds = seconds;
            showElapsedTime();
        }

        mIsStopped = false;
        mIsPaused = false;
        mShowElapsedTime = true;
        mElapsedSeconds = seconds;
        // Removing any pending post first means repeated start calls never leave two loops
        // counting in parallel.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mInterval);
    }

    public boolean isRunning() {
        if (!mIsStopped && !mIsPaused) {
            return true;
        }
        return false;
    }

    public void stop(boolean clear) {
        // A second stop is a no-op, so it cannot clear the text or reset the count again.
        if (mIsStopped) {
            return;
        }
        mIsStopped = true;
        try {
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count resets to zero. Without clear, the last shown time stays on screen.
        mElapsedSeconds = 0;
        if (clear) {
            mViewHolder.timerTextView.setText("00:00:00");
        }
    }

    public void pause() {
        mIsPaused = true;
    }

    public void resume() {
        // The display refreshes at once, because the next tick may be up to a second away.
        mIsPaused = false;
        showElapsedTime();
    }

    public int getElapsedSeconds() {
        return mElapsedSeconds;
    }
}
