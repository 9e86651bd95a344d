package ezcx.seldenor.thirdlibrary.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Opens screens by path, e.g. "activity://app.LoginActivity". A screen is registered under a path
 * by an intent filter in the manifest (action VIEW, scheme "activity", host "app.LoginActivity").
 */
public class Router {

    private Router() {
    }

    /**
     * Returns the explicit Intent of the activity registered under uri, or the plain VIEW intent
     * when no activity of this app is registered under it.
     */
    public static Object invoke(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!matches.isEmpty()) {
            ActivityInfo info = matches.get(0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        return intent;
    }
}
