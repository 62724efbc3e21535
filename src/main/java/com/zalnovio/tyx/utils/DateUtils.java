/*
 * Formats times as year-month-day hour:minute, creating a new formatter on each call.
 */
package com.zalnovio.tyx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** 秒级时间戳 → 文本 */
    public static String formatTime(String seconds) {
        // The seconds value is multiplied by 1000 to get milliseconds, so "60" becomes 60000 ms.
        // Text that is not a number throws NumberFormatException.
        return formatDate(new Date(Long.parseLong(seconds) * 1000));
    }
}
