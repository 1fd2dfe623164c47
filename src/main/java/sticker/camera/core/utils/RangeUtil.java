/*
 * Converts slider progress to a value between two bounds; progress outside 0 to 100 goes past
 * them.
 */
package sticker.camera.core.utils;

/**
 * Maps a slider progress onto a range of values.
 */
public class RangeUtil {
    /**
     * Progress 0-100 goes linearly from min to max: 50 between 120 and 200 gives 160.
     */
    public static float map(int progress, float min, float max) {
        return min + (max - min) * progress / 100.0F;
    }
}
