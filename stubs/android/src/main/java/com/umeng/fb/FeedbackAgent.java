// Stand-in for the Umeng feedback SDK's FeedbackAgent: keeps the user info and conversations locally; no server to upload to.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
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

    /** Answers false: there is no feedback server to take the info. */
    public boolean updateUserInfo() {
        return false;
    }
}
