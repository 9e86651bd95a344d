/*
 * A static down method taking a URL, flag and Activity; its body is empty.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;

public class ApkDownUtils {
    public static void down(String url, boolean down, Activity context) {
    }

}
