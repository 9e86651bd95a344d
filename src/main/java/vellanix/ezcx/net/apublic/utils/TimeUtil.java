package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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

    /** e.g. "12月17日". */
    public static String formatDate5(Date date) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }

    /** Each day from start to end, both included, at start's time of day. */
    public static List<Date> getBetweenDates(Date start, Date end) {
        List<Date> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        while (!day.getTime().after(end)) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** The weekday, e.g. "星期四". */
    public static String getWeekOfDate(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The weekday of a "yyyy-MM-dd" date, e.g. "星期四"; empty when the text is no such date. */
    public static String dateToWeek(String date) {
        try {
            return getWeekOfDate(stringToDate(date, "yyyy-MM-dd"));
        } catch (ParseException e) {
            return "";
        }
    }

    /** A server time (seconds since the epoch), e.g. "2026-12-17 09:30:00". */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Seconds since the epoch as e.g. "2026-12-17". */
    public static String formatDate3(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** A time in seconds as "MM月dd日 HH:mm". */
    public static String formatDate2(long seconds) {
        return format("MM月dd日 HH:mm", seconds);
    }

    /** The time of day of a time in seconds, "HH:mm". */
    public static String getDateToString2(long seconds) {
        return format("HH:mm", seconds);
    }

    /** The time of day, "HH:mm". */
    public static String getDateToString2(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** e.g. "2026-12-17". */
    public static String formatDate4(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
