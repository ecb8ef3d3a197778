/*
 * Static helpers for answer feedback: a shake animation loaded from resources, short system tones,
 * and a status label that scales up and fades. One ToneGenerator is created lazily and shared by
 * every call. Because playSound calls init itself, calling init early only moves the creation cost
 * forward. If the generator cannot be created, sounds are skipped silently.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.alrinor.vipyoungstu.R;

/**
 * 动画和答题提示音
 */
public class AnimUtils {

    /**
     * Null until init succeeds. It stays null if the constructor threw, and each later call tries
     * to create it again.
     */
    private static ToneGenerator toneGenerator;

    /**
     * 输入有误时抖动
     */
    public static void shakeAnim(Context mContext, View view) {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        view.startAnimation(anim);
    }

    /**
     * 答题页面进入时准备提示音
     */
    public static void init() {
        if (toneGenerator == null) {
            try {
                // Plays on the music stream at volume 80 on the generator's 0–100 scale.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                LogUtil.e("AnimUtils", e.toString());
            }
        }
    }

    /**
     * 提示音：1 答对，2 答错，3 结果页
     */
    public static void playSound(int type) {
        init();
        if (toneGenerator == null) {
            return;
        }
        switch (type) {
            case 1:
                // Tone durations are in milliseconds.
                toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 150);
                break;
            case 2:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 200);
                break;
            // Any type other than 1 or 2, not just 3, plays this tone.
            default:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, 300);
                break;
        }
    }

    /**
     * 答题状态提示：0 答错，1 答对，其他 没做。文字放大淡出后隐藏，结束时回调
     */
    public static void topicDoStatus(Context context, final View view, int doStatus, final AnimUtilsAnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        // A correct answer grows to 1.4x and anything else to 1.1x, both starting from 0.6x around
        // the view's centre.
        float to = doStatus == 1 ? 1.4f : 1.1f;
        ScaleAnimation scale = new ScaleAnimation(0.6f, to, 0.6f, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        // The set's 900 ms duration is applied to both children, but the offset stays. The fade
        // therefore runs from 600 ms to 1500 ms, and the set ends about 1500 ms after it starts.
        alpha.setStartOffset(600);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(900);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The label is hidden at the end because, without fillAfter, it would snap back to
                // full size and full opacity.
                view.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.endAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    public interface AnimUtilsAnimationListener {
        void endAnimation();
    }
}
