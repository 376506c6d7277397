/*
 * Turns times into short relative labels and history group names, each in one of two languages
 * chosen by LangManager's isRtl flag. timeBefore takes epoch seconds and hands a Date to
 * formatTimeAgo, which picks the largest time unit that fits. getGroupHeader parses a date string
 * with strToDateLong and compares it with the local midnight of a given time.
 */
package com.dorvidor.sinzartv.utils;

import com.dorvidor.language.LangManager;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * The timestamp is in seconds and is scaled to milliseconds; any exception while formatting
     * yields an empty string instead of propagating.
     */
    public static String timeBefore(long timestamp) {
        try {
            return formatTimeAgo(new Date(timestamp * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    public static Date strToDateLong(String strData) {
        // Parsing uses the default time zone, and the ParsePosition form returns null on text it
        // cannot read instead of throwing; text after the seconds field is ignored.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strData, pos);

    }


    private static String formatTimeAgo(Date dateString) {
        final long NOW = new Date().getTime();
        // A future time gives a negative delta, so every count below is zero or negative and the
        // last branch is taken.
        long delta = NOW - dateString.getTime();
        DecimalFormat decimalFormat = new DecimalFormat("#");

        // The divisions are on longs, so each count is already truncated, and a year is taken as
        // 360 days. Example: a delta of 10 days gives 0 years, 0 months and 1 week, so the result
        // is 1 with the week label; 90 minutes reaches the hours branch with 1.
        double yearsAgo = Math.floor(delta / (360L * 24 * 60 * 60 * 1000));
        double monthsAgo = Math.floor(delta / (30L * 24 * 60 * 60 * 1000));
        double weeksAgo = Math.floor(delta / (7L * 24 * 60 * 60 * 1000));
        double daysAgo = Math.floor(delta / (24L * 60 * 60 * 1000));
        double hoursAgo = Math.floor(delta / (60L * 60 * 1000));
        double minutesAgo = Math.floor(delta / (60L * 1000));

        if (yearsAgo > 0) {
            return decimalFormat.format(yearsAgo) + (LangManager.getInstance().isRtl() ? " يىل ئىلگىرى" : "年前");
        } else if (monthsAgo < 12 && monthsAgo > 0) {
            return decimalFormat.format(monthsAgo) + (LangManager.getInstance().isRtl() ? " ئاي ئىلگىرى" : "个月前");
        } else if (weeksAgo <= 4 && weeksAgo > 0) {
            return decimalFormat.format(weeksAgo) + (LangManager.getInstance().isRtl() ? " ھەپتە بۇرۇن" : "个星期前");
        } else if (daysAgo < 7 && daysAgo > 0) {
            return decimalFormat.format(daysAgo) + (LangManager.getInstance().isRtl() ? " كۈن بۇرۇن" : "天前");
        } else if (hoursAgo < 24 && hoursAgo > 0) {
            return decimalFormat.format(hoursAgo) + (LangManager.getInstance().isRtl() ? " سائەت بۇرۇن" : "小时前");
        } else if (minutesAgo > 0) {
            return decimalFormat.format(minutesAgo) + (LangManager.getInstance().isRtl() ? " مىنۇت بۇرۇن" : "分钟前");
        } else {
            return  (LangManager.getInstance().isRtl() ? " ھازىر" : "刚刚");
        }
    }

    /**
     * The group a watch-history entry falls in, from its modifiedDate ("yyyy-MM-dd HH:mm:ss")
     * and the current time in ms: today, yesterday, within a week, or earlier.
     */
    public static String getGroupHeader(String modifiedDate, long nowTime) {
        boolean rtl = LangManager.getInstance().isRtl();
        // A null or unparseable date falls into the earliest group.
        Date date = modifiedDate == null ? null : strToDateLong(modifiedDate);
        if (date == null) {
            return rtl ? "ئىلگىرى" : "更早";
        }
        // The calendar is moved to midnight of nowTime's day in the default time zone, and every
        // boundary below is a fixed offset from it.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(nowTime);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        long todayStart = day.getTimeInMillis();
        long t = date.getTime();
        // Dates at or after midnight, future ones included, count as today. Example: with nowTime
        // at 15:00, an entry from 23:00 the night before lies within the 24 hours before midnight
        // and is grouped as yesterday.
        if (t >= todayStart) {
            return rtl ? "بۈگۈن" : "今天";
        } else if (t >= todayStart - 24L * 60 * 60 * 1000) {
            return rtl ? "تۈنۈگۈن" : "昨天";
        } else if (t >= todayStart - 7L * 24 * 60 * 60 * 1000) {
            return rtl ? "بىر ھەپتە ئىچىدە" : "一周内";
        }
        return rtl ? "ئىلگىرى" : "更早";
    }

}
