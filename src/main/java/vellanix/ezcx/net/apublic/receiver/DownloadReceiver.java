/*
 * Starts the cached "blcx.apk" install when the finished-download broadcast carries the id saved
 * under "downloadId". It then clears that saved id and unregisters itself from the receiving
 * context.
 */
package vellanix.ezcx.net.apublic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and a missing saved id as -1, so a broadcast with no id never
        // matches an empty store.
        long ref = intent.getLongExtra("extra_download_id", 0);
        long id = (Long) SPUtils.get(context, "downloadId", (long) -1);
        LUtil.e("ref =" + ref +"   id = " + id);
        if (id == ref) {
            SPUtils.remove(context, "downloadId");
            AppUtil.installApk(context, new File(FileUtil.getDefaultCacheDir(), "blcx.apk"));
            context.unregisterReceiver(this);
        }
    }
}
