/*
 * Formats a millisecond time as year-month-day-hour-minute-second joined by hyphens, in the
 * default time zone.
 */
package com.talvitix.gysc.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * 毫秒时间转成日期时间文字，可用于文件名
     */
    public static String parse2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(millis));
    }
}
