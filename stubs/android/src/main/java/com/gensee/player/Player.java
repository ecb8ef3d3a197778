// Stand-in for the Gensee SDK's live Player: there is no live service here, so a join answers
// "connection failed" (8) and nothing else arrives.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;

public class Player {

    /** The join result for a room that cannot be reached. */
    public static final int JOIN_CONNECT_FAILED = 8;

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
                listener.onJoin(JOIN_CONNECT_FAILED);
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

    public void chatToPublic(String text, String richText, OnTaskRet ret) {
        fail(ret, "chat");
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
