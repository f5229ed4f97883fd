/* Stand-in for the maker's private common library com.me.commlib (not served): TimeUtil. */
package com.me.commlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Formats epoch milliseconds with the pattern, e.g. "yyyy-MM-dd".
     */
    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }

    /**
     * Parses the text with the pattern; text that does not match gives null.
     */
    public static Date getDateByFormat(String strDate, String format) {
        try {
            return new SimpleDateFormat(format).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringTime(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
}
