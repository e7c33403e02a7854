/*
 * Formats a timestamp in the default locale and time zone. A new SimpleDateFormat is made on every
 * call, so no formatter is ever shared between threads.
 */
package com.renberia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {

    /**
     * Epoch milliseconds as local date and time, e.g. "2021-06-01 18:30".
     */
    public static String getFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
