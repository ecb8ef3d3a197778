/*
 * Converts between date-time strings, millisecond timestamps and display text for a
 * Chinese-language UI: it parses server strings in either the space-separated "yyyy-MM-dd
 * HH:mm:ss" form or the T-separated "yyyy-MM-dd'T'HH:mm:ss" form, and formats millisecond values
 * as dates, relative ages or clock-style durations. It also turns non-negative integers into
 * Chinese numerals. Every method is static and keeps no shared state; a fresh SimpleDateFormat is
 * built on each call that needs one, so results follow the device's default time zone and locale
 * at call time. Many parsing methods catch failures and fall back to the input string, "", 0 or
 * null instead of throwing, and several print or log their results. A few build on others:
 * stamp2Date3 picks a stamp2Date pattern, getTime1 goes through getTimeLong, parseDateTime(String)
 * retries with a date-only pattern, and formatDate(long, boolean) delegates to the Date overload.
 */
package com.alnoria.toefl.utils;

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

    /**
     * Log tag passed to Logger in getTime(long), getVideoEndTime and getStrToTimeStamp; it is
     * public and not final, so any caller can reassign it.
     */
    public static String TAG = "TimeUtil";

    /**
     * 将毫秒时长转换为"x天x小时x分钟"的格式(有天数时不显示分钟,整小时不显示分钟)
     */
    public static String formatVhallTime(long timeStamp) {
        // Works on whole seconds, so any sub-second remainder is dropped; hour is the total hour
        // count and day the number of whole 24-hour blocks within it.
        long timeNum = timeStamp / 1000;
        String among = "";
        long hour = timeNum / 60 / 60;
        long day = hour / 24;

        if (day > 0) {
            among += (day + "天");
        }

        if (hour % 24 > 0) {
            among += (hour % 24 + "小时");
        }

        // Minutes appear only when there are no days and either no leftover hour or a non-zero
        // minute part: 5400000 ms gives 1小时30分钟, 3600000 gives 1小时, 90061000 gives 1天1小时, and
        // anything under a minute gives 0分钟.
        if (day <= 0 && (hour % 24 <= 0 || (timeNum / 60) % 60 != 0)) {
            among += ((timeNum / 60) % 60 + "分钟");
        }

        return among;
    }


    /**
     * 将分钟数转换为小时数,保留一位小数,向上取整
     */
    public static String convertTimeHome(int timenumber) {
        // The default-locale NumberFormat decides the decimal separator; RoundingMode.UP rounds
        // away from zero to one decimal, so 50 minutes (0.8333 hours) prints 0.9, 90 prints 1.5
        // and 60 prints 1.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        format.setRoundingMode(RoundingMode.UP);
        return format.format(timenumber * 1.0 / 60);

    }
    /*
    *时间戳 转成日期
     */
    public static Date timeStamp2Date(long seconds) {
        // The argument goes straight to Date, which counts milliseconds since the epoch, so
        // callers must pass milliseconds.
        return new Date(seconds);
    }

    public static String changeCurrentTime() {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Keeps the yyyy-MM-dd prefix of the current local time, then uses the four-digit year and
        // the two-digit month, which keeps its leading zero.
        date = date.substring(0, 10);
        return date.substring(0, 4) + "年" + date.substring(5, 7) + "月重点机经";
    }

    /**
     * 按与今天结束时刻的间隔显示为 日期/昨天/上午/下午
     */
    public static String getTime(String user_time) {
        // Expects yyyy-MM-dd HH:mm:ss; on any failure the stack trace is printed and the input is
        // returned unchanged.
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();
            Calendar currentTime = Calendar.getInstance();

            // Moves the calendar to 23:59:59 today while its milliseconds keep their current
            // value, so between is the span from the parsed moment up to the end of today.
            currentTime.set(Calendar.HOUR_OF_DAY, 23);
            currentTime.set(Calendar.MINUTE, 59);
            currentTime.set(Calendar.SECOND, 59);
            Date date = currentTime.getTime();
            long between = (currentTime.getTimeInMillis() - l);

            sdf.format(date);
            // More than two days before the end of today shows MM-dd HH:mm; more than one and up
            // to two days shows 昨天 with a 24-hour time; more than 12 and up to 24 hours shows 上午
            // with a 24-hour time. Everything else, including a moment after the end of today
            // (negative between), shows 下午 with a 12-hour hh:mm time. For example, 10:00 today is
            // about 14 hours before the end of today and takes the 上午 branch.
            if (between > 2 * 86400000) {
                re_time = new SimpleDateFormat("MM-dd HH:mm").format(l);
            } else if (between <= 2 * 86400000 && between > 86400000) {
                re_time = "昨天 " + new SimpleDateFormat("HH:mm").format(l);
            } else if (between <= 86400000 && between > 43200000) {
                re_time = "上午 " + new SimpleDateFormat("HH:mm").format(l);
            } else {
                re_time = "下午 " + new SimpleDateFormat("hh:mm").format(l);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }

    /**
     * Gives the age of a yyyy-MM-dd HH:mm:ss moment against the current clock, using 365-day
     * years, 30-day months and 7-day weeks, each truncated to a whole count: 10 days gives 1周前 and
     * 40 days gives 1月前. Under a minute, or a moment in the future (negative difference), gives
     * 刚刚; a parse failure returns the input.
     */
    public static String getTimeAll(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            Calendar currentTime = Calendar.getInstance();

            currentTime.set(Calendar.HOUR_OF_DAY, 23);
            currentTime.set(Calendar.MINUTE, 59);
            currentTime.set(Calendar.SECOND, 59);
            currentTime.getTime();

            long day = (System.currentTimeMillis() - l);

            // The L suffixes keep each millisecond product in long arithmetic; 365 * 24 * 60 * 60
            // * 1000 computed as int would overflow.
            if (day >= 365L * 24 * 60 * 60 * 1000) {
                return (int) (day / (365L * 24 * 60 * 60 * 1000)) + "年" + "前";
            } else if (day >= 30L * 24 * 60 * 60 * 1000) {
                return (int) (day / (30L * 24 * 60 * 60 * 1000)) + "月" + "前";
            } else if (day >= 7L * 24 * 60 * 60 * 1000) {
                return (int) (day / (7L * 24 * 60 * 60 * 1000)) + "周" + "前";
            } else if (day >= 24L * 60 * 60 * 1000) {
                return (int) (day / (24L * 60 * 60 * 1000)) + "天" + "前";
            } else if (day >= 60L * 60 * 1000) {
                // The hour and minute cases set re_time and fall through to the print and final
                // return, while the others return directly; the returned text is built the same
                // way in both cases.
                re_time = (int) (day / (60L * 60 * 1000)) + "小时" + "前";
            } else if (day >= 60L * 1000) {
                re_time = (int) (day / (60L * 1000)) + "分钟" + "前";
            } else {
                return "刚刚";
            }

            System.out.println(re_time);
        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }

    /**
     * Uses the same age buckets as getTimeAll, but the input must use the T-separated form; every
     * bucket except 刚刚 is returned through re_time, and nothing is printed.
     */
    public static String getTimeAllT(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            Calendar currentTime = Calendar.getInstance();

            currentTime.set(Calendar.HOUR_OF_DAY, 23);
            currentTime.set(Calendar.MINUTE, 59);
            currentTime.set(Calendar.SECOND, 59);
            currentTime.getTime();

            long day = (System.currentTimeMillis() - l);

            if (day >= 365L * 24 * 60 * 60 * 1000) {
                re_time = (int) (day / (365L * 24 * 60 * 60 * 1000)) + "年" + "前";
            } else if (day >= 30L * 24 * 60 * 60 * 1000) {
                re_time = (int) (day / (30L * 24 * 60 * 60 * 1000)) + "月" + "前";
            } else if (day >= 7L * 24 * 60 * 60 * 1000) {
                re_time = (int) (day / (7L * 24 * 60 * 60 * 1000)) + "周" + "前";
            } else if (day >= 24L * 60 * 60 * 1000) {
                re_time = (int) (day / (24L * 60 * 60 * 1000)) + "天" + "前";
            } else if (day >= 60L * 60 * 1000) {
                re_time = (int) (day / (60L * 60 * 1000)) + "小时" + "前";
            } else if (day >= 60L * 1000) {
                re_time = (int) (day / (60L * 1000)) + "分钟" + "前";
            } else {
                return "刚刚";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }


    /**
     * Formats milliseconds as yyyy-MM-dd HH:mm:ss in local time; the empty default is returned
     * only if formatting throws.
     */
    public static String stamp2Date(long seconds) {
        Date date = new Date(seconds);
        String re_time = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            re_time = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static String stamp2Date(long seconds, int type) {
        Date date = new Date(seconds);
        String re_time = "";
        String mDataFromat = "yyyy-MM-dd HH:mm:ss";
        try {
            // type 0 selects HH:mm, type 1 selects MM-dd HH:mm, and any other value keeps the full
            // yyyy-MM-dd HH:mm:ss pattern.
            switch (type) {
                case 0:
                    mDataFromat = "HH:mm";
                    break;
                case 1:
                    mDataFromat = "MM-dd HH:mm";
                    break;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(mDataFromat);

            re_time = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Shows HH:mm when the stamp lies strictly between the start and end bounds that Utils returns
     * for the current day-of-year value, and MM-dd HH:mm otherwise; a stamp equal to either bound
     * takes the MM-dd HH:mm form.
     */
    public static String stamp2Date3(long seconds) {
        /*当前时间*/
        long dayOfyear = Utils.getDayOnYear(System.currentTimeMillis());
        long oneDayStartTime = Utils.getOneDayStartTime((int) dayOfyear);
        long oneDayEndTime = Utils.getOneDayEndTime((int) dayOfyear);
        if (seconds > oneDayStartTime && seconds < oneDayEndTime) {
            return stamp2Date(seconds, 0);
        } else {
            return stamp2Date(seconds, 1);
        }
    }

    /**
     * Produces the same text as stamp2Date(seconds, 1).
     */
    public static String stamp2Month(long seconds) {
        Date date = new Date(seconds);
        String re_time = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

            re_time = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Reformats yyyy-MM-dd HH:mm:ss as zero-padded MM月dd日 and prints it to standard output first;
     * unparseable input comes back unchanged.
     */
    public static String getTimeMD(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }


    /**
     * Does the same as getTimeMD, but for the T-separated input form.
     */
    public static String getTimeVhall(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }

    /**
     * Reduces T-separated input to its 24-hour HH:mm time, returning the input unchanged if
     * parsing fails.
     */
    public static String getTimeVhallSecond(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }


    /**
     * Shows milliseconds as HH:mm:ss; the hour field is not wrapped at 24 and grows past two
     * digits, so 3723000 gives 01:02:03 and 360000000 gives 100:00:00. As with any TextView
     * update, it must run on the main thread.
     */
    public static void setFormatTime(TextView tv_posiotion, int duration) {
        int second = duration / 1000;
        int minute = second / 60;
        int hour = minute / 60;
        tv_posiotion.setText(String.format(
                "%02d:%02d:%02d", hour, minute % 60, second % 60));
    }

    /**
     * Does the same as setFormatTime, but the long parameter holds durations beyond the int limit
     * of about 24.8 days in milliseconds.
     */
    public static void setFormatVhallTime(TextView tv_posiotion, long sum) {
        long sec = sum / 1000;
        long minute = sec / 60;
        long hour = minute / 60;
        tv_posiotion.setText(String.format(
                "%02d:%02d:%02d", hour, minute % 60, sec % 60));
    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);

    }

    public static String getTimeStand(String user_time) {
        // Keeps the first 19 characters, the length of a yyyy-MM-ddTHH:mm:ss value, which drops
        // any fraction or zone suffix; input shorter than 19 throws
        // StringIndexOutOfBoundsException.
        String re_time = user_time.substring(0, 19);
        // Replaces every T within those 19 characters with a space.
        re_time = re_time.replace("T", " ");
        return re_time;

    }

    public static String getTimeDate(String user_time) {
        // Takes the yyyy-MM-dd prefix; input shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        return user_time.substring(0, 10);
    }

    /**
     * Converts T-separated input to yyyy-MM-dd HH:mm. On failure the input is returned
     * concatenated to "", so a null argument comes back as the text null rather than as null.
     */
    public static String getTimeMdhm(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return "" + user_time;
        }
        return re_time;
    }

    /**
     * Converts space-separated yyyy-MM-dd HH:mm:ss to MM-dd HH:mm; unparseable input comes back
     * unchanged.
     */
    public static String getTimeMdhmLoacal(String user_time) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            d = sdf.parse(user_time);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return user_time;
        }
        return re_time;
    }

    /**
     * 格式化时间，将毫秒转换为分:秒格式
     */
    public static String forMateTime(int time) {
        // A 0 is always put before the minute count, and seconds are padded to two digits: 65000
        // gives 01:05 and 9000 gives 00:09.
        int minute = time / 1000 / 60;
        int second = time / 1000 % 60;
        if (second < 10) {
            return "0" + minute + ":0" + second;
        } else {
            return "0" + minute + ":" + second;
        }
    }


    /**
     * 返回时间String类型的格式00:00
     */
    public static String getTimeCount(int time) {

        String timecount = null;
        // Splits milliseconds into whole minutes and leftover seconds, each padded to two digits:
        // 125000 gives 02:05.
        int second = time / 1000;  //转换秒
        int minute = second / 60;  //转换分钟

        second = second - minute * 60;

        String mi = minute < 10 ? "0" + minute : "" + minute;
        String se = second < 10 ? "0" + second : "" + second;
        try {
            // Minute counts above 10 collapse to 00:00, so 600000 still shows 10:00 but 660000
            // shows 00:00. The catch is reached for negative input: -60000 makes mi the text 0-1,
            // which parseInt rejects, so 00:00 is returned.
            timecount = Integer.parseInt(mi) > 10 ? "00:00" : (mi + ":" + se);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            timecount = "00:00";
        }

        return timecount;
    }

    public static String intToString(int time) {
        // Converts milliseconds to mm:ss with both parts padded to two digits; minutes are not
        // wrapped into hours, so 754000 gives 12:34 and 6000000 gives 100:00.
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        if(minute>9){
            if(second>9){
                return minute + ":" + second;
            }else {
                return minute + ":" + "0"+second;
            }
        }else{
            if(second>9){
                return "0"+minute + ":" + second;
            }else {
                return "0"+minute + ":" + "0"+second;
            }
        }
    }


    /**
     * 返回当前系统时间的毫秒数
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void millsecondsToStr(TextView mTextView, int time) {
        String hh, mm, ss, timeText;
        // Splits milliseconds into hours, minutes and seconds, each padded to at least two digits,
        // and shows the result in the view: 3723000 gives 01:02:03.
        int second = time / 1000;  //转换秒
        int hour = second / 3600;
        int minute = (second - hour * 3600)
                / 60;  //转换分钟
        second = second - hour * 3600 - minute * 60;
        hh = hour < 10 ? "0" + hour + ":" : hour + ":";
        mm = minute < 10 ? "0" + minute + ":" : minute + ":";
        ss = second < 10 ? "0" + second : second + "";
        timeText = hh + mm + ss;
        mTextView.setText(timeText);
    }

    /**
     * Works like the TextView overload but returns the text, leaves the hour out when it is zero
     * and does not pad it otherwise: 3723000 gives 1:02:03 and 63000 gives 01:03.
     */
    public static String millsecondsToStr(int time) {
        String hh, mm, ss;
        int second = time / 1000;  //转换秒
        int hour = second / 3600;
        int minute = (second - hour * 3600)
                / 60;  //转换分钟
        second = second - hour * 3600 - minute * 60;
        hh = hour > 0 ? hour + ":" : "";
        mm = minute < 10 ? "0" + minute + ":" : minute + ":";
        ss = second < 10 ? "0" + second : second + "";
        return hh + mm + ss;
    }

    /**
     * 返回Message的时间.
     * 格式: MM/dd HH:mm
     *
     * @return 形如"08/22 12:31"这样的时间
     */
    public static String getMessageTime(String src) {
        if (src == null) {
            return "";
        }
        // substring(start, end)递增取字符串，不包括end.
        String date = src.substring(5, 10);
        String time = src.substring(11, 16);

        return date.replace("-", "/") + " " + time;
    }


    /*
     *输入数字，输出中文数字的转化
     */
    public static String translate(int data) {
        // Index i is a digit's power of ten, so entry i is the unit written after that digit; 12
        // entries cover every int, since an int has at most 10 digits.
        String[] str_temp2 = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

        String[] str_temp = {"零",
                "一",
                "二",
                "三",
                "四",
                "五",
                "六",
                "七",
                "八",
                "九",};

        String str_n = "";
        String min = String.valueOf(data);
        // Walks the decimal digits from most to least significant, writing each digit name
        // followed by its unit, so 105 first becomes 一百零十五.
        for (int i = min.length() - 1; i >= 0; i--) {
            double m = Math.pow(10, i);//从高到低 ，除以十的次方取该位
            // The division is done in double and then truncated. A negative data gives a negative
            // last digit here, and the array lookup throws ArrayIndexOutOfBoundsException, so data
            // must be non-negative.
            int n = (int) (data / m) % 10;
            str_n += str_temp[n];
            str_n += str_temp2[i];

        }


        // Cleanup order matters. A zero's own unit is dropped first (一百零十五 becomes 一百零五), then
        // runs of zeros merge into one, a zero before 万 or 亿 is removed, and 亿万 collapses when the
        // whole ten-thousands group is zero.
        str_n = str_n.replaceAll("零[十, 百, 千]", "零");
        str_n = str_n.replaceAll("零+", "零");
        str_n = str_n.replaceAll("零([万, 亿])", "$1");
        str_n = str_n.replaceAll(("亿万"), "亿");

        // A leading 一十 is shortened to 十, so 12 becomes 十二. This runs before the trailing-zero
        // strip, so 10 goes from 一十零 to 十零 and then to 十.
        if (str_n.startsWith("一十")) {
            str_n = str_n.substring(1);
        }

        // A trailing zero comes from a final digit of 0; the input 0 itself becomes the empty
        // string, so translate returns just 月.
        if (str_n.endsWith("零")) {
            str_n = str_n.substring(0, str_n.length() - 1);
        }

        // The month suffix is the only difference from translate2, so 12 gives 十二月.
        str_n += "月";
        return str_n;
    }

    /*
     *输入数字，输出中文数字的转化
     */
    public static String translate2(int data) {
        // Performs the same digit-to-numeral conversion as translate, with the same non-negative
        // precondition, but adds no 月 suffix; 0 returns an empty string.
        String[] str_temp2 = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

        String[] str_temp = {"零",
                "一",
                "二",
                "三",
                "四",
                "五",
                "六",
                "七",
                "八",
                "九",};

        String str_n = "";
        String min = String.valueOf(data);
        for (int i = min.length() - 1; i >= 0; i--) {
            double m = Math.pow(10, i);//从高到低 ，除以十的次方取该位
            int n = (int) (data / m) % 10;
            str_n += str_temp[n];
            str_n += str_temp2[i];

        }


        str_n = str_n.replaceAll("零[十, 百, 千]", "零");
        str_n = str_n.replaceAll("零+", "零");
        str_n = str_n.replaceAll("零([万, 亿])", "$1");
        str_n = str_n.replaceAll(("亿万"), "亿");

        if (str_n.startsWith("一十")) {
            str_n = str_n.substring(1);
        }

        if (str_n.endsWith("零")) {
            str_n = str_n.substring(0, str_n.length() - 1);
        }

        return str_n;
    }


    /**
     * Pads values below 10 with a leading zero: 7 gives 07 and 12 gives 12.
     */
    public static String toDate(int nunber) {
        if (nunber < 10) {
            String content = "0" + nunber;
            return content;
        } else {
            return nunber + "";
        }
    }


    /**
     * Converts seconds to HH:mm:ss, with each field padded to at least two digits and hours not
     * capped: 3725 gives 01:02:05.
     */
    public static String getConsumeTime(long second) {
        long h = second / 3600;
        long m = (second - h * 60 * 60) / 60;
        long s = second - h * 60 * 60 - m * 60;
        if (s >= 60) {
            s %= 60;
            m += s / 60;
        }
        if (m >= 60) {
            m %= 60;
            h += m / 60;
        }
        String time_h = h < 10 ? "0" + String.valueOf(h) : String.valueOf(h);
        String time_m = m < 10 ? "0" + String.valueOf(m) : String.valueOf(m);
        String time_s = s < 10 ? "0" + String.valueOf(s) : String.valueOf(s);
        return time_h + ":" + time_m + ":" + time_s;
    }

    /*
    *  时间转换为 MM-dd HH:mm
    * */
    public static String getTimeDateJJXZ(String user_time) {
        String re_time = null;
        // Replaces every T with a space, then keeps characters 5 to 15, the MM-dd HH:mm part of a
        // yyyy-MM-dd HH:mm value; input under 16 characters throws.
        re_time = user_time.replaceAll("T", " ");
        re_time = re_time.substring(5, 16);
        return re_time;
    }

    /**
     * 将时间转换为时间戳
     */
    public static long getTimeLong(String time) {
        // Converts T-separated text to epoch milliseconds in the default time zone. A
        // ParseException yields 0, while other exceptions are not caught.
        long l = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d;
            d = sdf.parse(time);
            l = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 将时间戳转换为 yyyy-MM-dd'T'HH:mm:ss 格式的时间
     */
    public static String getTimeNormal(String time) {
        // Reads the argument as a decimal millisecond count and formats it in the T-separated
        // pattern; non-numeric text makes parseLong throw NumberFormatException, which is not
        // caught.
        String re_time = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Logger.i("time", "time==" + time);
        long current_time = Long.parseLong(time);
        re_time = format.format(current_time);
        return re_time;
    }


    /**
     * Formats milliseconds as yyyy-MM-dd in local time.
     */
    public static String getTimeYMD(long time) {
        String re_time = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Logger.i("time", "time==" + time);
        re_time = format.format(time);
        Logger.i("time", "result==" + re_time);
        return re_time;
    }

    /**
     * Formats milliseconds as yyyy-MM-dd HH:mm; getStrToTimeStamp calls this overload.
     */
    public static String getTime(long time) {
        String re_time = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Logger.v("time", "time==" + time);
        re_time = format.format(time);
        Logger.v(TAG, "result==" + re_time);
        return re_time;
    }

    /**
     * 视频失效时间
     */
    public static String getVideoEndTime(long time) {
        // Formats milliseconds as yyyy/MM/dd in local time.
        String reTime = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Logger.v("time", "time==" + time);
        reTime = format.format(time);
        Logger.v(TAG, "result==" + reTime);
        return reTime;
    }

    /**
     * 将时间转换为 MM月dd日 HH:mm 格式
     */
    public static String getTime1(String userTime) {
        String reTime;
        // Goes through getTimeLong, so unparseable input becomes 0 and is shown as the epoch
        // instant in the local time zone instead of failing.
        long current_time = getTimeLong(userTime);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        Logger.i("time", "time==" + userTime);
        reTime = format.format(current_time);
        return reTime;
    }

    /**
     * 将时间戳转换成时间 MM月dd日 HH:mm
     */
    public static String getTime2(String userTime) {
        // The input is a millisecond count written as text; non-numeric text throws
        // NumberFormatException.
        String reTime;
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        Logger.i("time", "time==" + userTime);
        long current_time = Long.parseLong(userTime);
        reTime = format.format(current_time);
        return reTime;
    }


    /**
     * Converts space-separated input to MM月dd日 HH:mm; on failure it returns "" plus userTime, as
     * getTimeMdhm does.
     */
    public static String getTimeMdhm1(String userTime) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            d = sdf.parse(userTime);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return "" + userTime;
        }
        return re_time;
    }

    /**
     * Converts space-separated input to MM-dd HH:mm, with the same failure handling as
     * getTimeMdhm1.
     */
    public static String getTimeMdhm2(String userTime) {
        String re_time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            d = sdf.parse(userTime);
            long l = d.getTime();

            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            System.out.println(format.format(l));
            re_time = format.format(l);
        } catch (Exception e) {
            e.printStackTrace();
            return "" + userTime;
        }
        return re_time;
    }

    /**
     * 根据字符串得到Date类型的日期
     */
    public static Date parseDateTime(String d, String format)
            throws ParseException {
        // Returns null for a null or empty string or pattern; otherwise a ParseException passes to
        // the caller, and an invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        if (TextUtils.isEmpty(d) || TextUtils.isEmpty(format)) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Date date = sdf.parse(d);
        return date;
    }

    /**
     * 根据字符串得到Date类型的日期
     */
    public static Date parseDateTime(String d) {
        // Tries the full date-time pattern first, then the date-only one if that parse fails; null
        // comes back for empty input or when both fail. DateFormat.parse(String) needs only a
        // leading match, so text with extra trailing characters still parses.
        if (TextUtils.isEmpty(d)) {
            return null;
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        Date date = null;
        try {
            date = parseDateTime(d, format);
        } catch (ParseException e) {

            e.printStackTrace();
            try {
                date = parseDateTime(d, "yyyy-MM-dd");
            } catch (ParseException e1) {

                e.printStackTrace();
            }
        }

        return date;
    }

    /**
     * 把date转换为字符串
     */
    public static String formatDate(Date date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 把date转换为字符串
     *
     * @param isChineseFormat boolean 是否需要中文的日期格式
     */
    public static String formatDate(Date date, boolean isChineseFormat) {
        // Month and day are not zero-padded; the flag only decides whether the four-digit year and
        // 年 come first.
        String format = isChineseFormat ? "yyyy年M月d日" : "M月d日";
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 把date转换为字符串
     *
     * @param isChineseFormat boolean 是否需要中文的日期格式
     */
    public static String formatDate(long time, boolean isChineseFormat) {
        // Zero and negative values give an empty string instead of a date.
        if (time > 0) {
            Date date = new Date(time);
            return formatDate(date, isChineseFormat);
        }
        return "";
    }

    /**
     * Formats milliseconds as MM-dd HH:mm and prints the result; it returns "" if formatting
     * throws.
     */
    public static String getTimeBf(long time) {
        String re_time = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            System.out.println(format.format(time));
            re_time = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return re_time;
    }

    /**
     * Formats milliseconds as 24-hour HH:mm and prints the result; it returns "" if formatting
     * throws.
     */
    public static String getTimeHourAndMin(long time) {
        String re_time = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            System.out.println(format.format(time));
            re_time = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return re_time;
    }

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss，空格替换为 %20
     */
    public static String getTimeCourseReplay(long millis) {
        // Formats milliseconds as yyyy-MM-dd HH:mm:ss, then replaces the single space with %20,
        // the URL percent-encoding of a space.
        String re_time = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println(format.format(millis));
            re_time = format.format(millis);
            re_time = re_time.replace(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
            return re_time + "";
        }
        return re_time;
    }

    /**
     * 获取当前时间: yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeString() {
        // Current local time as yyyy-MM-dd HH:mm:ss, the same text getCurrentDate produces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 根据字符串日期"yyyy-MM-dd"获取时间戳
     */
    public static long getStrToTimeStamp(String string) {
        //将字符串转为时间戳
        long timeStemp = 0;
        try {
            // Parses yyyy-MM-dd as local midnight of that day; any failure leaves the result at 0.
            timeStemp = new SimpleDateFormat("yyyy-MM-dd").parse(string).getTime();
            Logger.v(TAG, "getStrToTimeStamp timeStemp = " + timeStemp);
            getTime(timeStemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStemp;
    }

    /**
     * 把毫秒转换成要显示的
     */
    public static String convertTime(long ms) {
        // Counts whole units only. Under a minute gives 0分, under an hour gives whole minutes, and
        // anything longer gives whole hours with leftover minutes dropped, so 5400000 ms (90
        // minutes) gives 1小时.
        long time_s = ms / 1000;

        if (time_s < 60) {
            return "0分";
        }

        long time_m = time_s / 60;
        if (time_m < 60) {
            return time_m + "分";
        }

        long time_h = time_m / 60;
        return time_h + "小时";
    }

    /**
     * 把分钟转换成要显示的时间格式
     */
    public static String convertTime2(int minutes) {

        // Converts minutes to HH:mm with both fields padded to two digits and hours not capped:
        // 125 gives 02:05 and 1500 gives 25:00.
        int time_h = minutes / 60;
        int time_m = minutes - time_h * 60;

        String my_h = time_h < 10 ? "0" + String.valueOf(time_h) : String.valueOf(time_h);
        String my_m = time_m < 10 ? "0" + String.valueOf(time_m) : String.valueOf(time_m);
        return my_h + ":" + my_m;
    }

    /**
     * 根据分钟数转换为时间
     * 格式x'x''
     */
    public static String convertTime3(int minute) {
        // Shows hours followed by ' and minutes followed by '', neither padded, and leaves the
        // hour out below 60 minutes: 45 gives 45'' and 125 gives 2'5''.
        int time_h = minute / 60;
        String my_h = String.valueOf(time_h);
        String my_m = String.valueOf(minute - time_h * 60);
        if (time_h < 1) {
            return my_m + "''";
        } else {
            return my_h + "'" + my_m + "''";
        }
    }

}
