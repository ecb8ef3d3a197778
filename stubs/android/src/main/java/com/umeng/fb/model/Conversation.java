// Stand-in for the Umeng feedback SDK's conversation: replies kept in memory; there is no feedback server,
// so user replies stay not sent and no developer reply arrives.
package com.umeng.fb.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(Collections.<Reply>emptyList());
                listener.onReceiveDevReply(Collections.<Reply>emptyList());
            }
        });
    }
}
