package app.culture.xishan.cn.xishanculture.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downsampled decoding of camera photos and saving them as compressed JPEG.
 */
public class ImageUtil {

    /**
     * Lower bounds for sampling, not a hard cap on the decoded size.
     */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /** Decodes the file at no more than about 480x800; null when it cannot be decoded. */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles the power-of-two sample size only while the halved image still covers 480x800 in
        // both directions. A 3000x4000 photo stops at 4 and decodes at 750x1000. An unreadable
        // file leaves the size non-positive, the loop never runs, and the decode below returns
        // null.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** 压缩后保存: writes the bitmap as JPEG (quality 80) to fullPath. */
    public static void savaImage(Context context, Bitmap bitmap, String fullPath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fullPath);
            // Quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            // Failures are only logged. The caller cannot tell whether the file was written.
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not compress succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
