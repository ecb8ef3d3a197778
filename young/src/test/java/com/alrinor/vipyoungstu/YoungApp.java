package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.splash.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Drives the app under Robolectric the way Android does: the stand-in server, activities started from the
 * intents the app sends, the main looper run while the app's background requests finish.
 */
final class YoungApp {

    /** An account in the stand-in server's young.json. */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    private YoungApp() {
    }

    /** Starts the stand-in server on a free loopback port and points the app's base URL at it. */
    static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        ApiImp.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * Stand-in for the host's media provider, which Robolectric does not have: Android asks it to scan the file that a
     * capture intent's file:// output names, and hands the camera the content address that it answers, whose path is
     * that file's.
     */
    static final class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(MediaStore.AUTHORITY).path(arg).build());
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests and timers run on other threads). */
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
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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

    /** Waits long enough that the app's own double-tap guard (ClickTooQucik, at most 1.5 s) lets a tap through. */
    static void tap(View view) {
        sleep(1600);
        idle();
        view.performClick();
        idle();
    }

    /** Logs in on the login screen as a user types it; returns the started WelcomeActivity's intent. */
    static void typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        tap(login.findViewById(R.id.login_btn));
    }

    /** From the login screen through WelcomeActivity to MainActivity. */
    static MainActivity logInToMain(LoginActivity login) {
        typeLogin(login, PHONE, PASSWORD);
        Intent welcome = waitForStart(WelcomeActivity.class, 15000);
        launch(WelcomeActivity.class, welcome);
        Intent main = waitForStart(MainActivity.class, 15000);
        MainActivity mainActivity = launch(MainActivity.class, main);
        idle();
        return mainActivity;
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

    /** The texts of the visible TextViews (buttons, edit texts included) under a view, in layout order. */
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

    static void assertTabs(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tab_lay);
        assertEquals(3, tabs.getChildCount());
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
