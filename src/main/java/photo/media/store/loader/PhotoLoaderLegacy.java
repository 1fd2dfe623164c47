/*
 * Queries MediaStore for every image's id and file path, newest added first, and sorts them into
 * one list per parent folder. load runs the query and delivers the result at once; a subclass
 * reuses query and changes only how the result is delivered.
 */
package photo.media.store.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the MediaStore on the calling thread and groups them by the folder that
 * holds their file.
 */
public class PhotoLoaderLegacy {

    private final Context context;
    protected PhotoLoadListener listener;

    public PhotoLoaderLegacy(Context context, PhotoLoadConfig config) {
        // Keeps the application context, so the loader holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(PhotoLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onPhotosLoaded(query());
    }

    /**
     * The pictures newest first, grouped by folder; null when there are none.
     */
    protected PhotoLoadResult query() {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // LinkedHashMap keeps folders in the order they are first met. With the DESC sort, the
        // folder of the newest picture comes first.
        Map<String, List<PhotoItem>> folders = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            PhotoItem photo = new PhotoItem(cursor.getString(0), cursor.getString(1));
            String folder = new File(photo.getPath()).getParent();
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<PhotoItem>());
            }
            folders.get(folder).add(photo);
        }
        cursor.close();
        // An empty store gives null, not an empty result.
        return folders.isEmpty() ? null : new PhotoLoadResult(new ArrayList<>(folders.values()));
    }
}
