package vellanix.ezcx.net.apublic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding and saving of photo files.
 */
public class PictureUtil {
    private PictureUtil() {
    }

    /**
     * Decodes the image at filePath scaled down by a power of two so that it is not much larger
     * than reqWidth by reqHeight. Returns null when the file cannot be decoded.
     */
    /** As getSmallBitmap(filePath, 480, 800). */
    public static Bitmap getSmallBitmap(String filePath) {
        return getSmallBitmap(filePath, 480, 800);
    }

    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取尺寸，不加载图片
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // 取最大的 2 的幂，使缩放后宽高仍不小于要求的宽高
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap to filePath in the given format and quality (0 to 100), overwriting any
     * existing file. A null bitmap or a failed write is logged and leaves no exception.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, String filePath, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            LUtil.e("saveBitmap: bitmap is null");
            return;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            bitmap.compress(format, quality, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap to filePath as a JPEG and returns that file. */
    public static File saveBitmapFile(Bitmap bitmap, String filePath) {
        saveBitmap(bitmap, 100, filePath, Bitmap.CompressFormat.JPEG);
        return new File(filePath);
    }
}
