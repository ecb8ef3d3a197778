// Stand-in for the Gensee SDK's recorded-session player: recorded video is not rebuilt. Play initialises with no
// video and no slides (both stay blank); seek, pause, resume and stop answer through the listener.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {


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

    /**
     * Empty body, unlike Gensee's player, which renders video into this view: the view is ignored
     * here and stays blank.
     */
    public void setGSVideoView(GSVideoView view) {
    }

    /**
     * Empty body: the slide view is ignored, so no document pages reach it.
     */
    public void setGSDocView(GSDocView view) {
    }

    /**
     * Unlike Gensee's player, which loads the recording, this stub only posts onInit with code 0,
     * no video, duration 0 and an empty document list.
     */
    public void play(String vodId, final OnVodPlayListener listener, String password) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0, false, 0, new ArrayList<DocInfo>());
            }
        });
    }

    public boolean seekTo(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSeek(position);
            }
        });
        return listener != null;
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayPause();
            }
        });
    }

    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayResume();
            }
        });
    }

    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayStop();
            }
        });
    }

    public void release() {
        listener = null;
    }

    private void post(final Runnable r) {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        r.run();
                    }
                }
            });
        }
    }
}
