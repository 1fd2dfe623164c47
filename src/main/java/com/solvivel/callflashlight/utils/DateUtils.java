/*
 * Reports whether two date strings name the same day. Each string is parsed with the pattern
 * yyyy-MM-dd, and the two resulting timestamps are compared.
 */
package com.solvivel.callflashlight.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static boolean isSameDay(String firstDay, String secondDay) {
        // A new formatter is made on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;

        try {
            date1 = format.parse(firstDay);
            date2 = format.parse(secondDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the first parse throws, the second is never tried and both dates stay null, so the
        // answer is false.
        if (date1 == null || date2 == null) {
            return false;
        }
        return date1.getTime() == date2.getTime();
    }
}
