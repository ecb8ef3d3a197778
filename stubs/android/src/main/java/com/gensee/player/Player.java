// Stand-in for the Gensee SDK's live Player: live video is not rebuilt. A join succeeds (6) and the
// room stays quiet: no video, slides or other users arrive; public chat that the user sends is
// acknowledged through its OnTaskRet, as the service does; roll call, mic and invitations fail.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;

public class Player {

    /** The join result for a room joined. */
    public static final int JOIN_CONNECTED = 6;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GSDocView docView;
    private GSVideoView videoView;
    private OnChatListener chatListener;
    private OnPlayListener playListener;

    public void setGSDocView(GSDocView view) {
        docView = view;
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        playListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onJoin(JOIN_CONNECTED);
            }
        });
    }

    public void leave() {
        playListener = null;
    }

    public void release(Context context) {
        playListener = null;
        chatListener = null;
        docView = null;
        videoView = null;
    }

    public void audioSet(boolean mute) {
    }

    public void chatToPublic(String text, String richText, final OnTaskRet ret) {
        if (ret == null) {
            return;
        }
        final boolean joined = playListener != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(joined, 0, "chat");
            }
        });
    }

    public void rollCallAck(boolean signed, OnTaskRet ret) {
        fail(ret, "rollcall");
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        fail(ret, "mic");
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        fail(ret, "invite");
    }

    private static void fail(final OnTaskRet ret, final String what) {
        if (ret == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(false, 0, what);
            }
        });
    }
}
