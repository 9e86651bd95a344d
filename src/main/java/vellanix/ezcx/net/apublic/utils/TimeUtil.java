package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to text and back.
 */
public class TimeUtil {
    private TimeUtil() {
    }

    public static Date stringToDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** Milliseconds since the epoch. */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /** Milliseconds since the epoch of a time such as "2026-12-17 09:30", or 0 when it is not one. */
    public static long getStringToDate(String text) {
        try {
            return stringToDate(text, "yyyy-MM-dd HH:mm").getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** e.g. "2026-12-17 09:30". */
    public static String formatDateWithoutSecond(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
