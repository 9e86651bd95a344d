package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times to calendar fields and text: in milliseconds (the device's clock), or in seconds since the
 * epoch (the server's times).
 */
public class DateTimeUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private DateTimeUtil() {
    }

    /** The month of the time, 1 to 12. */
    public static int formatDateGetMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * time as seen from now: "今天 09:30", "明天 09:30" or "后天 09:30" for the next days,
     * otherwise "12月20日 09:30".
     */
    public static String getTime(long now, long time) {
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        // Whole days between the two midnights (rounded, as a day across a clock change is 23 or 25 h).
        switch ((int) Math.round((startOfDay(time) - startOfDay(now)) / 86400000d)) {
            case 0:
                return "今天 " + clock;
            case 1:
                return "明天 " + clock;
            case 2:
                return "后天 " + clock;
            default:
                return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time)) + " " + clock;
        }
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** e.g. "12月17日 09:30". */
    public static String formatDate2(long seconds) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** e.g. "2026-12-17". */
    public static String formatDateWithoutTime(long seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** e.g. "2026-12-17 09:30". */
    public static String formatDateWithoutTime2(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /** e.g. "2026-12-17 09:30:05". */
    public static String getDateToString(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /** e.g. format("yyyyMMdd", date) gives "20261217". */
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDateWithoutTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static int formatDateGetYear(long millis) {
        return field(millis, Calendar.YEAR);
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

    /** A "yyyy-MM-dd HH:mm" time (seconds after it are ignored) in seconds, as text. */
    public static String changeTimeSeconds(String text) {
        return String.valueOf(changeTimeSecond(text, "yyyy-MM-dd HH:mm"));
    }

    /** Whole years from a "yyyy-MM-dd" birth date to today; 0 when it does not parse. */
    public static int getAge(String birthday) {
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** A time in seconds (as text) as "MM月dd日 HH:mm". */
    public static String getDateTime(String seconds) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
