// Stand-in for the Gensee SDK's VodSite: recorded video is not rebuilt. A lookup answers the recording's id
// (the InitParam's live id), with no chat or questions and an empty detail.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list, int next, boolean first);

        void onQaHistory(String vodId, List<QAMsg> list, int next, boolean first);

        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, final OnTaskRet ret) {
        if (ret != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(true, 0, "init");
                }
            });
        }
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVodObject(param.getLiveId());
            }
        });
    }

    public void getChatHistory(final String vodId, int page) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onChatHistory(vodId, new ArrayList<ChatMsg>(), 0, true);
            }
        });
    }

    public void getQaHistory(final String vodId, int page) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQaHistory(vodId, new ArrayList<QAMsg>(), 0, true);
            }
        });
    }

    public void getVodDetail(String vodId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVodDetail(new VodObject());
            }
        });
    }

    private void post(Runnable r) {
        if (listener != null) {
            MAIN.post(r);
        }
    }
}
