package com.ai.bss.components.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Stand-in for the common components' date helper; texts are "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
 */
public class DateTimeUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static Date getDate(String text) throws ParseException {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        return new SimpleDateFormat(text.trim().length() > DATE.length() ? DATE_TIME : DATE).parse(text.trim());
    }

    public static String getDatePartString(Date date) {
        return new SimpleDateFormat(DATE).format(date);
    }

    public static String getDateTimeString(Date date) {
        return new SimpleDateFormat(DATE_TIME).format(date);
    }

    public static Date addDays(Date date, int days) {
        return DateUtils.addDays(date, days);
    }
}
