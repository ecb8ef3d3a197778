/*
 * A CountDownTimer that shows elapsed seconds, counting up, in a TextView while recording or
 * playing, and gives a recording length in milliseconds when stopped. Each tick works out elapsed
 * seconds from the time remaining. code chooses whether onFinish calls the callback (1) or not
 * (2), and state chooses the "00:ss" format (2) or the "ss''" format (1). The stop methods read
 * currentTime from the last tick.
 */
package com.alnoria.toefl.view.activities.square;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;

/**
 * 倒计时，用于录音及播放时的时间显示
 */
public class TimeCount extends CountDownTimer {
    private static final String TAG = "TimeCount";
    private boolean isFinished = true;
    /**
     * Elapsed seconds as of the latest tick; 0 before the first tick.
     */
    private int currentTime;
    /**
     * Total seconds, truncated from millisInFuture.
     */
    private int countTime;
    private TextView autio_length_show;
    private int code;
    private long audioTimeLength;
    private int state;
    private CallBackInterfaceZdy callback;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     * until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        // Leaves code at 0, so the switches in onTick and onFinish match no case and only the
        // timer runs.
        super(millisInFuture, countDownInterval);
    }

    /**
     * Sets no TextView, unlike the five-argument constructor.
     */
    public TimeCount(long millisInFuture, long countDownInterval, int code, int state) {
        super(millisInFuture, countDownInterval);
        this.code = code;
        this.state = state;
        this.countTime = (int) (millisInFuture / 1000);
    }

    public TimeCount(long millisInFuture, long countDownInterval, int code, TextView autio_length_show, int state) {
        super(millisInFuture, countDownInterval);
        this.code = code;
        this.state = state;
        this.autio_length_show = autio_length_show;
        this.countTime = (int) (millisInFuture / 1000);
    }

    public void setOnFinishedListener(CallBackInterfaceZdy callbackInterfaceZdy) {
        this.callback = callbackInterfaceZdy;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Subtracting 1 ms puts exact second boundaries in the lower second. For a 15000 ms timer,
        // 14999 ms remaining gives lastTime 14 and currentTime 1, and 14000 ms gives 13 and 2.
        int lastTime = (int) ((millisUntilFinished - 1) / 1000);
        currentTime = countTime - lastTime;
        Logger.i(TAG, "onTickcurrentTime" + currentTime + "      " + millisUntilFinished + "     lastTime: " + lastTime);
        // Codes 1 and 2 format identically here, and a state other than 1 or 2 leaves the text
        // unchanged.
        switch (code) {
            case 1:
                if (state == 2) {
                    // Zero padding turns 7 into "00:07"; state 1 would show "07''".
                    autio_length_show.setText("00:" + String.format("%02d", currentTime));
                } else if (state == 1) {
                    autio_length_show.setText(String.format("%02d", currentTime) + "''");
                }
                break;
            case 2:
                if (state == 2) {
                    autio_length_show.setText("00:" + String.format("%02d", currentTime));
                } else if (state == 1) {
                    autio_length_show.setText(String.format("%02d", currentTime) + "''");
                }
        }
    }

    @Override
    public void onFinish() {
        switch (code) {
            case 1:
                Logger.i(TAG, "onFinish");
                if (!isFinished) {
                    Logger.i(TAG, "onFinish1");
                    if (state == 2) {
                        autio_length_show.setText("00:" + String.format("%02d", currentTime));
                    } else if (state == 1) {
                        autio_length_show.setText(String.format("%02d", currentTime) + "''");
                    }
                    Logger.i(TAG, "onFinish2");
                }

                // Only code 1 calls the listener, and only if one was set.
                if (callback != null) {
                    Logger.i(TAG, "onFinish3");
                    callback.callBack();
                }
                break;
            case 2:
                if (!isFinished) {
                    if (state == 2) {
                        autio_length_show.setText("00:" + String.format("%02d", currentTime));
                    } else {
                        autio_length_show.setText(String.format("%02d", currentTime) + "''");
                    }
                }
                break;
        }
        isFinished = true;
    }

    //结束录音时计算录音时长
    public void stopRecorderView() {
        // Adds one second to the last elapsed count, so currentTime 4 gives 5000 ms.
        audioTimeLength = (currentTime + 1) * 1000;
        Logger.i(TAG, "停止录音--" + countTime + "   " + audioTimeLength);
    }

    public long getAudioTimeLength() {
        return audioTimeLength;
    }

    public void stopPlayAudioView(TextView timeTv) {
        // Shows the total minus one second, so a 15-second timer displays "00:14".
        timeTv.setText("00:" + String.format("%02d", (countTime - 1)));
    }

    //停止录音并显示录音时长
    public void stopRecorder(TextView timeTv, ImageView imageView) {
        // Hides the indicator image, shows the elapsed time and stores the same length as
        // stopRecorderView.
        imageView.setVisibility(View.INVISIBLE);
        timeTv.setText("00:" + String.format("%02d", currentTime));
        audioTimeLength = (currentTime + 1) * 1000;
        Logger.i(TAG, "停止了");
    }

    public void stopRecorder() {
        // Stores the length without touching any view.
        audioTimeLength = (currentTime + 1) * 1000;
    }
}
