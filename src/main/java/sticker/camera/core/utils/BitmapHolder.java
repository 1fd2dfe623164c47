/*
 * Static slots that keep the pictures alive across screens until they are overwritten; nothing
 * here clears or recycles them.
 */
package sticker.camera.core.utils;

import android.graphics.Bitmap;

/**
 * The pictures handed from one sticker-camera screen to the next: the picker puts the chosen
 * picture in sourceBitmap, the editor keeps its result in resultBitmap.
 */
public class BitmapHolder {
    public static Bitmap sourceBitmap;
    public static int sourceWidth;
    public static int sourceHeight;
    public static Bitmap resultBitmap;
}
