/*
 * Formats and parses login times held as "yyyy-MM-dd HH:mm:ss" strings in the default locale. It
 * turns them into same-day checks, date-only strings, epoch milliseconds and a relative "time
 * before" text built from resource strings fetched through ResUtil. Each thread gets its own
 * SimpleDateFormat instances through ThreadLocal, because a SimpleDateFormat keeps mutable state
 * while it formats and parses.
 */
package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.base.utils.ResUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountTimesUtil {
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_SHORT_STR = "yyyy-MM-dd";
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STR, Locale.getDefault());
        }
    };
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_SHORT = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_SHORT_STR, Locale.getDefault());
        }
    };

    public AccountTimesUtil() {
    }

    /**
     * Compares date-only strings, so any time on the current local calendar day counts as today.
     * Unparseable text returns false.
     */
    public static boolean isToday(String time) {
        Date date = toDate(time);
        Date today = new Date();
        if (date != null) {
            String dateStr = DATE_FORMAT_SHORT.get().format(today);
            String timeStr = DATE_FORMAT_SHORT.get().format(date);
            return dateStr.equals(timeStr);
        } else {
            return false;
        }
    }

    public static String getNow() {
        Date date = new Date();
        return DATE_FORMAT.get().format(date);
    }

    /**
     * Returns null for text that does not match the full pattern.
     */
    public static Date toDate(String time) {
        try {
            return DATE_FORMAT.get().parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getMonthDay(String time) {
        Date date = toDate(time);
        return date == null ? "" : DATE_FORMAT_SHORT.get().format(date);
    }

    /**
     * Expects loginTime to parse with the full pattern, because the parsed date is used without a
     * null check.
     */
    public static String formatTime(Context context, String loginTime) {
        Date date = toDate(loginTime);
        long now = (new Date()).getTime();
        long time = date.getTime();
        Long elapsed = now - time;
        Integer second = 1000;
        Integer minute = 60 * second;
        Integer hour = 60 * minute;
        Integer day = 24 * hour;
        // Splits the elapsed milliseconds into whole days, hours and minutes. For example,
        // 90,061,000 ms gives d=1, h=1 and m=1.
        Long d = elapsed / day;
        Long h = (elapsed - d * day) / hour;
        Long m = (elapsed - d * day - h * hour) / minute;
        Long s = (elapsed - d * day - h * hour - m * minute) / second;
        StringBuffer sb = new StringBuffer();
        if (d > 0L) {
            sb.append(d).append(ResUtil.getStringValue(context, "account_day"));
        }

        // With a non-zero hour part, minutes are left out. The 90,061,000 ms case yields 1, the
        // day text, 1, the hour text and the before text.
        if (h > 0L) {
            sb.append(h).append(ResUtil.getStringValue(context, "account_hour")).append(ResUtil.getStringValue(context, "account_before"));
            return sb.toString();
        } else {
            // With a zero hour part, minutes are shown and 0 becomes 1, so 30 seconds reads as 1
            // minute before. A negative value, which comes from a time in the future, skips the
            // minutes.
            if (m >= 0L) {
                m = m == 0L ? 1L : m;
                sb.append(m).append(ResUtil.getStringValue(context, "account_minute"));
            }

            sb.append(ResUtil.getStringValue(context, "account_before"));
            return sb.toString();
        }
    }

    /**
     * 将日期转换成时间戳
     */
    public static long date2TimeStamp(String date) { //输入日期如2011-01-01 00:00:00
        // Any failure, including a null or unparseable input, returns 0 instead of throwing.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date current_date = sdf.parse(date);
            if (current_date != null) {
                return current_date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
