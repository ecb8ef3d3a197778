// Stand-in for the Umeng feedback SDK's conversation: replies kept in memory; sync sends the user's unsent replies to
// the feedback service at the setting "umeng.fb.host" (the stand-in server) and takes back the support team's replies.
// With no host set, or the service unreachable, the user's replies stay not sent and no support reply arrives.
package com.umeng.fb.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations live only in the static map and are gone when the process ends, unlike the Umeng
 * SDK, whose Store keeps them on the device.
 */
public class Conversation {

    static final Map<String, Conversation> ALL = new HashMap<>();

    private final String id;
    private final List<Reply> replies = new ArrayList<>();

    private Conversation(String id) {
        this.id = id;
    }

    public static synchronized Conversation newInstance(Context context, String id) {
        Conversation conversation = new Conversation(id);
        ALL.put(id, conversation);
        return conversation;
    }

    public static synchronized Conversation find(String id) {
        return ALL.get(id);
    }

    public synchronized void addUserReply(String content) {
        Reply reply = new Reply(content, null, Reply.TYPE_USER_REPLY, System.currentTimeMillis());
        reply.status = Reply.STATUS_NOT_SENT;
        replies.add(reply);
    }

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<>(replies);
    }

    public void sync(final SyncListener listener) {
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Reply> sent = new ArrayList<>();
                final List<Reply> received = new ArrayList<>();
                exchange(sent, received);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSendUserReply(sent);
                        listener.onReceiveDevReply(received);
                    }
                });
            }
        }).start();
    }

    /** Posts the unsent user replies; the service answers the whole conversation, whose new support replies are added. */
    private void exchange(List<Reply> sent, List<Reply> received) {
        String host = System.getProperty("umeng.fb.host");
        if (host == null) {
            return;
        }
        try {
            JSONArray out = new JSONArray();
            synchronized (this) {
                for (Reply reply : replies) {
                    if (Reply.STATUS_NOT_SENT.equals(reply.status)) {
                        out.put(new JSONObject().put("content", reply.content).put("created_at", reply.created_at));
                        sent.add(reply);
                    }
                }
            }
            JSONObject answer = new JSONObject(post(host + "/umeng/fb/" + URLEncoder.encode(id, "UTF-8"), new JSONObject().put("replies", out)));
            JSONArray all = answer.getJSONArray("replies");
            synchronized (this) {
                for (Reply reply : sent) {
                    reply.status = null;
                }
                for (int i = 0; i < all.length(); i++) {
                    Reply reply = Reply.fromJson(all.getJSONObject(i));
                    if (Reply.TYPE_DEV_REPLY.equals(reply.type) && !known(reply.reply_id)) {
                        replies.add(reply);
                        received.add(reply);
                    }
                }
            }
        } catch (Exception e) {
            sent.clear();
        }
    }

    private boolean known(String replyId) {
        for (Reply reply : replies) {
            if (replyId != null && replyId.equals(reply.reply_id)) {
                return true;
            }
        }
        return false;
    }

    /** A JSON POST; the answer's body, or an exception when it is not 200. */
    public static String post(String url, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        if (http.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + http.getResponseCode());
        }
        try (InputStream in = http.getInputStream()) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
