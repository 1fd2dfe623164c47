/*
 * Builds a GPUImage tone-curve filter from a curve file in the app's assets, and falls back to the
 * filter's default curves when the asset cannot be opened or read.
 */
package org.cyvirix.lib.filter.gpu;

import android.content.Context;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Tone-curve filters from the .acv curve files in the assets.
 */
public class ToneCurveFilters {
    /**
     * The tone-curve filter of the curve file at path in the assets; a file that cannot be opened
     * leaves the filter's straight curves.
     */
    public static GPUImageToneCurveFilter fromAsset(Context context, String path) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        try {
            filter.setFromCurveFileInputStream(context.getAssets().open(path));
        } catch (IOException e) {
            // The failure is only logged, so callers never get null and cannot tell a missing file
            // from a loaded one.
            e.printStackTrace();
        }
        return filter;
    }
}
