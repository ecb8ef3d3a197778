/*
 * Groups static helpers for reflective resource lookup, double-click throttling, time-stamp
 * formatting, local-day arithmetic and option-letter mapping. The day helpers share one
 * convention: a day id counts local-time days since the epoch. getDayOnYear maps a time stamp to a
 * day id, getOneDayStartTime and getOneDayEndTime map it back, and convertDateTitle combines both
 * to label days.
 */
package com.alnoria.toefl.utils;

import com.alnoria.toefl.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具：资源判断、时间换算、选项字母等
 */
public class Utils {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    private static final String[] OPTIONS = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Time of the previous isFastClick call, shared by every caller in the process.
     */
    private static long sLastClickTime;

    /**
     * resId 是否为 rClass（如 R.string.class）中声明的资源
     */
    public static boolean findResourceClass(int resId, Class<?> rClass) {
        // Scans every static int field of the given class by reflection and compares its value, so
        // the cost grows with the number of declared resources.
        for (Field field : rClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    field.setAccessible(true);
                    if (field.getInt(null) == resId) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 两次点击间隔小于 1 秒时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time is recorded even for a click reported as fast, so taps 600 ms apart keep being
        // reported as fast.
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /**
     * 毫秒时间戳 -> "HH:mm"
     */
    public static String timeStamp2Hour(long timeMillis) {
        // Creating the formatter per call avoids sharing SimpleDateFormat, which is not
        // thread-safe; the default time zone applies.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd"
     */
    public static String timeStamp2Str(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 时间戳所在的日子（本地时区自 1970-01-01 起的天数）
     */
    public static int getDayOnYear(long timeMillis) {
        // Shifting by the zone offset before dividing makes local midnight the day boundary: in
        // UTC+8, 72,000,000 ms plus 28,800,000 is 100,800,000, which divides to day 1.
        long offset = TimeZone.getDefault().getOffset(timeMillis);
        return (int) ((timeMillis + offset) / ONE_DAY);
    }

    /**
     * 该日 0 点的时间戳
     */
    public static long getOneDayStartTime(int dayId) {
        // ONE_DAY is a long, so the product cannot overflow int; the day id is treated as a UTC
        // midnight and the offset is subtracted, so in UTC+8 day 1 starts at 86,400,000 −
        // 28,800,000 = 57,600,000 ms.
        long utcStart = dayId * ONE_DAY;
        return utcStart - TimeZone.getDefault().getOffset(utcStart);
    }

    /**
     * 该日最后一毫秒的时间戳
     */
    public static long getOneDayEndTime(int dayId) {
        // One millisecond before the next day's start, so start and end together bound the whole
        // local day inclusively.
        return getOneDayStartTime(dayId + 1) - 1;
    }

    /**
     * 日期标题：今天、昨天，其他为 "M月d日"
     */
    public static String convertDateTitle(int dayId) {
        // Only today and the day before get words; any other day, including tomorrow, falls
        // through to the month-day form.
        int today = getDayOnYear(System.currentTimeMillis());
        if (dayId == today) {
            return "今天";
        } else if (dayId == today - 1) {
            return "昨天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getOneDayStartTime(dayId));
        // Calendar.MONTH is zero-based, hence the +1.
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * 序号 -> 选项字母，0 为 "A"
     */
    public static String getOption(int index) {
        // Wraps past H, so index 9 yields "B".
        return OPTIONS[index % OPTIONS.length];
    }

    /**
     * 选项字母 -> 序号，"A" 为 0，不是选项时为 -1
     */
    public static int getOptionIndex(String option) {
        for (int i = 0; i < OPTIONS.length; i++) {
            // A null option is compared as an empty string, which matches no letter and yields -1;
            // spaces and case are ignored, so " c" gives 2.
            if (OPTIONS[i].equalsIgnoreCase(option == null ? "" : option.trim())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 作业列表条目图标
     */
    public static int getIconByIndex(int index) {
        return R.drawable.ic_launcher;
    }
}
