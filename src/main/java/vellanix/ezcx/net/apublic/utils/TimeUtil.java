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

    /** A time in seconds as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** A time in seconds as "MM月dd日 HH:mm". */
    public static String formatDate2(long seconds) {
        return format("MM月dd日 HH:mm", seconds);
    }

    /** A time in seconds as "yyyy-MM-dd". */
    public static String formatDate3(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** e.g. "2026-12-17". */
    public static String formatDate4(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** e.g. "12月17日". */
    public static String formatDate5(Date date) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }

    /** The time of day of a time in seconds, "HH:mm". */
    public static String getDateToString2(long seconds) {
        return format("HH:mm", seconds);
    }

    /** The time of day, "HH:mm". */
    public static String getDateToString2(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
