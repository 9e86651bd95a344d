/*
 * Both scanningImage overloads load a Bitmap, one from a file path and one from a stream opened by
 * the application context's content resolver, then pass it to decode. decode copies the pixels
 * into a ZXing luminance source, binarizes them and runs the QR reader, and the reader's
 * exceptions pass out through the throws clause. getPath is separate: it maps a file Uri straight
 * to its path and looks up the media store's data column for any other Uri.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * Reads a QR code out of a picture, given as a file path or a content Uri.
 */
public class UriUtil {
    private UriUtil() {
    }

    public static Result scanningImage(String path) throws Exception {
        return decode(BitmapFactory.decodeFile(path));
    }

    public static Result scanningImage(Uri uri) throws Exception {
        // try-with-resources closes the stream once decoding returns or throws.
        try (InputStream in = BaseApplication.context.getContentResolver().openInputStream(uri)) {
            return decode(BitmapFactory.decodeStream(in));
        }
    }

    private static Result decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel, row after row. The stride equals width, so rows are
        // packed: a 4x3 bitmap fills 12 slots, and its second row starts at index 4.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer turns luminance into black and white using local thresholds.
        // QRCodeReader throws, for example NotFoundException, when it finds no readable code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }

    /**
     * The file path behind a file: or content: Uri, or null when it has none.
     */
    public static String getPath(Uri uri, Context context) {
        // A file Uri already carries its path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Any other scheme is queried for the DATA column. A null cursor or an empty result falls
        // through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
