package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing a link with other apps.
 */
public class UmengUtil {
    private UmengUtil() {
    }

    /**
     * Opens the system share sheet with the title, the description and the link as text.
     */
    public static void sharePlane3(Activity activity, String title, String description, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
