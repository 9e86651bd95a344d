package vellanix.ezcx.net.apublic.utils;

/**
 * Whether requests go out wrapped in privDecrypts. Set from the server's system settings and
 * from each reply (see SchedulerMapTransformer).
 */
public class EncryptUtil {
    public static boolean isEncrypt = false;

    private EncryptUtil() {
    }
}
