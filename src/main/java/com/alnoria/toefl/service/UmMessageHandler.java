/*
 * Shows a pushed message as a status-bar notification; tapping it opens the activity class named
 * in the message and passes its scene_type along. One instance per process holds the application
 * context. Each message id maps to one notification and one PendingIntent.
 */
package com.alnoria.toefl.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 推送消息的处理：把消息显示为通知栏通知，点击打开消息指定的页面
 */
public class UmMessageHandler {
    private static final String CHANNEL_ID = "push_message";
    private static UmMessageHandler instance;
    private Context context;

    /**
     * 一条要显示的消息
     */
    public class UmMessage {
        /** 点击通知打开的页面 */
        public Class<?> cls;
        /** 通知的 id，同一 id 的通知会被替换 */
        public int msgId;
        public String title;
        public String text;
        /** 消息场景，随 Intent 传给打开的页面 */
        public int scene_type;
    }

    private UmMessageHandler(Context context) {
        // Keeping the application context avoids holding on to the activity or service passed in.
        // The first caller's context serves all later calls.
        this.context = context.getApplicationContext();
    }

    public static synchronized UmMessageHandler getInstance(Context context) {
        if (instance == null) {
            instance = new UmMessageHandler(context);
        }
        return instance;
    }

    /**
     * 在通知栏显示消息
     */
    public void showMyNotifycation(UmMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification needs a channel. Creating an existing channel again
            // keeps the importance the user set, so this runs for every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, message.cls);
        // Starting an activity from a context that is not an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene_type", message.scene_type);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using msgId as the request code keeps one PendingIntent per message id, and
        // FLAG_UPDATE_CURRENT swaps in the latest scene_type for that id. Apps targeting Android
        // 12 or later must set a mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.msgId, intent, flags);
        // Falls back to a system chat icon when the application declares none, since a
        // notification needs a small icon.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setTicker(message.text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(message.msgId, builder.build());
    }
}
