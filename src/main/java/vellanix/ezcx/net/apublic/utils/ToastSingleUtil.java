package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one on screen.
 */
public class ToastSingleUtil {
    private static Toast sToast;

    private ToastSingleUtil() {
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the string resource resId. A number that names no string resource, such as an error
     * code, is shown as the number itself.
     */
    public static void showShort(Context context, int resId) {
        String message;
        try {
            message = context.getString(resId);
        } catch (Resources.NotFoundException e) {
            message = String.valueOf(resId);
        }
        showShort(context, message);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }
}
