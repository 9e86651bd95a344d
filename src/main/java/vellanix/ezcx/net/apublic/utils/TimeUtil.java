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

    /** e.g. "2026-12-17 09:30". */
    public static String formatDateWithoutSecond(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Seconds since the epoch as e.g. "2026-12-17 09:30". */
    public static String formatDate(long seconds) {
        return formatDateWithoutSecond(new Date(seconds * 1000));
    }

    /** Seconds since the epoch as e.g. "2026-12-17". */
    public static String formatDate3(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
