/*
 * Loads an image from a content Uri at reduced size in two passes. The first pass reads only the
 * bounds, a power-of-two sample size is chosen from the width, and the second pass decodes the
 * pixels.
 */
package stickercam.camera.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.util.DisplayUtils;

public class BitmapUtils {

    /**
     * The picture at uri, downsampled to about the screen width; null if it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        return loadBitmap(context, uri, DisplayUtils.getScreenWidth(context));
    }

    /**
     * The picture at uri, halved while it stays at least width pixels wide; null if it cannot be
     * read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int width) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more still leaves at least width pixels.
            // For example, outWidth 4000 and width 1080: 2000 ≥ 1080 gives 2, then 1000 < 1080
            // stops, so the result is about 2000 px wide.
            while (options.outWidth / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2;
            }
            return decode(context, uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // Opens a fresh stream on every call, because the bounds pass consumes the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
