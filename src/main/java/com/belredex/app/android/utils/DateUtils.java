package com.belredex.app.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Calendar helpers. Months are Calendar months (0 = January). */
public class DateUtils {

    public static int getMonthDays(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday column of the month's first day: 1 = Sunday … 7 = Saturday. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Whether a date ("yyyy-MM-dd", optionally followed by a time) lies before today, i.e. has
     * run out. A date that cannot be read counts as not run out.
     */
    public static boolean getIsOutOfToday(String date) {
        if (date == null || date.length() < 10) {
            return false;
        }
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.substring(0, 10));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return end.before(today.getTime());
        } catch (Exception e) {
            return false;
        }
    }
}
