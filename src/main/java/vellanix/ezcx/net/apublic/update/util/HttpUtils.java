/*
 * Fetches a file over HTTP with OkHttp and writes it into the cache directory under APK_NAME.
 * OkHttp runs the callback on a background thread, so the listener is called off the main thread.
 * The listener is called once after each chunk with done false, then once more with done true. On
 * a network failure or a non-2xx status, the listener is never called.
 */
package vellanix.ezcx.net.apublic.update.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.utils.FileUtil;

/**
 * Downloads the app's update package into the cache directory as blcx.apk (where the installer
 * takes it from), reporting the progress from the download thread.
 */
public class HttpUtils {
    public static final String APK_NAME = "blcx.apk";

    /**
     * The private constructor stops instances; only the static method is used.
     */
    private HttpUtils() {
    }

    public static void downloadFile(Context context, String url, final ProgressListener listener) {
        // Every call builds a new OkHttpClient and queues the request asynchronously, so this
        // method returns at once.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("HttpUtils", "download failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and the method throws, so no file is written and the
                // listener hears nothing.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected response " + response.code());
                }
                // OkHttp returns -1 when the length is unknown, so the listener may get -1 as the
                // total.
                long length = response.body().contentLength();
                long read = 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(FileUtil.getDefaultCacheDir(), APK_NAME))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, which ends the loop. For example,
                    // reads of 8192, 8192 and 3616 bytes report 8192, 16384 and 20000.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        read += n;
                        listener.update(read, length, false);
                    }
                }
                // This runs after try-with-resources has closed the file, so at done true the file
                // is complete on disk.
                listener.update(read, length, true);
            }
        });
    }
}
