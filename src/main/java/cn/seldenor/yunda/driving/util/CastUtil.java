package cn.seldenor.yunda.driving.util;

/**
 * Route figures as the server takes them: whole metres and whole seconds.
 */
public class CastUtil {
    private CastUtil() {
    }

    public static int Fcast2int(float value) {
        return (int) value;
    }

    public static int Lcast2int(long value) {
        return (int) value;
    }
}
