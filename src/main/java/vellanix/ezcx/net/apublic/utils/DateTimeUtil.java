package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and spans of time, from milliseconds, seconds or text ("yyyy-MM-dd HH:mm:ss").
 */
public class DateTimeUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private DateTimeUtil() {
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Seconds since the epoch as "yyyy-MM-dd". */
    public static String formatDateWithoutTime(long seconds) {
        return formatDateWithoutTime(new Date(seconds * 1000));
    }

    public static String formatDateWithoutTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static int formatDateGetYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int formatDateGetMonth(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int formatDateGetDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    /** The span from start to end (milliseconds), e.g. "共2天3小时". */
    public static String getTimeDayAndHour(long startMillis, long endMillis) {
        long hours = Math.max(0, endMillis - startMillis) / 3600000;
        return "共" + hours / 24 + "天" + hours % 24 + "小时";
    }

    /** Whether time lies between start and end, both included. */
    public static boolean timeInSelectTime(long time, long start, long end) {
        return time >= start && time <= end;
    }

    /** "yyyy-MM-dd HH:mm:ss" in milliseconds; 0 when the text is no such date. */
    public static long getStringToDate(String text) {
        return changeTimeSecond(text, FULL) * 1000;
    }

    /** The text read with the pattern, in seconds; 0 when it does not match. */
    public static long changeTimeSecond(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" in seconds. */
    public static long changeTimeSeconds(String text) {
        return changeTimeSecond(text, FULL);
    }
}
