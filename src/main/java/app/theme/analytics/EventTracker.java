/*
 * Packs value under key into a new Bundle and logs it as the named event through the Firebase
 * Analytics instance for the context; each call logs exactly one event.
 */
package app.theme.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs an analytics event that carries one parameter.
 */
public class EventTracker {

    public static void track(Context context, String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
