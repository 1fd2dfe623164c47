/*
 * Saves and reloads bitmaps as PNG files named key.png in the app's cache directory.
 * BitmapLoader.init must have run first, because the directory comes from its context.
 */
package sticker.camera.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept by key as PNG files in the cache directory of the context given to
 * BitmapLoader.init.
 */
public class BitmapCache {
    public static void save(String key, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // PNG ignores the quality value; saving again under the same key overwrites the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns null when nothing was saved under the key.
     */
    public static Bitmap load(String key) {
        return BitmapFactory.decodeFile(file(key).getPath());
    }

    private static File file(String key) {
        return new File(BitmapLoader.context.getCacheDir(), key + ".png");
    }
}
