/*
 * Stores the application context in a static field at start-up and registers lifecycle callbacks.
 * These add each created activity to ActivityController and remove each destroyed one, so its list
 * covers every activity of the app, not only those built on BaseActivity.
 */
package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import vellanix.ezcx.net.apublic.utils.ActivityController;

/**
 * Application base: keeps the application context where code without a Context of its own can
 * reach it, and keeps ActivityController's list of open screens, whatever their base class.
 */
public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive. The field stays null until this line runs.
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityController.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityController.removeActivity(activity);
            }
        });
    }
}
