package com.weltemex.doushijiaoyan.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and text conversions for TimeRange; both directions use the same pattern, and null stays
 * null.
 */
public class Common {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date dateTimeFromStr(String str) {
        if (str == null) {
            return null;
        }
        try {
            // A new formatter is made per call, because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(PATTERN).parse(str);
        } catch (ParseException e) {
            // Text that does not start with the full pattern gives null instead of an exception.
            return null;
        }
    }

    public static String dateTimeToStr(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(PATTERN).format(date);
    }
}
