/*
 * Static helpers around the support library's runtime permission calls. hasPermissions checks
 * every permission, requestPermissions forwards to ActivityCompat, and onRequestPermissionsResult
 * splits the parallel result arrays into granted and denied lists and reports each list that is
 * not empty.
 */
package ezcx.seldenor.thirdlibrary.permissionlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: checks granted permissions, asks for the missing ones and sorts the
 * answer into granted and denied lists for a {@link PermissionCallbacks}.
 */
public class EasyPermissions {

    /**
     * Extending OnRequestPermissionsResultCallback means an activity that implements this
     * interface also receives the raw result.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // An empty permission list counts as granted.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The arrays are parallel: grantResults[i] answers permissions[i]. Empty arrays, as from
        // an interrupted request, trigger neither callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Granted is reported before denied, and both may be called for the same result.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}
