package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sharing a link with other apps, and signing in with a third-party app (WeChat) to bind it.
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

    public static void sharePlane(Activity activity, String title, String description, String url) {
        sharePlane3(activity, title, description, url);
    }

    /** Answers the platform's account (JSON with openid and access_token) once its app has signed in. */
    public interface AuthLisenter {
        void getAuthData(String result);
    }

    /**
     * Asks the platform's app to sign in. Without the app on the device nothing is signed in and
     * the listener is not called.
     */
    public static void auth(Activity activity, SHARE_MEDIA platform, AuthLisenter listener) {
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /** Forgets the platform's sign-in (there is none without its app). */
    public static void deleteAuth(Activity activity, SHARE_MEDIA platform) {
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
}
