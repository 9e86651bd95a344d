package vellanix.ezcx.net.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in a given pattern.
 */
public class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** e.g. format("yyyyMMdd", date) gives "20261217". */
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
