/*
 * An immutable pair of a MediaStore row id, kept as a string, and its file path. SelectionCounter
 * counts by the id and the thumbnail cache keys by the path.
 */
package photo.media.store.loader;

/**
 * One picture of the MediaStore: its row id and the path of its file.
 */
public class PhotoItem {

    private final String id;
    private final String path;

    public PhotoItem(String id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
