/*
 * A RelativeLayout that builds its own children, a full-size background image with a tinted icon
 * centred over it, and makes the background pulse with two alternating scale animations. A daemon
 * Timer ticks once a second from construction. Each tick toggles an index between 1 and 2 and
 * posts it to a Handler, which applies the enter animation on 1 and the exit animation on 2.
 * stop() halts the ticks and drops the handler; no other code here cancels the timer.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class LoopPicture extends RelativeLayout {

    private Context mContext;
    private Timer timer;
    private boolean isOpen = true;
    private int index = 0;
    /**
     * Always refers to this layout itself; the children are added through it.
     */
    private RelativeLayout breathImageView;
    private ImageView bgImage;
    /**
     * Used both as the timer period and as each animation's duration, in milliseconds.
     */
    private final int BREATH_INTERVAL_TIME = 1000; // 1000ms

    public LoopPicture(Context context) {
        this(context, null);
    }

    public LoopPicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopPicture(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.mContext = context;
        this.breathImageView = this;
        LayoutParams bgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bgImage = new ImageView(context);
        bgImage.setLayoutParams(bgLayoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16 on; older versions get the same drawable
            // through setBackgroundDrawable.
            bgImage.setBackground(MyApplication.getDrawableByResId(R.drawable.bg_loop_picture));
        } else {
            bgImage.setBackgroundDrawable(MyApplication.getDrawableByResId(R.drawable.bg_loop_picture));
        }
        breathImageView.addView(bgImage);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These margins are raw pixels, not dp, so the inset around the icon changes with screen
        // density.
        layoutParams.setMargins(15, 15, 15, 15);
        ImageView innerImg = new ImageView(context);
        innerImg.setLayoutParams(layoutParams);
        // Wrapping lets DrawableCompat.setTint colour the icon with colorPrimary on API levels
        // without native tinting.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.icon_voice_study_record));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorPrimary));
        innerImg.setImageDrawable(drawable);
        breathImageView.addView(innerImg);
        // The timer starts in the constructor, so pulsing begins as soon as the view is created,
        // before it is attached.
        startTimer();
    }

    /**
     * 获得FadeIn动画
     */
    private Animation getFadeIn() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_enter);
        animation.setDuration(BREATH_INTERVAL_TIME);
        // Each animation waits 100 ms after it is set before it runs.
        animation.setStartOffset(100);
        return animation;
    }

    /**
     * 获得FadeOut动画
     */
    private Animation getFadeOut() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_out);
        animation.setDuration(BREATH_INTERVAL_TIME);
        animation.setStartOffset(100);
        return animation;
    }

    private void startTimer() {
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the timer thread. index goes 0, 1, 2, 1, 2 and so on: on reaching 2 it
                // is reset to 0 before the increment, so the messages alternate 1 and 2, starting
                // with 1.
                if (isOpen) {
                    if (index == 2) {
                        index = 0;
                    }
                    index = index + 1;
                    Message message = new Message();
                    message.what = index;
                    // The animation change is posted through the handler because views must be
                    // touched on the thread that owns them.
                    handler.sendMessage(message);
                }
            }
        };
        timer.schedule(task, 0, BREATH_INTERVAL_TIME);
    }
    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * startTimer schedules the first tick with zero delay. It binds to the looper of the thread
     * that creates the view.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bgImage.clearAnimation();
                    // The old animation is cleared first so the new one replaces it rather than
                    // stacking.
                    bgImage.setAnimation(getFadeIn());
                    break;
                case 2:
                    bgImage.clearAnimation();
                    bgImage.setAnimation(getFadeOut());
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public void stop() {
        // isOpen is cleared first so later ticks skip posting; then the pending messages are
        // removed and the handler is set to null.
        isOpen = false; // 登记定时器状态
        timer.cancel();
        // A second call still cancels the timer again, but skips the handler step because the
        // handler is already null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
