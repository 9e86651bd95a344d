package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Calling a number from the screen on top: the phone's dialer opens with the number filled in.
 */
public class CallDialogUtil {
    private CallDialogUtil() {
    }

    public static void call(String phone) {
        Activity activity = ActivityController.getCurrActivity();
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }
}
