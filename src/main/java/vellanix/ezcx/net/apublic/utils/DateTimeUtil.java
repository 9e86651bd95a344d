package vellanix.ezcx.net.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times (seconds since the epoch) as text.
 */
public class DateTimeUtil {
    private DateTimeUtil() {
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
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
}
