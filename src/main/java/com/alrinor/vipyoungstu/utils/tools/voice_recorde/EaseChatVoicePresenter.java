/*
 * Plays one voice clip at a time through a MediaPlayer and mirrors the playback state on a view
 * supplied by the caller. play first tears down any earlier clip through stop. It then picks the
 * local file if it exists, or the remote address otherwise, prepares synchronously, reports the
 * length, starts playback and marks the view as playing. Completion, player errors and exceptions
 * all pass through stop before the listener is told. The fields mediaPlayer, playingView and
 * listen describe the single active clip, and stop clears all three.
 */
package com.alrinor.vipyoungstu.utils.tools.voice_recorde;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;

import java.io.File;

/**
 * 播放一段语音（题目音频、自己的录音），播放时图标处于选中状态，
 * 并换成调用方放在 tag_id2 的播放中图标，停止时换回 tag_id1 的空闲图标。
 * 同一时间只播一段：再次 play 会先停掉上一段。
 */
public class EaseChatVoicePresenter {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private View playingView;
    private RecoderInfoListen listen;
    private boolean isPaused;

    public EaseChatVoicePresenter(Context context) {
        this.context = context;
    }

    /**
     * 本地文件存在时播放本地文件，否则播放网络地址
     */
    public void play(RecorderInfo info, View view, RecoderInfoListen listen) {
        // Stopping first releases the previous player and restores its view's idle icon. It also
        // nulls listen, so the new listener must be stored after this call.
        stop();
        this.listen = listen;
        String path = info.getLocalUrl();
        // An empty path or a missing local file falls back to the remote address. When both are
        // empty, the listener gets playError and no player is created.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = info.getOrginUrl();
        }
        if (TextUtils.isEmpty(path)) {
            if (listen != null) {
                listen.playError();
            }
            return;
        }
        playingView = view;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener is copied before stop, because stop nulls the field and the
                    // completion callback would otherwise never reach the caller.
                    RecoderInfoListen l = EaseChatVoicePresenter.this.listen;
                    stop();
                    if (l != null) {
                        l.onVoiceCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    RecoderInfoListen l = EaseChatVoicePresenter.this.listen;
                    stop();
                    if (l != null) {
                        l.playError();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener for this failure.
                    return true;
                }
            });
            // prepare is synchronous, so the duration read below is already valid. A remote source
            // is loaded on the calling thread.
            mediaPlayer.prepare();
            // getDuration is in milliseconds and integer division truncates, so 2900 ms is
            // reported as 2.
            if (listen != null) {
                // 时长（秒）
                listen.getVoiceLength(mediaPlayer.getDuration() / 1000);
            }
            mediaPlayer.start();
            startVoicePlayAnimation(view);
        } catch (Exception e) {
            // Any failure in setup or start releases the player and resets the view before
            // playError is reported.
            LogUtil.e("EaseChatVoicePresenter", e.toString());
            stop();
            if (listen != null) {
                listen.playError();
            }
        }
    }

    /**
     * 暂停或继续当前的播放
     */
    public void pausOrResumePlayVoice() {
        if (mediaPlayer == null) {
            return;
        }
        // isPaused is set only here and cleared by stop. A player that has finished, or was never
        // started, is neither paused nor resumed.
        if (isPaused) {
            mediaPlayer.start();
            isPaused = false;
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    private void startVoicePlayAnimation(View view) {
        if (view != null) {
            view.setSelected(true);
            showIcon(view, R.id.tag_id2);
        }
    }

    public void stopVoicePlayAnimation(View view) {
        if (view != null) {
            view.setSelected(false);
            showIcon(view, R.id.tag_id1);
        }
    }

    private static void showIcon(View view, int tag) {
        // The icon resource ids come from view tags set by the caller. A view that is not an
        // ImageView, or has no Integer tag, only changes its selected state.
        if (view instanceof ImageView && view.getTag(tag) instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) view.getTag(tag));
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            // stop throws IllegalStateException when the player never reached a started or
            // prepared state, for example after setDataSource failed. It is ignored so that
            // release still runs.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPaused = false;
        stopVoicePlayAnimation(playingView);
        playingView = null;
        listen = null;
    }

    /**
     * 页面隐藏或关闭时停止播放
     */
    public void onDetachedFromWindow() {
        // Releases the player and restores the icon without notifying the listener.
        stop();
    }

    public interface RecoderInfoListen {
        void getVoiceLength(int length);

        void onVoiceCompletion();

        void playError();
    }
}
