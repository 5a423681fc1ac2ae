/*
 * Parses and formats order timestamps in the server's "yyyy-MM-dd HH:mm:ss" form and computes
 * times relative to now. Each call builds its own SimpleDateFormat.
 */
package com.pritaza.speedhelper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
    private static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 下单时间显示为 yyyy-MM-dd HH:mm
     */
    public static String orderDate(String cTime) {
        Date date = strToDateLong(cTime);
        // When the text cannot be parsed, the original text is shown unchanged.
        return date == null ? cTime : format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为日期
     */
    public static Date strToDateLong(String strDate) {
        try {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. Unparseable text yields null.
            return new SimpleDateFormat(LONG_PATTERN).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 当前时间之后若干分钟
     */
    public static Date getNewDate(int minutes) {
        // The 60000L literal makes the multiplication long, so large minute counts don't overflow
        // int; a negative count gives a past time.
        return new Date(System.currentTimeMillis() + minutes * 60000L);
    }

    public static long formateDate(Date date) {
        return date.getTime();
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getCurDateStr() {
        return format(new Date(), LONG_PATTERN);
    }
}
