package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

    /** Deletes the directory and all it holds; true when it is gone. */
    public static boolean deleteDir(String path) {
        return deleteAll(new File(path));
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** The file a camera screen writes its photo to. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** Copies what the stream holds into dir/name and returns the new file's path, or null when it fails. */
    public static String saveFile(String dir, String name, InputStream in) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (InputStream source = in; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
