package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * Where the app keeps its files.
 */
public class FileUtil {
    private FileUtil() {
    }

    /** The file the document camera writes each shot to. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** Copies the stream into dir/fileName and returns the file's path; "" when the copy fails. */
    public static String saveFile(String dir, String fileName, InputStream in) {
        File file = new File(dir, fileName);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return "";
        }
        return file.getAbsolutePath();
    }

    /** Deletes what the directory holds. */
    /** Deletes the directory and all it holds; true when it is gone. */
    public static boolean deleteDir(String path) {
        return deleteAll(new File(path));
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

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete() || !file.exists();
    }

}
