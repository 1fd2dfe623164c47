/*
 * Divides the byte length by 1024 to the power sizeType - 1: 3145728 bytes at sizeType 3 gives
 * 3.0.
 */
package com.camera.main.tools;

import java.io.File;

/**
 * File sizes in a chosen unit.
 */
public class FileSizeUtil {
    /**
     * @param sizeType 1 bytes, 2 KB, 3 MB, 4 GB
     * @return the size of the file at path in that unit, 0 when there is no file
     */
    public static double getFileSize(String path, int sizeType) {
        return new File(path).length() / Math.pow(1024, sizeType - 1);
    }
}
