/*
 * Decodes bitmaps at full size from assets or file paths, returning null on failure, and stores
 * the application context that BitmapCache uses.
 */
package sticker.camera.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the sticker camera's bitmaps, from assets and from files.
 */
public class BitmapLoader {
    /** The application context; BitmapCache keeps its files in its cache directory. */
    static Context context;

    /**
     * Must run before BitmapCache is used.
     */
    public static void init(Context ctx) {
        // Stores the application context, so the static field does not keep an activity that was
        // passed in alive.
        context = ctx.getApplicationContext();
    }

    /**
     * Decodes an asset file, or returns null when it is missing or not a picture.
     */
    public static Bitmap fromAsset(Resources res, String path) {
        // try-with-resources closes the asset stream when decoding ends, even when decoding fails.
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes a picture file, or returns null when it is missing or not a picture.
     */
    public static Bitmap load(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
