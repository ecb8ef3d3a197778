/*
 * Shows a three-second countdown in a TextView and then calls the callback with 0. Each call
 * starts a fresh Timer that ticks once per second and moves each tick onto the UI thread. A new
 * call cancels the previous Timer, and ticks that are still queued from an older timer are
 * ignored.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.http.CallBackInterfaceZdy;

import java.util.Timer;
import java.util.TimerTask;

public class CountDown {

    /**
     * Seconds left to display; reset to 3 on every call so a restarted countdown always begins at
     * 3.
     */
    private int recLen = 3;
    private Timer currentTimer;
    private TextView tv;
    private Activity c;

    public CountDown(Activity c, TextView tv) {
        this.tv = tv;
        this.c = c;
    }


    public void countDown(final CallBackInterfaceZdy cb) {
        tv.setVisibility(View.VISIBLE);
        tv.setText("3");
        recLen = 3;
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        final Timer timer = new Timer();
        currentTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                c.runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        // A stale tick that was already queued for the UI thread may run after a
                        // restart; it returns here so two timers never decrement recLen together.
                        if (currentTimer != timer) {
                            return;
                        }
                        // The ticks at 1s, 2s and 3s show 2, 1 and 0; at 0 the timer stops and the
                        // view is hidden.
                        --recLen;
                        tv.setText("" + recLen);
                        if (recLen == 0) {
                            timer.cancel();
                            tv.setVisibility(View.GONE);
                            cb.callBack(0);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }
}
