/*
 * Loads a raw resource into a string: it copies the bytes in 4 KB chunks and decodes them as UTF-8
 * at the end.
 */
package sticker.camera.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources, such as shader sources, as text.
 */
public class RawResourceReader {
    /**
     * Returns the resource as UTF-8 text, or null when it cannot be read.
     */
    public static String readText(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once all the bytes are in keeps multi-byte characters whole across chunk
            // boundaries.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is logged and reported as null.
            return null;
        }
    }
}
