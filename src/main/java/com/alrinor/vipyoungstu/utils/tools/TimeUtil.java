/*
 * Static helpers turn epoch milliseconds, durations and date strings into display text, and parse
 * such strings back into epoch milliseconds or Date objects. Each method builds its own
 * SimpleDateFormat or NumberFormat per call, so calls share no formatter state and need no set-up
 * order. String parsers read either the space form yyyy-MM-dd HH:mm:ss or the T-separated form
 * yyyy-MM-dd'T'HH:mm:ss, and several of them catch a parse failure and return the input text
 * instead. Duration helpers split milliseconds or seconds into hours, minutes and seconds by
 * integer division and pad fields with zeros, and two methods spell an int in Chinese numerals.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public static String TAG = "TimeUtil";

    public TimeUtil() {
    }

    //工具类．格式化时间
    public static String formatVhallTime(long time) {
        // Builds day, hour and minute text from milliseconds, truncating each unit by integer
        // division; the seconds remainder never reaches the text. Example: 90,061,000 ms is 1 day
        // 1 hour 1 minute 1 second and gives 1天1小时, 3,600,000 ms gives 1小时, and 59,999 ms gives
        // 0分钟.
        StringBuilder sb = new StringBuilder();
        long sec = time / 1000;
        long min = sec / 60;
        long hour = min / 60;
        long day = hour / 24;
        //获取天数
        if (day > 0) {
            sb.append(day).append("天");
        }
        //获取小时
        hour = hour % 24;
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        //获取分钟和秒
        sec = sec % 60;
        min = min % 60;
        // && binds tighter than ||, so this reads day > 0 || (hour > 0 && min == 0); the empty
        // branch is the case where minutes are left out.
        if (day > 0 || hour > 0 && min == 0) {
            //超过一天或正好整小时时不显示分钟
        } else {
            sb.append(min).append("分钟");
        }
        return sb.toString();
    }

    public static String convertTimeHome(int s) {
        // Divides by 60 and formats with at most one decimal, rounding away from zero in the
        // default locale: 100 gives 1.666… and prints 1.7, 61 gives 1.0166… and prints 1.1, and
        // 120 prints 2 with no decimal.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setRoundingMode(RoundingMode.UP);// 向上取整
        return numberFormat.format((double) s / 60);
    }

    /**
     * 时间戳 转 时间
     *
     * @param time 毫秒级时间戳
     * @return 时间
     */
    public static Date timeStamp2Date(long time) {
        return new Date(time);
    }

    public static String getCurrentTime() {
        // Today's date in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and labels it by its gap to 23:59:59 today rather than to now.
     * Over two days shows MM-dd HH:mm, over one day shows 昨天 HH:mm, over twelve hours shows 上午
     * with a 24-hour clock, and anything else shows 下午 with the 12-hour hh:mm clock. Example:
     * today at 10:00 is about 14 hours before the end of today and gives 上午 10:00, while today at
     * 15:00 is about 9 hours before and gives 下午 03:00. An unparsable or null input is caught and
     * returned as is.
     */
    public static String getTime(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();

            Calendar today = Calendar.getInstance();    //今天

            // Moves the calendar to the last second of today; the millisecond field keeps its
            // current value. An input later than this gives a negative gap and lands in the 下午
            // branch.
            today.set(Calendar.HOUR_OF_DAY, 23);
            today.set(Calendar.MINUTE, 59);
            today.set(Calendar.SECOND, 59);

            Date todatDate = today.getTime();

            long diffTimeLong = today.getTimeInMillis() - inputTimeLong;

            df.format(todatDate);

            if (diffTimeLong > 172800000) {//30分钟 = 1000 * 60 * 30;    一小时 3600000   一天 86400000   两天 172800000
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                time = sdf.format(inputTimeLong);
            } else if (diffTimeLong > 86400000) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                time = "昨天 " + sdf.format(inputTimeLong);
            } else if (diffTimeLong > 43200000) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                time = "上午 " + sdf.format(inputTimeLong);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                time = "下午 " + sdf.format(inputTimeLong);
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = inputTime;
        }


        return time;
    }


    /**
     * Parses yyyy-MM-dd HH:mm:ss and describes how long ago it was, measured against the current
     * time, in the largest unit that fits: years of 360 days, months of 30 days, weeks, days,
     * hours, minutes, else 刚刚. Counts are truncated: a gap of 40 days gives 1月前, 13 days gives
     * 1周前, and 90 minutes gives 1小时前. A future time gives a negative gap and so 刚刚; unparsable
     * input is returned as is.
     */
    public static String getTimeAll(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();

            Calendar today = Calendar.getInstance();    //今天

            today.set(Calendar.HOUR_OF_DAY, 23);
            today.set(Calendar.MINUTE, 59);
            today.set(Calendar.SECOND, 59);

            Date todatDate = today.getTime();

            long diff = System.currentTimeMillis() - inputTimeLong;

            // Twelve 30-day months, so a year here is 360 days; the long suffixes keep the
            // product, 31,104,000,000 ms, from overflowing int.
            if (diff >= 12L * 30L * 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (12L * 30L * 24L * 60L * 60L * 1000L)) + "年前";
            } else if (diff >= 30L * 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (30L * 24L * 60L * 60L * 1000L)) + "月前";
            } else if (diff >= 7L * 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (7L * 24L * 60L * 60L * 1000L)) + "周前";
            } else if (diff >= 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (24L * 60L * 60L * 1000L)) + "天前";
            } else if (diff >= 60L * 60L * 1000L) {
                time = (int) (diff / (60L * 60L * 1000L)) + "小时前";
                System.out.println(time);
            } else if (diff >= 60L * 1000L) {
                time = (int) (diff / (60L * 1000L)) + "分钟前";
                System.out.println(time);
            } else {
                time = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = inputTime;
        }
        return time;
    }

    /**
     * Same bucketing as getTimeAll, but the input has a literal T between date and time;
     * parse(String) stops after the seconds, so trailing text such as fractional seconds or a zone
     * is ignored.
     */
    public static String getTimeAllT(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();

            Calendar today = Calendar.getInstance();    //今天

            today.set(Calendar.HOUR_OF_DAY, 23);
            today.set(Calendar.MINUTE, 59);
            today.set(Calendar.SECOND, 59);

            Date todatDate = today.getTime();

            long diff = System.currentTimeMillis() - inputTimeLong;

            if (diff >= 12L * 30L * 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (12L * 30L * 24L * 60L * 60L * 1000L)) + "年前";
            } else if (diff >= 30L * 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (30L * 24L * 60L * 60L * 1000L)) + "月前";
            } else if (diff >= 7L * 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (7L * 24L * 60L * 60L * 1000L)) + "周前";
            } else if (diff >= 24L * 60L * 60L * 1000L) {
                time = (int) (diff / (24L * 60L * 60L * 1000L)) + "天前";
            } else if (diff >= 60L * 60L * 1000L) {
                time = (int) (diff / (60L * 60L * 1000L)) + "小时前";
            } else if (diff >= 60L * 1000L) {
                time = (int) (diff / (60L * 1000L)) + "分钟前";
            } else {
                time = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = inputTime;
        }
        return time;
    }

    /**
     * 时间戳格式化成指定格式
     *
     * @param timestamp 毫秒时间戳
     * @return yyyy-MM-dd HH:mm:ss 格式日期
     */
    public static String stamp2Date(long timestamp) {
        Date date = new Date(timestamp);
        String format = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return format;
    }

    /**
     * tmType 0 gives HH:mm, 1 gives MM-dd HH:mm, and any other value keeps the full yyyy-MM-dd
     * HH:mm:ss pattern; the empty-string result only comes back if formatting throws.
     */
    public static String stamp2Date(long timestamp, int tmType) {
        Date date = new Date(timestamp);
        String format = "";
        String fmtStr = "yyyy-MM-dd HH:mm:ss";
        try {
            switch (tmType) {
                case 0:
                    fmtStr = "HH:mm";
                    break;
                case 1:
                    fmtStr = "MM-dd HH:mm";
                    break;
                default:
                    break;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(fmtStr);
            format = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return format;
    }

    /**
     * 时间戳格式化成指定格式
     *
     * @param timestamp 毫秒时间戳
     * @return MM-dd HH:mm 格式日期
     */
    public static String stamp2Month(long timestamp) {
        Date date = new Date(timestamp);
        String format = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            format = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return format;
    }

    /**
     * Reformats a space-separated timestamp to a zero-padded MM月dd日, dropping year and time; an
     * unparsable input is returned unchanged.
     */
    public static String getTimeMD(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = inputTime;
        }
        return time;
    }

    /**
     * Same as getTimeMD, but the input must use the T-separated form.
     */
    public static String getTimeVhall(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = inputTime;
        }
        return time;
    }

    /**
     * Reads the T-separated form and keeps only the 24-hour HH:mm, so the date is dropped.
     */
    public static String getTimeVhallSecond(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = inputTime;
        }
        return time;
    }


    /**
     * Writes a millisecond duration into the label as HH:mm:ss with hours not wrapped at 24, e.g.
     * 3,725,000 ms gives 01:02:05 and 90,000,000 ms gives 25:00:00; an int caps the duration at
     * about 596 hours.
     */
    public static void setFormatTime(TextView label, int time) {
        int second = time / 1000;
        int minute = second / 60;
        int hour = minute / 60;
        int sec = second % 60;
        minute = minute % 60;
        label.setText(String.format("%02d:%02d:%02d", hour, minute, sec));
    }


    /**
     * Same HH:mm:ss layout as setFormatTime, but a long input accepts durations beyond the int
     * range.
     */
    public static void setFormatVhallTime(TextView label, long time) {
        long second = time / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        long sec = second % 60;
        minute = minute % 60;
        label.setText(String.format("%02d:%02d:%02d", hour, minute, sec));
    }

    /**
     * Current time in the same yyyy-MM-dd HH:mm:ss pattern that getTime(String), getTimeAll and
     * parseDateTime(String) read back.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Turns a T-separated timestamp into the space form by keeping its first 19 characters and
     * replacing every T; input shorter than 19 characters throws StringIndexOutOfBoundsException.
     */
    public static String getTimeStand(String time) {
        return time.substring(0, 19).replace("T", " ");
    }

    /**
     * Keeps the first 10 characters, the yyyy-MM-dd part of either timestamp form; shorter input
     * throws.
     */
    public static String getTimeDate(String time) {
        return time.substring(0, 10);
    }

    /**
     * Converts the T-separated form to yyyy-MM-dd HH:mm, dropping seconds; on failure the input is
     * joined to an empty string, which turns a null input into the text null.
     */
    public static String getTimeMdhm(String inputTime) {
        String time = null;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = "" + inputTime;
        }


        return time;
    }


    /**
     * Reads the space-separated form and returns MM-dd HH:mm; the result starts as the input, so a
     * parse failure leaves it unchanged.
     */
    public static String getTimeMdhmLoacal(String inputTime) {
        String time = inputTime;
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return time;
    }


    /**
     * Formats milliseconds as minutes:seconds with a 0 always put before the minutes, so 65,000 ms
     * gives 01:05 and 754,000 ms, 12 minutes 34 seconds, gives 012:34.
     */
    public static String forMateTime(int time) {
        int min = time / 1000 / 60;
        int sec = (time - (min * 1000 * 60)) / 1000;
        if (sec < 10) {
            return "0" + min + ":0" + sec;
        }
        return "0" + min + ":" + sec;
    }

    //通过毫秒获取计时格式
    public static String getTimeCount(int s) {
        // Splits milliseconds into whole minutes and leftover seconds and pads each to two digits.
        // Any duration of 11 minutes or more returns 00:00, while 630,000 ms still prints 10:30. A
        // negative input pads to text such as 0-1, which fails to parse and so also yields 00:00.
        StringBuilder stringBuilder = new StringBuilder();
        int minute = s / 1000 / 60; //60s

        int second = s / 1000 - minute * 60;

        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;
        try {
            int minInt = Integer.parseInt(minuteStr);
            if (minInt > 10) {
                return "00:00";
            }
            stringBuilder.append(minuteStr).append(":").append(secondStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "00:00";
        }
        return stringBuilder.toString();
    }

    /**
     * Formats milliseconds as mm:ss, padding each part below 10 with a zero; minutes are not
     * wrapped into hours, so 3,725,000 ms gives 62:05.
     */
    public static String intToString(int s) {
        int minute = s / 1000 / 60; //60s
        int second = s / 1000 % 60;
        String rs = "";
        if (minute > 9) {
            if (second > 9) {
                rs = minute + ":" + second;
            } else {
                rs = minute + ":0" + second;
            }
        } else {
            if (second > 9) {
                rs = "0" + minute + ":" + second;
            } else {
                rs = "0" + minute + ":0" + second;
            }
        }
        return rs;
    }


    /**
     * 获取当前时间 精确到毫秒
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Writes milliseconds to the label as HH:mm:ss with every field padded, e.g. 3,725,000 ms
     * gives 01:02:05.
     */
    public static void millsecondsToStr(TextView labelName, int ms) {
        int second, minute, hour;
        String strHour, strMinute, strSecond;
        second = ms / 1000;
        hour = second / 3600;
        second %= 3600;
        minute = second / 60;
        second %= 60;
        strHour = hour < 10 ? "0" + hour + ":" : hour + ":";
        strMinute = minute < 10 ? strHour + "0" + minute + ":" : strHour + minute + ":";
        strSecond = second < 10 ? strMinute + "0" + second : strMinute + second;
        labelName.setText(strSecond);
    }

    /**
     * 毫秒转换成时间
     */
    public static String millsecondsToStr(int ms) {
        // Unlike the label overload, the hour part and its colon are left out under one hour and
        // the hour is never padded: 65,000 ms gives 01:05 and 3,725,000 ms gives 1:02:05.
        String strAll = "";
        int second, minute, hour;
        String strHour, strMinute, strSecond;
        second = ms / 1000;
        hour = second / 3600;
        second %= 3600;
        minute = second / 60;
        second %= 60;
        strHour = hour > 0 ? hour + ":" : "";
        strMinute = minute < 10 ? strHour + "0" + minute + ":" : strHour + minute + ":";
        strSecond = second < 10 ? strMinute + "0" + second : strMinute + second;
        strAll = strSecond;
        return strAll;
    }

    /**
     * Slices a timestamp of at least 16 characters in either form: characters 5 to 9 are MM-dd,
     * shown as MM/dd, and 11 to 15 are HH:mm. Null returns an empty string, but a shorter non-null
     * string throws StringIndexOutOfBoundsException.
     */
    public static String getMessageTime(String newDate) {
        if (newDate == null) {
            return "";
        }

        String mo = newDate.substring(5, 10);
        String time = newDate.substring(11, 16);


        return mo.replace("-", "/") + " " + time;
    }

    /**
     * Spells an int in Chinese numerals and appends 月. Each digit, from the most significant down,
     * is paired with its place unit from chs, then regex passes collapse the zeros: 10 becomes
     * 一十零, then 十零 after the leading 一 is cut, then 十 and finally 十月. Zero ends as just 月, and a
     * negative input indexes number with a negative remainder and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String translate(int value) {
        String[] chs = new String[]{"", "十", "百", "千",
                "万", "十", "百", "千",
                "亿", "十", "百", "千"};

        String[] number = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String chineseStr = "";
        String valueStr = String.valueOf(value);
        for (int i = valueStr.length() - 1; i >= 0; i--) {
            int n = (int) (value / Math.pow(10, i));
            int m = n % 10;
            chineseStr += number[m] + chs[i];
        }
        // Drops the place unit after a zero: 105 is built as 一百零十五 and becomes 一百零五.
        chineseStr = chineseStr.replaceAll("零[十, 百, 千]", "零");
        // Merges runs of zeros: 1005 is built as 一千零百零十五, the pass above gives 一千零零五, and this
        // gives 一千零五.
        chineseStr = chineseStr.replaceAll("零+", "零");
        // Example: 100000 arrives here as 一十零万零 and becomes 一十万零, which the later trims turn into
        // 十万.
        chineseStr = chineseStr.replaceAll("零([万, 亿])", "$1");  //零 字前面是万或亿的时候，去掉零
        chineseStr = chineseStr.replaceAll("亿万", "亿");   // 有些数可以写成万亿也可以写成亿，
        if (chineseStr.startsWith("一十")) {  //  符合中国语言习惯，一十二，习惯说成十二，砍掉一
            chineseStr = chineseStr.substring(1);
        }
        if (chineseStr.endsWith("零")) {    //  末尾若是零，去掉
            chineseStr = chineseStr.substring(0, chineseStr.length() - 1);
        }
        chineseStr = chineseStr + "月";
        return chineseStr;
    }

    /**
     * Same conversion as translate without the 月 suffix, so 105 gives 一百零五 and 0 gives an empty
     * string.
     */
    public static String translate2(int value) {
        String[] chs = new String[]{"", "十", "百", "千",
                "万", "十", "百", "千",
                "亿", "十", "百", "千"};

        String[] number = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String chineseStr = "";
        String valueStr = String.valueOf(value);
        for (int i = valueStr.length() - 1; i >= 0; i--) {
            int n = (int) (value / Math.pow(10, i));
            int m = n % 10;
            chineseStr += number[m] + chs[i];
        }
        chineseStr = chineseStr.replaceAll("零[十, 百, 千]", "零");
        chineseStr = chineseStr.replaceAll("零+", "零");
        chineseStr = chineseStr.replaceAll("零([万, 亿])", "$1");  //零 字前面是万或亿的时候，去掉零
        chineseStr = chineseStr.replaceAll("亿万", "亿");   // 有些数可以写成万亿也可以写成亿，
        if (chineseStr.startsWith("一十")) {  //  符合中国语言习惯，一十二，习惯说成十二，砍掉一
            chineseStr = chineseStr.substring(1);
        }
        if (chineseStr.endsWith("零")) {    //  末尾若是零，去掉
            chineseStr = chineseStr.substring(0, chineseStr.length() - 1);
        }
        return chineseStr;
    }

    ///格式化显示的数字小于10的，格式化为01，02，03，04，05...09
    public static String toDate(int date) {
        if (date < 10) return "0" + date;
        else return "" + date;
    }


    /**
     * Formats a count of seconds as HH:mm:ss from whole hours, whole minutes of the rest and
     * leftover seconds, each padded to two digits; hours are not wrapped, so 3,725 gives 01:02:05
     * and 90,000 gives 25:00:00.
     */
    public static String getConsumeTime(long consume) {


        long shi = consume / 3600;
        long fen = (consume - shi * 60 * 60) / 60;
        long miao = consume - shi * 60 * 60 - fen * 60;
// 有关60的整理
        if (miao >= 60) {
            miao = miao % 60;
            fen = fen + miao / 60;
        }
        if (fen >= 60) {
            fen = fen % 60;
            shi = shi + fen / 60;
        }

        String newshi = shi < 10 ? "0" + shi : shi + "";
        String newfen = fen < 10 ? "0" + (fen) : fen + "";
        String newmiao = miao < 10 ? "0" + (miao) : miao + "";
        return newshi + ":" + newfen + ":" + newmiao;
    }

    /**
     * Swaps every T for a space and keeps characters 5 to 15, the MM-dd HH:mm part of either
     * timestamp form; shorter input throws.
     */
    public static String getTimeDateJJXZ(String time) {
        return time.replaceAll("T", " ").substring(5, 16);
    }


    //将时间日期例格式转化成时间戳(yyyy-MM-dd'T'HH:mm:ss)
    public static long getTimeLong(String Time) {
        // Stays 0, the epoch, when the text fails to parse, so a caller such as getTime1 formats
        // the epoch instead of failing.
        long timeStamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdf.parse(Time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    //将毫秒时间戳转化成时间日期例格式
    public static String getTimeNormal(String Time) {
        // Reads the string as decimal epoch milliseconds and formats it back in the T-separated
        // form, the reverse of getTimeLong; non-numeric text throws NumberFormatException, which
        // is not caught here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return format.format(Long.parseLong(Time));
    }

    //将时间戳转化成时间日期例格式
    public static String getTimeYMD(long Time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(Time);
    }


    //将时间戳转化成时间日期例格式
    public static String getTime(long Time) {
        // Unlike getTime(String), this overload takes epoch milliseconds and gives a plain
        // yyyy-MM-dd HH:mm with no relative wording.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(Time);
    }

    //直播结束时间戳转化成时间日期例格式
    public static String getVideoEndTime(long Time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(Time);
    }

    /**
     * 获取时间  格式为   日  MM月dd日 HH:mm
     */
    public static String getTime1(String inputTime) {
        // Goes through getTimeLong, so unparsable input becomes 0 and formats as the epoch rather
        // than coming back as the input.
        long inputTimeLong = 0;
        inputTimeLong = getTimeLong(inputTime);

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(inputTimeLong);
    }

    /**
     * 获取时间  格式为   日  MM月dd日 HH:mm
     */
    public static String getTime2(String inputTime) {
        // Takes epoch milliseconds as decimal text, not a date string; non-numeric text throws
        // NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(Long.parseLong(inputTime));
    }


    /**
     * Space-separated input to MM月dd日 HH:mm; on failure the input comes back, with null turned
     * into the text null.
     */
    public static String getTimeMdhm1(String inputTime) {
        String time = "";
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = "" + inputTime;
        }
        return time;
    }


    /**
     * Same as getTimeMdhm1 but with the MM-dd HH:mm output pattern.
     */
    public static String getTimeMdhm2(String inputTime) {
        String time = "";
        long inputTimeLong = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputTimeLong = df.parse(inputTime).getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = "" + inputTime;
        }
        return time;
    }

    /**
     * Returns null for a null or empty time or pattern instead of throwing; otherwise a
     * ParseException reaches the caller, and an invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException.
     */
    public static Date parseDateTime(final String time, final String pattern) throws ParseException {

        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        return new SimpleDateFormat(pattern).parse(time);
    }

    /**
     * Tries the full yyyy-MM-dd HH:mm:ss form first and only on ParseException falls back to a
     * bare yyyy-MM-dd date, returning null when both fail or the input is empty. The order
     * matters: the date-only pattern would also accept a full timestamp, because parsing stops
     * after the day, and would drop its time.
     */
    public static Date parseDateTime(final String date) {
        Date d = null;
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            d = parseDateTime(date, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                d = parseDateTime(date, "yyyy-MM-dd");
            } catch (ParseException e1) {
                e.printStackTrace();
            }
        }
        return d;
    }

    public static String formatDate(Date date) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Month and day are unpadded M and d, and the year prefix appears only when isWithYear is
     * true.
     */
    public static String formatDate(Date date, boolean isWithYear) {
        return new SimpleDateFormat(isWithYear ? "yyyy年M月d日" : "M月d日").format(
                date);
    }

    /**
     * Zero or negative times give an empty string, so an unset timestamp of 0 shows nothing rather
     * than the epoch.
     */
    public static String formatDate(long time, boolean isWithYear) {
        if (time > 0) {
            return formatDate(new Date(time), isWithYear);
        }
        return "";
    }

    /**
     * Formats epoch milliseconds as MM-dd HH:mm; the empty result only comes back if formatting
     * throws.
     */
    public static String getTimeBf(long inputTimeLong) {
        String time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = "" + "";
        }
        return time;
    }

    /********************获取时间 时分 ***********************/
    public static String getTimeHourAndMin(long inputTimeLong) {
        String time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(inputTimeLong);
            System.out.println(time);
        } catch (Exception e) {
            e.printStackTrace();
            time = "" + "";
        }
        return time;
    }

    /***************** 课程回放时间*****************/
    public static String getTimeCourseReplay(long inputTime) {

        String time = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println(df.format(inputTime));
            time = df.format(inputTime);
            return time.replace(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
            time = ""+time;
        }
        return time;
    }
    /********************获取当前时间***********************/
    public static String getCurrentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        return sdf.format(now);
    }

    /**
     * 将普通换成时间戳
     */
    public static long getStrToTimeStamp(String time) {
        // Parses a yyyy-MM-dd date to the start of that day in the default time zone as epoch
        // milliseconds, or returns 0 if parsing fails.
        long timestamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(time);
            timestamp = date.getTime();
            String timeStr = getTime(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    //将毫秒数转化成时间日期例格式
    public static String convertTime(long time) {
        // Milliseconds become whole seconds, then one unit is chosen: under a minute gives 0分,
        // under an hour gives whole minutes, and anything longer gives truncated hours, so
        // 5,400,000 ms, 90 minutes, gives 1小时.
        time = time / 1000;
        if (time < 60) { //小于一分钟
            return "0分";
        } else if ((time / 60) < 60) {
            return (time / 60) + "分";
        } else {
            return (time / 60 / 60) + "小时";
        }
    }

    //将秒数转化成 mm:ss 格式
    public static String convertTime2(int time) {
        // The input here is seconds, not milliseconds, and minutes are not wrapped, so 3,725 gives
        // 62:05.
        int minute = time / 60; //60s
        int second = time - (minute * 60); //60 second
        String m = minute < 10 ? "0" + minute : String.valueOf(minute);
        String s = second < 10 ? "0" + second : String.valueOf(second);
        return m + ":" + s;
    }

    public static String convertTime3(int time) {
        // Builds text from seconds and leaves out any zero part: 3,725 gives 1时2分5秒, 3,600 gives
        // 1时, and 0 gives an empty string.
        int minute = time / 60; //60s
        int second = time - (minute * 60); //60 second
        int hour = 0;
        if (minute >= 60) {
            // 时
            hour = minute / 60;
            minute = minute - (hour * 60);
        }

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append("时");
        }
        if (minute > 0) {
            builder.append(minute).append("分");
        }
        if (second > 0) {
            builder.append(second).append("秒");
        }

        return builder.toString();
    }
}
