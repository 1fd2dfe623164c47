/*
 * Collects clicked names into one static path and logs it on request; while paused, clicks are
 * dropped.
 */
package app.util;

import android.content.Context;

public class ClickPathRecorder {

    private static String clickPath = "";

    public static void recordClick(Context context, String btnName, boolean sendEvent) {
        if (paused) return;
        // e.g. "a" and then "b" with sendEvent true logs "a-b-" and empties the path.
        clickPath = clickPath + btnName + "-";
        if (sendEvent) {
            StatsLogger.logEvent(context, "Inapp_old_path", clickPath);
            clickPath = "";
        }
    }

    private static boolean paused;

    public static void setPaused(boolean state) {
        paused = state;
    }
}
