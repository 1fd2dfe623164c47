/*
 * Reads and writes booleans, ints and images in the private "call_flash_config" preferences file.
 * Writes use commit, which saves synchronously and returns whether it succeeded. Images go through
 * ImagePrefs, which stores them as Base64 JPEG text.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PrefsUtils {

    static class ImagePrefs {
        /**
         * Throws IllegalArgumentException for a missing preferences object or an empty key, so
         * nothing is written.
         */
        private static void validate(SharedPreferences preferences, String key) {
            if (preferences == null) {
                throw new IllegalArgumentException();
            }
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException();
            }
        }

        public static boolean putBitmap(Context context, String key, Drawable drawable) {
            SharedPreferences pref = context.getSharedPreferences("call_flash_config", Context.MODE_PRIVATE);
            validate(pref, key);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The drawable must be a BitmapDrawable; any other type fails this cast with
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Lossy JPEG at quality 50; any alpha channel of the bitmap is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT output includes line breaks, which Base64.decode with the DEFAULT
            // flag accepts.
            String encodedImage = new String(Base64.encode(imageBytes, Base64.DEFAULT));
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, encodedImage);
            return editor.commit();
        }
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return readBoolean(context, key, false);
    }

    public static boolean readBoolean(Context context, String key, boolean def) {
        SharedPreferences pref = context.getSharedPreferences("call_flash_config", Context.MODE_PRIVATE);
        return pref.getBoolean(key, def);
    }
    public static int getInt(Context context, String key, int def) {
        SharedPreferences pref = context.getSharedPreferences("call_flash_config", Context.MODE_PRIVATE);
        return pref.getInt(key, def);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("call_flash_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Behaves like ImagePrefs.putBitmap, including its key check and its BitmapDrawable
     * requirement.
     */
    public static boolean putDrawable(Context context, String key, Drawable drawable) {
        return ImagePrefs.putBitmap(context, key, drawable);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences("call_flash_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
}
