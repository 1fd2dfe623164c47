/*
 * Runs the MediaStore query on a new thread for each load call and posts the result to the main
 * looper. The single instance lives in a static field from init to shutdown, and getInstance
 * returns null outside that span. setListener must be called before load.
 */
package photo.media.store.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The loader as one instance from init to shutdown; it reads the MediaStore on a thread of its own
 * and hands the result to the listener on the main thread.
 */
public class PhotoLoader extends PhotoLoaderLegacy {

    private static PhotoLoader instance;

    private PhotoLoader(Context context, PhotoLoadConfig config) {
        super(context, config);
    }

    public static void init(Context context, PhotoLoadConfig config) {
        instance = new PhotoLoader(context, config);
    }

    public static PhotoLoader getInstance() {
        return instance;
    }

    public static void shutdown() {
        instance = null;
    }

    @Override
    public void load() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PhotoLoadResult result = query();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the listener when the result arrives, so the listener current at
                        // delivery gets it.
                        listener.onPhotosLoaded(result);
                    }
                });
            }
        }).start();
    }
}
