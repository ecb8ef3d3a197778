// Stand-in for the Umeng feedback SDK's FeedbackAgent: keeps the user info and conversations locally; the user info
// goes to the feedback service at the setting "umeng.fb.host" (the stand-in server), when one is set.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Store;
import com.umeng.fb.model.UserInfo;

import org.json.JSONObject;

public class FeedbackAgent {

    private static UserInfo userInfo;
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openFeedbackPush() {
    }

    public Conversation getConversationById(String id) {
        return Conversation.find(id);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Sends this device's contact to the feedback service; false when none is set or it cannot be reached. */
    public boolean updateUserInfo() {
        String host = System.getProperty("umeng.fb.host");
        if (host == null || userInfo == null || userInfo.getContact() == null) {
            return false;
        }
        try {
            Conversation.post(host + "/umeng/fb/user_info/" + Store.getInstance(context).getDeviceUUID(),
                    new JSONObject().put("contact", new JSONObject(userInfo.getContact())));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
