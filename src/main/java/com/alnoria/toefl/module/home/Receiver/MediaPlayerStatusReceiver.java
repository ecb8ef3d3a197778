/*
 * Base receiver whose onReceive ignores the Context and forwards the Intent as it arrived, so each
 * subclass parses the extras itself.
 */
package com.alnoria.toefl.module.home.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收微课音频播放状态的本地广播（MicroCourseAudioActivity 发出，extra "mediaPlayerStatus"），
 * 交给子类的 getMediaPlayStatus 处理。
 */
public abstract class MediaPlayerStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        getMediaPlayStatus(intent);
    }

    /**
     * Called once per delivered broadcast; nothing checks that the extra is present first.
     */
    public abstract void getMediaPlayStatus(Intent data);
}
