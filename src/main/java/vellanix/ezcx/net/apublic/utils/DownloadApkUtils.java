package vellanix.ezcx.net.apublic.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Hands the download of the app's update package to the system's download manager, which shows
 * its progress in the notifications.
 */
public class DownloadApkUtils {
    private static final DownloadApkUtils INSTANCE = new DownloadApkUtils();

    public static DownloadApkUtils getInstance() {
        return INSTANCE;
    }

    public long downloadApk(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationInExternalFilesDir(context, null, "blcx.apk");
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
