// Stand-in for the BokeCC SDK's video Downloader: fetches {cc.host}/file/{userId}/{videoId}.mp4 (the setting "cc.host",
// the video host) into the given file's ".pcm" beside it, as the SDK does until the app renames it, with progress.
// Status: 100 waiting, 200 downloading, 300 paused, 400 done; a failed request ends in a network exception.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String videoId;
    private final String userId;
    private File file;
    private int definition;
    private DownloadListener listener;
    private volatile int status = 100;
    /** Counts starts, so that a paused or cancelled run stops. */
    private volatile int run;

    /**
     * The API key is ignored in this stub; the BokeCC SDK needs it to authorize its requests for
     * the video.
     */
    public Downloader(String videoId, String userId, String apiKey) {
        this.videoId = videoId;
        this.userId = userId;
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

    public synchronized void start() {
        if (status == 200 || status == 400) {
            return;
        }
        final int current = ++run;
        status = 200;
        post(new Runnable() {
            @Override
            public void run() {
                listener.handleStatus(videoId, 200);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(current);
            }
        }, "cc-download-" + videoId).start();
    }

    public void resume() {
        start();
    }

    public synchronized void pause() {
        if (status == 400) {
            return;
        }
        run++;
        status = 300;
        post(new Runnable() {
            @Override
            public void run() {
                listener.handleStatus(videoId, 300);
            }
        });
    }

    public synchronized void cancel() {
        run++;
        post(new Runnable() {
            @Override
            public void run() {
                listener.handleCancel(videoId);
            }
        });
    }

    /** Downloads from where the ".pcm" ends; the bytes before it are skipped. */
    private void fetch(int current) {
        File part = file == null ? null : new File(file.getParentFile(), file.getName().replaceFirst("\\.mp4$", "") + ".pcm");
        try {
            String host = System.getProperty("cc.host", "http://union.bokecc.com");
            HttpURLConnection http = (HttpURLConnection) new URL(host + "/file/" + userId + "/" + videoId + ".mp4"
                    + (definition == 1 ? "?shdtype=pad" : "")).openConnection();
            if (http.getResponseCode() != 200 || part == null) {
                throw new java.io.IOException("HTTP " + http.getResponseCode());
            }
            final long total = http.getContentLengthLong();
            long done = part.length();
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(part, true)) {
                in.skip(done);
                byte[] buf = new byte[8192];
                for (int n; run == current && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    final long at = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.handleProcess(at, total, videoId);
                        }
                    });
                }
            }
            synchronized (this) {
                if (run != current) {
                    return;
                }
                status = 400;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.handleStatus(videoId, 400);
                }
            });
        } catch (final Exception e) {
            synchronized (this) {
                if (run != current) {
                    return;
                }
                status = 300;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.handleException(new DreamwinException(ErrorCode.NETWORK_ERROR, e.toString()), 300);
                }
            });
        }
    }

    private void post(Runnable r) {
        if (listener != null) {
            MAIN.post(r);
        }
    }
}
