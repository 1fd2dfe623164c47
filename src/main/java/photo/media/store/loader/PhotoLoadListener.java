/*
 * Receives the grouped pictures of one query; the result must be checked for null before use.
 */
package photo.media.store.loader;

public interface PhotoLoadListener {

    /**
     * Gets the pictures found, or null when there are none. PhotoLoader calls it on the main
     * thread, PhotoLoaderLegacy on the thread that called load.
     */
    void onPhotosLoaded(PhotoLoadResult result);
}
