/*
 * A base activity that runs an action once permissions are granted. checkPermission stores the
 * listener and a string resource, then either runs the action at once or asks for the missing
 * permissions under RC_PERM. The result goes through EasyPermissions to the granted and denied
 * callbacks, then the action runs if everything was granted. A denial shows the stored string as a
 * toast.
 */
package ezcx.seldenor.thirdlibrary.permissionlib;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;

/**
 * Activity that runs an action once the permissions it needs are granted. When some are
 * missing it asks for them, and the action runs when the user grants them all.
 */
public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * This request code marks results that belong to checkPermission.
     */
    protected static final int RC_PERM = 123;
    /**
     * Only the listener from the most recent checkPermission call is kept, so a later call
     * replaces an earlier pending one.
     */
    private CheckPermListener mListener;
    private int mRationaleRes;

    public interface CheckPermListener {
        void superPermission();
    }

    public void checkPermission(CheckPermListener listener, int rationaleStrRes, String... perms) {
        mListener = listener;
        mRationaleRes = rationaleStrRes;
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (listener != null) {
                listener.superPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this, RC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callbacks run first, so a denial toast appears before the listener check. When every
        // permission is granted, only onPermissionsGranted is called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == RC_PERM && mListener != null && allGranted(permissions, grantResults)) {
            mListener.superPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * The action runs only when every asked permission came back granted.
     */
    private boolean allGranted(String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Empty arrays, as from an interrupted request, count as not granted, so the action does
        // not run.
        return permissions.length > 0;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A resource id of 0 means no message is shown.
        if (mRationaleRes != 0) {
            Toast.makeText(this, mRationaleRes, Toast.LENGTH_SHORT).show();
        }
    }
}
