package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import java.io.File;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * Where the app keeps its files.
 */
public class FileUtil {
    private FileUtil() {
    }

    /**
     * The app's cache directory (external when there is one), created when missing.
     */
    public static String getDefaultCacheDir() {
        File dir = BaseApplication.context.getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The file a camera screen saves its photo to. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
