// Stand-in for afinal's HttpHandler: one request run on a background thread over HttpURLConnection,
// its callbacks posted to the main thread; a download can resume a partial file.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpHandler<T> {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Header[] headers;
    private final File target;
    private final boolean resume;
    private final AjaxCallBack<T> callBack;
    private volatile boolean stopped;
    private volatile boolean cancelled;
    private Future<?> future;

    /** target null: the body is read as text; else it is written to the file. */
    public HttpHandler(String url, Header[] headers, File target, boolean resume, AjaxCallBack<T> callBack) {
        this.url = url;
        this.headers = headers;
        this.target = target;
        this.resume = resume;
        this.callBack = callBack;
    }

    public HttpHandler<T> start() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    private void execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (headers != null) {
                for (Header h : headers) {
                    if (h != null && h.getValue() != null) {
                        conn.setRequestProperty(h.getName(), h.getValue());
                    }
                }
            }
            long existing = 0;
            if (target != null && resume && target.exists()) {
                existing = target.length();
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            // Here a 416 on a resumed download is reported as success with the file as it stands.
            // afinal instead calls onFailure with a note that the download may already be
            // complete.
            if (code == 416 && existing > 0) {
                // The file already holds every byte.
                progress(existing, existing);
                succeed((T) target);
                return;
            }
            if (code >= 300) {
                fail(null, code, "HTTP " + code + " " + conn.getResponseMessage());
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            long current = append ? existing : 0;
            long length = conn.getContentLengthLong();
            final long count = length < 0 ? -1 : length + current;
            OutputStream out;
            if (target != null) {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                out = new FileOutputStream(target, append);
            } else {
                out = new ByteArrayOutputStream();
            }
            try (InputStream in = conn.getInputStream(); OutputStream o = out) {
                byte[] buffer = new byte[8192];
                int n;
                long lastReport = 0;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped || cancelled) {
                        return;
                    }
                    o.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (count > 0 && now - lastReport > 300) {
                        lastReport = now;
                        progress(count, current);
                    }
                }
            }
            progress(count < 0 ? current : count, current);
            succeed((T) (target != null ? target : ((ByteArrayOutputStream) out).toString("UTF-8")));
        } catch (IOException e) {
            fail(e, 0, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void succeed(final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                stopped = true;
                callBack.onSuccess(result);
            }
        });
    }

    private void progress(final long count, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void fail(final Throwable t, final int code, final String msg) {
        if (cancelled) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                stopped = true;
                callBack.onFailure(t, code, msg);
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
