package com.android.fulusdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AgeUtils {

    /**
     * Full years from a "yyyy-MM-dd" birth date to today; 0 when the date cannot be read.
     */
    public static int getAgeFromBirthTime(String birthTime) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthTime));
        } catch (Exception e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
