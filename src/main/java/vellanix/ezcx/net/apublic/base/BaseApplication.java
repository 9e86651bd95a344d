package vellanix.ezcx.net.apublic.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context where code without a Context of its own can
 * reach it.
 */
public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
