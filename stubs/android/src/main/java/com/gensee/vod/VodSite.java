// Stand-in for the Gensee SDK's VodSite: there is no recording site here, so a lookup answers "site unavailable" (-103).
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {

    public static final int ERR_SITE_UNAVAILABLE = -103;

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

    public void getVodObject(InitParam param) {
        err();
    }

    public void getChatHistory(String vodId, int page) {
        err();
    }

    public void getQaHistory(String vodId, int page) {
        err();
    }

    public void getVodDetail(String vodId) {
        err();
    }

    private void err() {
        final OnVodListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onVodErr(ERR_SITE_UNAVAILABLE);
            }
        });
    }
}
