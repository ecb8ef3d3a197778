package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.service.ExitService;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.SingleLogin;
import com.alnoria.toefl.view.activities.feedback.FeedBackActivity;
import com.alnoria.toefl.view.activities.feedback.FeedBackPushReceiver;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.ToeflHubEndpoints;

/**
 * Jobs that nothing in the app starts (NOT REACHED): the forced-logout notice (started by the chat
 * kit's kick-off, which the stand-in never sends) and its sign-out service, and feedback (started by a
 * push notification): sent to the feedback service, whose support reply shows when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void forcedLogoutNoticeSignsOut() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        ToeflApp.launch(SingleLogin.class, new Intent());
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.textViewNegative);
        assertEquals("确定", ((TextView) ok).getText().toString());
        ToeflApp.tap(ok);
        Intent login = ToeflApp.waitForStart(LoginActivity.class, 5000);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", ToolsPreferences.getPreferences("token", ""));
    }

    @Test
    public void remoteLoginSignsOutOnEachStartOfTheService() {
        ServiceController<ExitService> exit = Robolectric.buildService(ExitService.class).create();
        for (int start = 1; start <= 2; start++) {
            // a second remote login comes while the service still runs
            ToolsPreferences.setPreferences("token", "signed-in");
            exit.startCommand(0, start);
            assertEquals("", ToolsPreferences.getPreferences("token", ""));
            assertEquals(start, ShadowToast.shownToastCount());
            assertEquals(start, shadowOf(exit.get()).getStopSelfId());
        }
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        FeedBackActivity feedback = ToeflApp.launch(FeedBackActivity.class, new Intent());
        ListView replies = feedback.findViewById(R.id.fb_reply_list);
        // the opening sync shows the conversation: the list's own welcome reply
        ToeflApp.waitUntil("the conversation", 5000, () -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        ToeflApp.tap(feedback.findViewById(R.id.fb_send_btn));
        assertEquals(1, replies.getAdapter().getCount());
        ((EditText) feedback.findViewById(R.id.fb_send_content)).setText("练习记录没有同步");
        ToeflApp.tap(feedback.findViewById(R.id.fb_send_btn));
        // after the list's own welcome reply
        ToeflApp.waitUntil("my feedback in the list", 5000, () -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
        assertTrue(ToeflApp.texts(replies.getAdapter().getView(1, null, replies)).contains("练习记录没有同步"));

        // the support team answers; the user reads it on coming back to the screen
        ToeflHubEndpoints.answerFeedback(GloableParameters.userInfo.getUserName(), "已为你重新同步练习记录");
        FeedBackActivity again = ToeflApp.launch(FeedBackActivity.class, new Intent());
        ListView conversation = again.findViewById(R.id.fb_reply_list);
        ToeflApp.waitUntil("the support reply", 5000, () -> conversation.getAdapter() != null && conversation.getAdapter().getCount() == 3);
        assertTrue(ToeflApp.texts(conversation.getAdapter().getView(2, null, conversation)).contains("已为你重新同步练习记录"));
    }

    @Test
    public void pushedReplyIsListedAndTheSameActionFromOutsideIsNot() throws Exception {
        FeedBackActivity feedback = ToeflApp.launch(FeedBackActivity.class, new Intent());
        ListView replies = feedback.findViewById(R.id.fb_reply_list);
        ToeflApp.waitUntil("the conversation", 5000, () -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        // a broadcast of the screen's action that does not come from the app: not listed, no crash
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(FeedBackPushReceiver.FEEDBACKPUSH));
        ToeflApp.idle();
        assertEquals(1, replies.getAdapter().getCount());

        // the support team's reply pushed while the screen is in front is listed
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(feedback, FeedBackActivity.class);
        shadowOf((ActivityManager) feedback.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        String custom = new JSONObject().put("feedback_id", GloableParameters.userInfo.getUserName())
                .put("content", "已收到你的反馈").toString();
        String body = new JSONObject().put("custom", custom).toString();
        assertTrue(FeedBackPushReceiver.newInstance(feedback).isFeedBack(new Intent().putExtra("body", body)));
        ToeflApp.waitUntil("the pushed reply", 5000, () -> replies.getAdapter().getCount() == 2);
        assertTrue(ToeflApp.texts(replies.getAdapter().getView(1, null, replies)).contains("已收到你的反馈"));
    }
}
