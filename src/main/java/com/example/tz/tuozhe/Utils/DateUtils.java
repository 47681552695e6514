package com.example.tz.tuozhe.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Formats a server time, given as epoch seconds in text, with the given format.
     */
    public static String getDateFormat(String time, SimpleDateFormat format) {
        // Seconds times 1000 gives milliseconds, so "1" is 1000 ms after the epoch. Null or
        // non-numeric text throws NumberFormatException.
        return format.format(new Date(Long.parseLong(time) * 1000L));
    }
}
