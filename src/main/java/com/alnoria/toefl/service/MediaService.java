/*
 * Started service that plays micro-course audio with one MediaPlayer and a foreground notification
 * carrying previous, next and play-toggle buttons. Callers send intents whose extras (courseId,
 * audios, currentAudioPosition, action, option, path, currentPosition) revMsg stores in static
 * fields before running control, while notification button actions go through notificationControl.
 * Status codes go out through LocalBroadcastManager on the action the caller supplied. Next and
 * previous fetch the audio file through DownLoadUtils and play it once the local path comes back.
 * The static player and playlist fields are readable from other classes and are reset in
 * onDestroy.
 */
package com.alnoria.toefl.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.utils.ServiceUtils;
import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackDown;
import com.alnoria.toefl.module.home.view.MicroCourseAudioActivity;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.ToastUtil;

import java.util.ArrayList;

public class MediaService extends Service implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * Intent actions handled by notificationControl; setUpRemoteView binds previous, next and
     * toggle to the notification buttons.
     */
    public final static String ACTION_PLAY_TOGGLE = "com.alnoria.toefl.ACTION.PLAY_TOGGLE";
    public final static String ACTION_PLAY_STOP = "com.alnoria.toefl.ACTION.PLAY_STOP";
    public final static String ACTION_PLAY_NEXT = "com.alnoria.toefl.ACTION_PLAY_NEXT";
    public final static String ACTION_PLAY_PREVIOUS = "com.alnoria.toefl.ACTION_PLAY_PREVIOUS";
    /**
     * Created in onCreate, released and set to null in onDestroy.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Index into audios for the current item; onDestroy resets it to 0.
     */
    public static int currentAudioPosition;
    public static int courseId;
    public static ArrayList<Course.Audio> audios;
    /**
     * Id of the audio at currentAudioPosition, refreshed whenever the position changes.
     */
    public static int audioId;
    private LocalBroadcastManager localBroadcastManager;
    private NotificationManager notifyManager;
    private final String TAG = "MediaService";
    private final int NOTIFY_ID = 1;
    private String action;
    /**
     * Broadcast intent built from the caller's action extra; while it is null, sendBroadcast only
     * records the status.
     */
    private Intent mediaPlayerIntent;
    /**
     * Last status code sent, replayed to a caller whose intent carries getMediaStatus.
     */
    private int mediaPlayerStatus;
    /**
     * Built once with its click intents; title and play icon are refreshed on every notification.
     */
    private RemoteViews mContentViewSmall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
        notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Extras are applied first, then the status reply, then any button action, so one
            // intent can do all three.
            revMsg(intent);
            if (intent.getBooleanExtra("getMediaStatus", false)) {
                sendBroadcast(mediaPlayerStatus);
            }
            notificationControl(intent);
        } else {
            super.onStartCommand(intent, NOTIFY_ID, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void notificationControl(Intent intent) {
        String id = intent.getAction();
        if (ACTION_PLAY_TOGGLE.equals(id)) {
            if (isPlaying()) {
                //暂停播放
                pause();
            } else {
                continuePlay();
            }
        } else if (ACTION_PLAY_NEXT.equals(id)) {
            playNext();
        } else if (ACTION_PLAY_PREVIOUS.equals(id)) {
            playPrevious();
        } else if (ACTION_PLAY_STOP.equals(id)) {
            if (isPlaying()) {
                pause();
            }
            stopSelf();
            notifyManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * Option 1 plays path, 2 pauses, 3 resumes, 5 seeks to currentPosition; any other value, such
     * as the -1 for an absent extra, does nothing. AudioUtil.CURRENT_OPTION records only options 1
     * to 3.
     */
    private void control(int option, String path, int currentPosition) {
        switch (option) {
            //播放
            case 1:
                play(path);
                AudioUtil.CURRENT_OPTION = 1;
                break;
            //暂停
            case 2:
                pause();
                AudioUtil.CURRENT_OPTION = 2;
                break;
            //继续播放
            case 3:
                continuePlay();
                AudioUtil.CURRENT_OPTION = 3;
                break;
            //切换音频进度
            case 5:
                seekToPosition(currentPosition);
                break;
        }
    }

    private void revMsg(Intent intent) {
        // A value of -1 means the extra is absent and the stored value is kept; an intent carrying
        // only option=2 pauses without touching the playlist.
        if (intent.getIntExtra("courseId", -1) != -1)
            courseId = intent.getIntExtra("courseId", -1);
        if (intent.getParcelableArrayListExtra("audios") != null)
            audios = intent.getParcelableArrayListExtra("audios");
        if (intent.getIntExtra("currentAudioPosition", -1) != -1) {
            currentAudioPosition = intent.getIntExtra("currentAudioPosition", -1);
            if (audios != null)
                audioId = audios.get(currentAudioPosition).getId();
        }
        // An empty action keeps the broadcast intent from an earlier call.
        action = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(action))
            mediaPlayerIntent = new Intent(action);
        int option = intent.getIntExtra("option", -1);
        String path = intent.getStringExtra("path");
        int currentPosition = intent.getIntExtra("currentPosition", -1);
        control(option, path, currentPosition);
    }

    private void play(String path) {
        // Status 1 goes out before the player is reset, so listeners see the switch even if
        // loading fails.
        sendBroadcast(1);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // prepare is synchronous, so start can follow at once.
                mediaPlayer.prepare();
                mediaPlayer.start();
                showNotification();
                sendBroadcast(2);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure is reported to onError, which stops the service, then onCompletion,
                // which broadcasts 5 and tries the next item.
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * @param status { 1：准备  2：播放 3：暂停  4：停止 5：播放完成 7:当前音频文件已经存在 8:没有上一个或下一个音频 }
     */
    private void sendBroadcast(int status) {
        // The status is stored even when there is no intent to broadcast, so a later
        // getMediaStatus request can read it.
        mediaPlayerStatus = status;
        if (mediaPlayerIntent != null) {
            mediaPlayerIntent.putExtra("mediaPlayerStatus", status);
            localBroadcastManager.sendBroadcast(mediaPlayerIntent);
        }
    }

    private void continuePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            showNotification();
        }
        sendBroadcast(2);
    }

    private void pause() {
        // The player is paused only while playing, but status 3 is broadcast in either case.
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            showNotification();
        }
        sendBroadcast(3);
    }

    private void seekToPosition(int currentPosition) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(currentPosition);
        }
    }

    //当媒体文件播放完成后调用该方法
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Broadcasts 5 and then advances; at the last item playNext sends 8 and shows a toast
        // instead.
        sendBroadcast(5);
        playNext();
    }

    /**
     * 播放上一个
     */
    private void playPrevious() {
        // At position 0, status 8 and a toast; at position 2 the index moves to 1 and that item is
        // downloaded, then played when the path returns.
        if (audios == null || currentAudioPosition <= 0) {
            sendBroadcast(8);
            ToastUtil.show(getApplicationContext(), "已经第一个音频了");
        } else {
            currentAudioPosition--;
            Course.Audio audio = audios.get(currentAudioPosition);
            audioId = audio.getId();
            // Option 0 marks the fetch in progress; control(1) sets it to 1 once the file plays.
            AudioUtil.CURRENT_OPTION = 0;
            downAudio(audio.getPlayUrl());
            // Shown at once so the title changes before the file arrives; the icon reflects
            // whether the player is playing at that moment.
            showNotification();
        }
    }

    /**
     * 播放下一个
     */
    private void playNext() {
        // With 3 audios, position 2 is the last index (size minus 1), so status 8 is sent.
        if (audios == null || currentAudioPosition >= audios.size() - 1) {
            sendBroadcast(8);
            ToastUtil.show(getApplicationContext(), "已经是最后一个音频了");
        } else {
            currentAudioPosition++;
            Course.Audio audio = audios.get(currentAudioPosition);
            audioId = audio.getId();
            AudioUtil.CURRENT_OPTION = 0;
            downAudio(audio.getPlayUrl());
            showNotification();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopSelf();
        ToastUtil.show(getApplicationContext(), "当前音频不能播放,请重试");
        // Returning false makes MediaPlayer also call onCompletion, so playback moves on to the
        // next item.
        return false;
    }

    private void downAudio(final String palyUrl) {
        DownLoadUtils.downMicroCourseAudioFile(palyUrl, new CallBackDown() {
            @Override
            public void onLoading(int rate) {

            }

            @Override
            public void success(String path) {
                // The fetched file is played through option 1, which also sets
                // AudioUtil.CURRENT_OPTION.
                control(1, path, -1);
            }

            /**
             * 文件已经存在
             *
             * @param path 文件路径
             */
            @Override
            public void fileAlreadyExists(String path) {
                control(1, path, -1);
                // Sent after control, so status 7 follows the 1 and 2 from play.
                sendBroadcast(7);
            }

            @Override
            public void failure(Throwable t, int errorNo, String strMsg) {
                // Failure only shows a toast; no status code is broadcast.
                ToastUtil.show(getApplicationContext(), "下载音频失败");
            }
        });
    }

    private void showNotification() {
        Intent intent = new Intent(this, MicroCourseAudioActivity.class);
        // Tapping the notification body opens MicroCourseAudioActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Create notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_play)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setCustomContentView(getSmallContentView())
                .setCustomBigContentView(getSmallContentView())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true);
        // Reusing NOTIFY_ID replaces the foreground notification on each call instead of adding
        // another.
        startForeground(NOTIFY_ID, builder.build());
    }

    private RemoteViews getSmallContentView() {
        if (null == mContentViewSmall) {
            mContentViewSmall = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_small);
            setUpRemoteView(mContentViewSmall);
        }
        updateRemoteViews(mContentViewSmall);
        return mContentViewSmall;
    }

    private void setUpRemoteView(RemoteViews remoteView) {

        remoteView.setOnClickPendingIntent(R.id.button_play_last, getPendingIntent(ACTION_PLAY_PREVIOUS));
        remoteView.setOnClickPendingIntent(R.id.button_play_next, getPendingIntent(ACTION_PLAY_NEXT));
        remoteView.setOnClickPendingIntent(R.id.button_play_toggle, getPendingIntent(ACTION_PLAY_TOGGLE));

    }

    private void updateRemoteViews(RemoteViews remoteView) {

        // The bounds check keeps a stale index from throwing; the old title then stays.
        if (audios != null && (currentAudioPosition >= 0 && currentAudioPosition < audios.size())) {
            remoteView.setTextViewText(R.id.text_view_name, audios.get(currentAudioPosition).getTitle());
        }
        // The stop icon shows while playing, the play icon otherwise.
        remoteView.setImageViewResource(R.id.image_view_play_toggle, isPlaying() ?
                R.drawable.ic_micro_course_stop : R.drawable.ic_micro_course_play);


    }

    private boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    private PendingIntent getPendingIntent(String action) {
        Intent intent = new Intent(action);
        // Every action shares request code 0, but the intents differ in action, so each button
        // gets its own PendingIntent.
        return PendingIntent.getService(this, 0, intent, 0);
    }

    @Override
    public void onDestroy() {
        // The statics are reset so a new start begins at position 0 with no playlist until a
        // caller sends one.
        currentAudioPosition = 0;
        audios = null;
        if (mediaPlayer != null) {
            // Status 4 is sent before release, while the player still exists.
            sendBroadcast(4);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        notifyManager.cancel(NOTIFY_ID);

        Log.d(TAG, "onDestroy");
    }

    /**
     * 获取后台service暂停当前播放音乐
     */
    public static void pauseMediaServiceAudio(Context context) {
        // The pause is sent only when the service is running, so calling this never starts a new
        // service; option 2 runs through revMsg and control to pause.
        boolean serviceRunning = ServiceUtils.isServiceRunning(context, MediaService.class.getName());
        if (serviceRunning) {
            Intent bgIntent = new Intent(context, MediaService.class);
            bgIntent.putExtra("option", 2);
            context.startService(bgIntent);
        }
    }
}
