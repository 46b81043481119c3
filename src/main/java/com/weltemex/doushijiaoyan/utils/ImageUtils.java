package com.weltemex.doushijiaoyan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picked image file into the text the service takes for cardImg, businessLicenseImg and
 * uploadImg.
 */
public class ImageUtils {
    /**
     * Longest side, in pixels, the image is scaled down to before it is sent.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The file decoded at most MAX_SIDE on its longest side (by a power of two), compressed as
     * JPEG quality 70 and encoded as plain Base64 without line breaks; "" if the file cannot be
     * decoded.
     */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles the sample until the longest side fits. With integer division, a 4000 px side
        // gives 4000, then 2000, then 1000, so the sample is 4. An unreadable file reports -1, so
        // the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        // Recycled once compressed, because the bytes are already in out.
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
