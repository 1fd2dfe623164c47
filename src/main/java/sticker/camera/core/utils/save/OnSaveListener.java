/*
 * Callback that a save reports to: progress while writing, the exception on failure, or the
 * written file's path and Uri.
 */
package sticker.camera.core.utils.save;

import android.net.Uri;

/**
 * Told how a BitmapSaver.save ends.
 */
public interface OnSaveListener {
    void onSaving(int progress);

    void onSaveFail(Exception e);

    /**
     * @param fileSavePath the path of the written file
     * @param desPath      its file Uri
     */
    void onSaveDone(String fileSavePath, Uri desPath);
}
