/*
 * Saves a bitmap into a public external folder and reports the outcome through OnSaveListener.
 */
package sticker.camera.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sticker.camera.core.utils.save.OnSaveListener;

/**
 * Writes pictures into the public folders.
 */
public class BitmapSaver {
    /**
     * Writes the bitmap on the calling thread as IMG_<millis>.<format> into the folder dir names,
     * then calls onSaveDone with the path and file Uri, or onSaveFail.
     */
    public static void save(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
                            OnSaveListener listener) {
        File folder = Environment.getExternalStoragePublicDirectory(dir.directory);
        // The extension is the format name in lower case, so PNG gives .png and JPEG gives .jpeg.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "." + format.name().toLowerCase());
        // An existing folder is fine. When the folder cannot be made, opening the file throws and
        // onSaveFail reports it.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            listener.onSaveFail(e);
            return;
        }
        // Reached only when the write finished without an exception.
        listener.onSaveDone(file.getPath(), Uri.fromFile(file));
    }
}
