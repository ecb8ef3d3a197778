package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.configs.Urls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/**
 * Drives the TOEFL app under Robolectric the way Android does: one stand-in server for the run (the
 * app keeps its service clients in static fields), activities started from the intents the app
 * sends, the main looper run while the app's background requests finish.
 */
final class ToeflApp {

    /** An account in the stand-in server's toefl.json, with practice records. */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "abc12345";

    private static StubServer server;
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

    private ToeflApp() {
    }

    /**
     * Starts the stand-in server once on a free loopback port and points Urls.BASE_URL and
     * Urls.CHAT_URL at it; its log (the SMS codes it sends) is kept for {@link #lastSmsCode}.
     */
    static synchronized StubServer startServer() throws IOException {
        if (server == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (serverLog) {
                        serverLog.write(b);
                    }
                }
            }, true));
            server = StubServer.start(0);
        }
        Urls.BASE_URL = server.baseUrl();
        Urls.CHAT_URL = server.baseUrl();
        Urls.USER_AGREEMENT_URL = server.baseUrl() + "/protocol.html";
        // the other outside addresses that the code names: the shop library's pages and service, the
        // cloud storage of uploads, the video host, the feedback service
        com.jalrodex.shoppinglib.global.Constant.H5_PATH = server.baseUrl();
        com.jalrodex.shoppinglib.global.Constant.JAVA_PATH = server.baseUrl();
        com.alnoria.toefl.upyun.UploadTask.API_HOST = server.baseUrl() + "/upyun";
        System.setProperty("cc.host", server.baseUrl());
        System.setProperty("umeng.fb.host", server.baseUrl());
        return server;
    }

    /** The last SMS code the server logged for the phone. */
    static String lastSmsCode(String phone) {
        String log;
        synchronized (serverLog) {
            log = new String(serverLog.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests run on other threads). */
    static void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
        // the time a step takes on an idle machine; a loaded one (a CI host, parallel builds) gets three times as long
        long end = System.currentTimeMillis() + 3 * timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Builds an activity through its whole start (create, start, resume, visible). */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts the given activity and returns the intent it used. */
    static Intent waitForStart(Class<? extends Activity> type, long timeoutMs) {
        final Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", timeoutMs, () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text of the latest toast: a plain one's text, or the text view of the app's own toast layout (ToastUtil). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.text) instanceof TextView) {
            return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void tap(View view) {
        idle();
        view.performClick();
        idle();
    }

    /**
     * Fails unless each view shows on the screen as laid out at the tests' phone size: visible, with a
     * width and a height, and above the screen's bottom unless a view that scrolls holds it.
     */
    static void assertOnScreen(View... views) {
        idle();
        for (View view : views) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " is not shown", view.isShown());
            assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            boolean scrolls = false;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                scrolls |= ((View) parent).canScrollVertically(1) || ((View) parent).canScrollVertically(-1);
            }
            int screen = view.getResources().getDisplayMetrics().heightPixels;
            assertTrue(name + " lies below the screen (" + (at[1] + view.getHeight()) + " of " + screen + ")",
                    scrolls || at[1] + view.getHeight() <= screen);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (value != null && value.length() > 0) {
                out.add(value.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window's decor view to a PNG (needs @GraphicsMode(NATIVE)). */
    static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
