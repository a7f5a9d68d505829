package app.client.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The date of the text in the format, or null when it is empty or does not parse.
     */
    public static Calendar getCalendarByString(String text, String format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getNowTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }
}
