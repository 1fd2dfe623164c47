/*
 * System.loadLibrary maps the name to lib<name>.so among the app's native libraries and throws
 * UnsatisfiedLinkError when none matches.
 */
package com.solvivel.callflashlight.application;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

/**
 * Loads GPUImage's native library the plain way, with System.loadLibrary.
 */
public class GpuLibraryLoader implements GPUImageNativeLibrary.LibraryLoader {

    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
