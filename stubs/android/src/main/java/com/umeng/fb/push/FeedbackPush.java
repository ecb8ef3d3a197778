// Stand-in for the Umeng feedback SDK's push switch.
package com.umeng.fb.push;

import android.content.Context;

/**
 * init only stores the flag; nothing is pushed.
 */
public class FeedbackPush {

    private static FeedbackPush instance;
    private boolean enabled;

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush();
        }
        return instance;
    }

    public void init(boolean enabled) {
        this.enabled = enabled;
    }
}
