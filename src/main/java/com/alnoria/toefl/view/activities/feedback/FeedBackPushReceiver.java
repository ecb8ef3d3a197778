/*
 * Routes an incoming push intent that may carry a reply to user feedback. isFeedBack parses the
 * intent's "body" extra as a push message and reads its custom JSON. If that JSON names a
 * feedback_id equal to the logged-in user's name, the reply is shown as a system notification when
 * the feedback screen is not on top, or sent as a local broadcast when it is. One shared instance
 * is kept, and its context, used for the notification, the broadcast and the foreground check, is
 * whichever context was passed last.
 */
package com.alnoria.toefl.view.activities.feedback;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.fb.model.Reply;
import com.umeng.fb.push.FBMessage;
import com.umeng.message.entity.UMessage;
import com.alnoria.toefl.service.UmMessageHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackPushReceiver {
    private static FeedBackPushReceiver feedBackPushReceiver;
    private Context context;
    public static final String FEEDBACKPUSH = "com.universal.toefl.FeedBackActivity";

    /**
     * Creates the shared instance on first call and replaces its context on every call.
     */
    public static FeedBackPushReceiver newInstance(Context context){
        if (feedBackPushReceiver == null){
            feedBackPushReceiver = new FeedBackPushReceiver();
        }
        feedBackPushReceiver.context = context;
        return feedBackPushReceiver;
    }

    /**
     * Returns false when the body is not JSON, carries no feedback_id, or fails to parse later.
     * Returns true for any feedback message, including one meant for another user.
     */
    public boolean isFeedBack(Intent intent) {
        String msg = intent.getStringExtra("body");

        UMessage message = null;
        try {
            message = new UMessage(new JSONObject(msg));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // 判断是否有反馈相关信息, 不是反馈相关, 返回false
        FBMessage fbMessage = new FBMessage(message.custom);
        // Stops here on ordinary pushes, so feedback parsing runs only on messages that have the
        // key.
        if (!containFeedBackID(fbMessage.custom)){
            return false;
        }
        try {
            JSONObject custom = new JSONObject(fbMessage.custom);
            String feedbackId = custom.getString("feedback_id");
            // 判断当前登录的用户和推送消息是否一致
            if (TextUtils.isEmpty(feedbackId) || !feedbackId.equals(GloableParameters.userInfo.getUserName())) {
                Log.i("用户反馈", "收到用户反馈消息，但用户推送消息跟当前的消息不一致");
                return true;
            }

            Reply reply = Reply.fromJson(custom);
            // The notification is posted only when FeedBackActivity is not the top activity.
            // Otherwise the open screen gets the raw custom JSON by broadcast.
            if (!isForgroundRunning()){//不在应用里面提示
                showNotification(reply.content);
            }else {//发送广播
                sendBroadcastReceiver(fbMessage.custom, feedbackId);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否包含反馈id
     *
     * @param custom 推送消息的自定义内容
     */
    private boolean containFeedBackID(String custom) {
        try {
            // True when the key is present. A custom string that is not JSON gives false.
            return new JSONObject(custom).optString("feedback_id", null) != null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //展示通知
    private void showNotification(String msg){
        UmMessageHandler instance = UmMessageHandler.getInstance(context);
        UmMessageHandler.UmMessage message = instance.new UmMessage();
        message.cls = FeedBackActivity.class;
        // The id falls in 0 to 9999, so Math.random() of 0.4217 gives 4217. Separate replies
        // usually get separate notifications, but two can draw the same id.
        message.msgId = (int) (Math.random() * 10000);
        message.title = "您的吐槽现在有一条回复";
        message.text = msg;
        message.scene_type = -100;
        instance.showMyNotifycation(message);
    }

    //在应用里面发送广播
    private void sendBroadcastReceiver(String custom, String feedbackID){
        Intent intent = new Intent();
        intent.putExtra("custom", custom);
        intent.putExtra("feedbackId", feedbackID);
        intent.setAction(FEEDBACKPUSH);
        intent.setPackage(context.getPackageName());
        // A local broadcast stays inside this app: FeedBackActivity listens to no other app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //判断反馈页面是否在前台
    private boolean isForgroundRunning(){
        boolean ret = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Checks only the most recent task's top activity. Any exception thrown here leaves
            // the result false, so the notification path is taken.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks.size() > 0) {
                ComponentName top = tasks.get(0).topActivity;
                if(FeedBackActivity.class.getName().equals(top.getClassName())){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
