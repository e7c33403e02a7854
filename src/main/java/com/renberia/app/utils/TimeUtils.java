/*
 * Finds local midnights with Calendar and counts whole days between two timestamps from their
 * midnights, so the time of day never affects the count.
 */
package com.renberia.app.utils;

import java.util.Calendar;

/**
 * Day arithmetic in the device's time zone.
 */
public class TimeUtils {

    /**
     * Epoch milliseconds of today's 00:00.
     */
    public static long getTodayStartTime() {
        return getDayStart(System.currentTimeMillis());
    }

    /**
     * Whole days from lastTime's day to nowTime's day, minus one: -1 for the same day, 0 when
     * lastTime was yesterday, 1 for the day before, and so on.
     */
    public static int isYesterday(long lastTime, long nowTime) {
        // Rounded, so a day shortened or lengthened by daylight saving still counts as one.
        long days = Math.round((getDayStart(nowTime) - getDayStart(lastTime)) / (24 * 60 * 60 * 1000.0));
        // For example, last at 23:50 yesterday and now at 00:10 today: the midnights are one day
        // apart, so the result is 0.
        return (int) days - 1;
    }

    private static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // HOUR_OF_DAY rather than HOUR, so an afternoon time also moves to 00:00 and not to 12:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
