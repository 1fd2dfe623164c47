/*
 * Scans a bitmap in a grid of square cells and picks the brightest pixel of each by the
 * 0.299/0.587/0.114 luma weights. It keeps that pixel when it is bright enough and far enough from
 * the points already kept. findStars reads only its parameters; the static fields are values that
 * callers pass in.
 */
package sticker.camera.core.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the bright points of a picture, where the editor draws its stars. The statics are the
 * current search values; the editor resets them and its slider changes threshold and density.
 */
public class StarPointFinder {
    /** Lowest brightness (0-255) that a star point may have. */
    public static float threshold = 160.0F;
    /** Least distance in pixels between two star points. */
    public static float minSpacing = 35.0F;
    /** Factor on minSpacing and density. */
    public static float scale = 1.0F;
    /** Side in pixels of the square cells; each cell gives at most one star point. */
    public static float density = 60.0F;

    /**
     * Takes the brightest pixel of each density-sized cell, in rows from the top left, if it
     * reaches threshold and lies at least minSpacing from the points kept before it.
     *
     * @return the points as {x, y} in pixels of the bitmap
     */
    public static List<float[]> findStars(Bitmap bitmap, float threshold, float minSpacing, float scale,
                                          float density) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Copies all the pixels once, at 4 bytes per pixel.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // scale multiplies both the cell side and the spacing: density 60 with scale 0.5 gives
        // 30-pixel cells. The floor of 1 makes sure the loops always advance.
        int cell = Math.max(1, (int) (density * scale));
        float spacing = minSpacing * scale;
        List<float[]> stars = new ArrayList<>();
        for (int top = 0; top < h; top += cell) {
            for (int left = 0; left < w; left += cell) {
                int best = -1;
                float bestLuma = -1;
                // Cells at the edges are clipped to the bitmap, so the last row and column of
                // cells may be smaller.
                for (int y = top; y < Math.min(top + cell, h); y++) {
                    for (int x = left; x < Math.min(left + cell, w); x++) {
                        int c = pixels[y * w + x];
                        float luma = 0.299F * Color.red(c) + 0.587F * Color.green(c) + 0.114F * Color.blue(c);
                        // The strict comparison keeps the first of equally bright pixels in row
                        // order.
                        if (luma > bestLuma) {
                            bestLuma = luma;
                            best = y * w + x;
                        }
                    }
                }
                // best is a flat index: in a bitmap 100 pixels wide, 250 is x 50, y 2.
                if (bestLuma >= threshold && farFromAll(stars, best % w, best / w, spacing)) {
                    stars.add(new float[]{best % w, best / w});
                }
            }
        }
        return stars;
    }

    private static boolean farFromAll(List<float[]> stars, float x, float y, float spacing) {
        for (float[] s : stars) {
            // Compares squared distances, so no square root is taken; a point exactly spacing away
            // counts as far enough.
            if ((s[0] - x) * (s[0] - x) + (s[1] - y) * (s[1] - y) < spacing * spacing) {
                return false;
            }
        }
        return true;
    }
}
