package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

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

    /** Shares the link; the share SDK's own targets are not on the device, so the share sheet opens. */
    public static void share(Activity activity, SHARE_MEDIA media, String title, String description, String url) {
        sharePlane3(activity, title, description, url);
    }

    /** Shares the link by text message: the messaging app opens with the text filled in. */
    public static void share4(Activity activity, SHARE_MEDIA media, String title, String description, String url) {
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sms.putExtra("sms_body", title + "\n" + description + "\n" + url);
        activity.startActivity(sms);
    }

    /** Shares the app (a title, a text and a link) through the share sheet. */
    public static void sharePlane(Activity activity, String title, String description, String url) {
        sharePlane3(activity, title, description, url);
    }
}
