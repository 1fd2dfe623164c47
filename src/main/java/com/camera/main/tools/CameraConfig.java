/*
 * Keeps the chosen GPU filter type in one static field, so it lasts for the whole process.
 */
package com.camera.main.tools;

import org.cyvirix.lib.filter.gpu.GPUFilterType;

/**
 * The camera settings chosen in this run of the app.
 */
public class CameraConfig {
    private static GPUFilterType filterType;

    public static void setFilterType(GPUFilterType type) {
        filterType = type;
    }
}
