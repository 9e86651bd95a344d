/*
 * Reads this app's own version code and name from the package manager, and hands a downloaded APK
 * file to the system installer. Both version getters share one package info lookup.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AppUtil {
    private AppUtil() {
    }

    /**
     * Opens the system installer on a downloaded APK.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so a miss is unexpected; wrapping it unchecked
            // spares callers a try block.
            throw new IllegalStateException(e);
        }
    }
}
