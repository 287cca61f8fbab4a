package com.tencent.qcloud.timchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {

    /** chat time header: "HH:mm" today, "昨天 HH:mm", "M月d日 HH:mm" this year, else with the year */
    public static String getChatTimeStr(long timeStamp) {
        return format(timeStamp, "HH:mm", "昨天 HH:mm", "M月d日 HH:mm", "yyyy年M月d日 HH:mm");
    }

    /** conversation list time: "HH:mm" today, "昨天", "M月d日" this year, else "yy/M/d" */
    public static String getTimeStr(long timeStamp) {
        return format(timeStamp, "HH:mm", "昨天", "M月d日", "yy/M/d");
    }

    private static String format(long seconds, String today, String yesterday, String thisYear, String other) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        String pattern;
        if (!time.before(dayStart)) {
            pattern = today;
        } else if (dayStart.getTimeInMillis() - time.getTimeInMillis() <= 24 * 3600 * 1000L) {
            pattern = yesterday;
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = thisYear;
        } else {
            pattern = other;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
