/*
 * Wraps the folder-grouped picture lists from PhotoLoaderLegacy.query. The list is kept rather
 * than copied, and every inner list holds at least one picture.
 */
package photo.media.store.loader;

import java.util.List;

public class PhotoLoadResult {

    private final List<List<PhotoItem>> folderPhotos;

    public PhotoLoadResult(List<List<PhotoItem>> folderPhotos) {
        this.folderPhotos = folderPhotos;
    }

    /**
     * The pictures grouped by folder: one list per folder, in the order the folders were first met.
     */
    public List<List<PhotoItem>> getFolderPhotos() {
        return folderPhotos;
    }
}
