// Stand-in for GPUImageNativeLibrary of GPUImage for Android. The build takes the real library
// (jp.co.cyberagent.android:gpuimage 2.1.0), whose class of this name has no
// initGpuNativeLibrary and loads "yuv-decoder" in its static block; this class is compiled over
// it in target/classes, so it keeps the app's call, which loads the library through the loader
// the app hands in, and the native members that GPUImage 2.1.0 itself calls (YUVtoRBGA,
// adjustBitmap). That native library is not shipped with this build.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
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

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public static native void adjustBitmap(Bitmap srcBitmap);
}
