package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;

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
     * Asks the share SDK to sign in with the platform's app: its account goes to the listener, an
     * error (such as the app not installed) is shown.
     */
    public static void auth(final Activity activity, SHARE_MEDIA platform, final AuthLisenter listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                listener.getAuthData(new JSONObject(data).toString());
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Asks the share SDK to forget the platform's sign-in. */
    public static void deleteAuth(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, null);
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
