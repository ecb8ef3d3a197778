// Stand-in for the Gensee SDK's recorded-session player: there is no playback service here, so play answers an error.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSVideoView;

import java.util.List;

public class VODPlayer {

    /** The error for a recording that cannot be reached. */
    public static final int ERR_UNAVAILABLE = -103;

    public interface OnVodPlayListener {
        void onInit(int code, boolean hasVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int width, int height, int len);

        void onPageSize(int width, int height, int len);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onVideoStart();

        void onError(int errCode);

        default void onChat(List<ChatMsg> chatMsgs) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnVodPlayListener listener;

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocView(GSDocView view) {
    }

    public void play(String vodId, final OnVodPlayListener listener, String password) {
        this.listener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERR_UNAVAILABLE);
            }
        });
    }

    public boolean seekTo(int position) {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void release() {
        listener = null;
    }
}
