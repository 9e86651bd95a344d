package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates in the units the server uses (seconds since 1970) and as the screens show them.
 */
public class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** Seconds of a date written in the pattern; 0 when it does not parse. */
    public static long changeTimeSecond(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Seconds of a "yyyy-MM-dd HH:mm" date, as text. */
    public static String changeTimeSeconds(String date) {
        return Long.toString(changeTimeSecond(date, "yyyy-MM-dd HH:mm"));
    }

    /** A time in seconds (as text) as "MM月dd日 HH:mm". */
    public static String getDateTime(String seconds) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** A time in seconds as "yyyy-MM-dd". */
    public static String formatDateWithoutTime2(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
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
        if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** A time (ms) as seen at now (ms): "今天 HH:mm", "明天 HH:mm", "后天 HH:mm", else "MM月dd日 HH:mm". */
    public static String getTime(long now, long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long days = Math.floorDiv(time - day.getTimeInMillis(), 24L * 3600 * 1000);
        String hour = new SimpleDateFormat("HH:mm").format(new Date(time));
        if (days == 0) {
            return "今天 " + hour;
        } else if (days == 1) {
            return "明天 " + hour;
        } else if (days == 2) {
            return "后天 " + hour;
        }
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(time));
    }
}
