package app.client.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Now, in the pattern.
     */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * The date of the text in the pattern; now when the text is empty or not in the pattern.
     */
    public static Calendar getCalendarByString(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (text != null && !text.isEmpty()) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
            } catch (ParseException e) {
                // now
            }
        }
        return calendar;
    }
}
