package vellanix.ezcx.net.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times given in seconds since the epoch, as text.
 */
public class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** e.g. "12月17日 09:30". */
    public static String formatDate2(long seconds) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** e.g. "2026-12-17". */
    public static String formatDateWithoutTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
