/*
 * Shows messages to the user as toasts, either plain system toasts made with Toast.makeText or
 * toasts with an inflated custom layout at a set screen position. The static toast field is shared
 * state: show reuses it, showRegeister replaces it, and cancelToast dismisses whichever one it
 * holds. The other methods build local toasts that cancelToast cannot reach. showRetellColor and
 * showRt keep a toast up longer than one duration by calling show once a second from a background
 * thread and then cancelling it. Every method that takes a context returns at once when it is
 * null.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.global.Constant;

public class ToastUtil {
    private static final String TAG = "Toast";

    /**
     * Shared by show, showRegeister and cancelToast, and null until one of the first two runs;
     * when show reuses it, it keeps the context it was first built with.
     */
    static Toast toast;

    public static void showTimeOut(Context context) {
        if (context == null) {
            return;
        }
        // The no-network message is a fixed string here, not read from resources.
        Toast.makeText(context, "当前无网络或者网络不给力，请检查网络或稍候再试", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 提示刷新成功
     *
     * @param context
     */

    public static void showSuccessRefresh(Context context) {
        if (context == null) {
            return;
        }
        // The text comes from the string resource success_refresh, looked up through the given
        // context.
        Toast.makeText(
                context,
                context.getResources().getString(
                        R.string.success_refresh), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 服务器出错的提示
     *
     * @param context
     */

    public static void showServerError(Context context) {
        if (context == null) {
            return;
        }
        // The message text is taken from Constant.SERVER_WRONG.
        Toast.makeText(context, Constant.SERVER_WRONG, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * toast
     *
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // resId must name a string resource; Resources.getString throws for an unknown id, and
        // nothing here catches it.
        Toast.makeText(context, context.getResources().getString(resId),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示
     *
     * @param context
     * @param resId
     */
    public static void showToast(Context context, String resId) {
        if (context == null) {
            return;
        }
        // In this overload resId is the message text itself and is shown as given.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String content) {
        // Null or empty content shows nothing here, while the three-argument overload does not
        // check content.
        if (context == null || TextUtils.isEmpty(content))
            return;
        show(context, content, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String content, int shortSystem) {
        if (context == null) {
            return;
        }
        try {
            // A new view is inflated on every call and set on the shared toast, so the text always
            // comes from this call.
            View view = View.inflate(context, R.layout.toast, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(content);
            // The toast is built only once, with whatever context comes first; later calls reuse
            // it until showRegeister replaces it.
            if (toast == null) {
                toast = new Toast(context);
            }
            // Centred horizontally near the bottom, raised by the offset from
            // SmartScale.dipTOPx(context,120).
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, SmartScale.dipTOPx(context,120));
            toast.setView(view);
            // shortSystem goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            toast.setDuration(shortSystem);
            toast.show();
        } catch (Exception e) {
            // Any failure, such as an inflate error or a missing text view, is only logged as a
            // warning and no toast appears.
            Logger.w(TAG, "" + e);
        }
    }

    public static void showRetellColor(final Context context, String content,
                                       final int seconds, final int top) {
        if (context == null) {
            return;
        }
        // context must be an Activity; the cast throws ClassCastException otherwise, and nothing
        // here catches it.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.retell_color_toast, null);

        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(content);
        // A local toast, so cancelToast cannot stop it; only the thread below cancels it.
        final Toast toast = new Toast(context);
        // Placed at the top left, with the x offset from SmartScale.dipTOPx(context,10) and top
        // used as the y offset as given.
        toast.setGravity(Gravity.TOP | Gravity.LEFT,
                SmartScale.dipTOPx(context,10), top);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        // 每秒重新显示一次，持续指定秒数
        new Thread(new Runnable() {
            int tempSecond = 0;

            public void run() {
                // With seconds = 3, show runs at about 0, 1 and 2 s and cancel runs after about 3
                // s; with seconds of 0 or less the loop is skipped and the toast is cancelled at
                // once.
                while (tempSecond < seconds) {
                    toast.show();

                    try {
                        // An interrupt is ignored and the count goes on, so the loop always runs
                        // its full number of seconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    tempSecond++;
                }
                toast.cancel();
            }
        }).start();
    }


    public static void showRegeister(Context context, int top) {
        if (context == null) {
            return;
        }
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.retell_color_toast, null);

        TextView textView = (TextView) view.findViewById(R.id.text);
        // The text, size and box background are fixed here, so only the vertical position varies
        // between calls.
        textView.setText("注册可获得60个积分\n用于口语和写作批改");
        textView.setTextSize(16);
        textView.setBackgroundResource(R.drawable.box);

        // Replaces the shared toast, so cancelToast and later show calls now act on this one.
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, SmartScale.dipTOPx(context,50), top);
        Logger.i(TAG, "" + SmartScale.dipTOPx(context,top));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }

    /**
     * Only the shared toast from show or showRegeister is cancelled; the local toasts of the other
     * methods are untouched.
     */
    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    /**
     * 简单提示
     *
     * @param context
     * @param resId
     */
    public static void showPg(Context context, String resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在屏幕中间显示Toast
     *
     * @param context
     * @param content
     */
    public static void showExitToast(Context context, String content) {
        if (context == null) {
            return;
        }
        View view = View.inflate(context, R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(content);
        // makeText with empty text gives a toast whose view is swapped out on the next line, so
        // only the inflated layout is shown, centred on screen.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    public static void showRt(Context context, String content) {
        if (context == null) {
            return;
        }
        try {
            View view = View.inflate(context, R.layout.toast, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(content);
            // A local toast, so cancelToast cannot stop it before the thread does.
            final Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    SmartScale.dipTOPx(context,180));
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            // Shown once at once; the thread then shows it five more times, one second apart.
            toast.show();
            new Thread(new Runnable() {
                int tempSecond = 0;

                public void run() {
                    // Five passes one second apart keep the toast up for about five seconds before
                    // cancel.
                    while (tempSecond < 5) {
                        toast.show();

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }

                        tempSecond++;
                    }
                    toast.cancel();
                }
            }).start();
        } catch (Exception e) {
            Logger.w(TAG, "" + e);
        }
    }

    public static void showToastShort(Context context, String content) {
        if (context == null) {
            return;
        }
        // Same as showExitToast except that it inflates the toast1 layout.
        View view = View.inflate(context, R.layout.toast1, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(content);
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

}
