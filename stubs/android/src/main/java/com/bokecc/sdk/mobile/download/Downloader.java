// Stand-in for the BokeCC SDK's video Downloader: keeps its state (100 wait, 200 downloading, 300 paused,
// 400 done); there is no video service here, so a start ends in a network exception.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;

public class Downloader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String videoId;
    private File file;
    private int definition;
    private DownloadListener listener;
    private int status = 100;

    public Downloader(String videoId, String userId, String apiKey) {
        this.videoId = videoId;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setDownloadDefinition(int definition) {
        this.definition = definition;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void start() {
        final DownloadListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.handleException(new DreamwinException(ErrorCode.NETWORK_ERROR, "no video service for " + videoId), status);
            }
        });
    }

    public void resume() {
        start();
    }

    public void pause() {
        status = 300;
        final DownloadListener l = listener;
        if (l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.handleStatus(videoId, 300);
                }
            });
        }
    }

    public void cancel() {
        final DownloadListener l = listener;
        if (l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.handleCancel(videoId);
                }
            });
        }
    }
}
