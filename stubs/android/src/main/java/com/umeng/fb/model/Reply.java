// Stand-in for the Umeng feedback SDK's reply entity.
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply {

    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String STATUS_NOT_SENT = "not_sent";

    public String content;
    public String reply_id;
    public String type;
    public long created_at;
    public String status;
    public String feedback_id;

    public Reply(String content, String replyId, String type, long createdAt) {
        this.content = content;
        this.reply_id = replyId;
        this.type = type;
        this.created_at = createdAt;
    }

    public static Reply fromJson(JSONObject json) throws JSONException {
        Reply reply = new Reply(json.getString("content"), json.optString("reply_id", null),
                json.optString("type", TYPE_DEV_REPLY), json.optLong("created_at", System.currentTimeMillis()));
        reply.feedback_id = json.optString("feedback_id", null);
        return reply;
    }
}
