/*
 * Static entry points for events, valued events with a parameter map, page start and end, and
 * sessions. ClickPathRecorder and the theme list call them with a context and event names.
 */
package app.util;

import android.content.Context;

import java.util.Map;

// Every call here is a no-op.
public class StatsLogger {
    public static void logEvent(final Context context, final String event, final String value) {
    }

    public static void logEventWithValue(final Context context, final String event, final Map<String, String> params, final int value) {
    }

    public static void logPageStart(final String page) {
    }

    public static void logPageEnd(final String page) {
    }

    public static void startSession(final Context context) {
    }

    public static void endSession(final Context context) {
    }
}
