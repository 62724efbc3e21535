/*
 * Formats a Date as month-day hour:minute with no year, using a fresh formatter on every call.
 */
package com.zalnovio.tyx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
