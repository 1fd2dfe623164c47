// Stand-in for GPUImageNativeLibrary of GPUImage for Android (jp.co.cyberagent.android:gpuimage),
// which no registry here serves. It loads the library's native part through the loader the app
// hands in; that native library is not shipped with this build.
package jp.co.cyberagent.android.gpuimage;

import android.util.Log;

public class GPUImageNativeLibrary {
    /**
     * How the native library gets loaded (e.g. System.loadLibrary).
     */
    public interface LibraryLoader {
        void loadLibrary(String libName);
    }

    public static void initGpuNativeLibrary(LibraryLoader loader) {
        try {
            loader.loadLibrary("yuv-decoder");
        } catch (UnsatisfiedLinkError e) {
            Log.w("GPUImage", "native library yuv-decoder not loaded: " + e.getMessage());
        }
    }
}
