/*
 * Reference-counts the users of one shared single-thread executor. The first acquire creates it,
 * and the last release calls shutdownNow, which interrupts the running task. Every method is
 * synchronized on the class, and each acquire needs one matching release.
 */
package photo.media.store.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Counts the holders of a photo session. While one is held, thumbnails are decoded on the
 * session's thread; releasing the last one stops that thread and drops the decodes still waiting.
 */
public class PhotoSessionManager {

    private static int sessions;
    private static ExecutorService executor;

    public static synchronized void acquire() {
        if (sessions++ == 0) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void release() {
        if (--sessions == 0) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static synchronized ExecutorService getExecutor() {
        return executor;
    }
}
