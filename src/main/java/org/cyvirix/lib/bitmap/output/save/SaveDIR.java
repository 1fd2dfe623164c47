/*
 * A single constant, DCIM, whose directory field holds Environment.DIRECTORY_DCIM, the name of the
 * public camera pictures folder.
 */
package org.cyvirix.lib.bitmap.output.save;

import android.os.Environment;

/**
 * The public folders BitmapSaver writes into.
 */
public enum SaveDIR {
    DCIM(Environment.DIRECTORY_DCIM);

    /** The name Environment.getExternalStoragePublicDirectory takes. */
    public final String directory;

    SaveDIR(String directory) {
        this.directory = directory;
    }
}
