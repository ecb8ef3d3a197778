/*
 * Debounces clicks with one static timestamp that is shared by all callers and all delay values.
 */
package com.alrinor.vipyoungstu.utils.tools;

/**
 * 防止快速重复点击
 */
public class ClickTooQucik {

    private static final int DEFAULT_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 距上一次点击不到 500 ms 时返回 true
     */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_DELAY_TIME);
    }

    public static boolean isFastClick(int delayTime) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < delayTime) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rejected clicks do not extend the window.
        lastClickTime = currentTime;
        return false;
    }
}
