/*
 * Logs a parameterless Firebase Analytics event with the given name and echoes the name to the
 * debug log.
 */
package com.solvivel.callflashlight.ad;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ResultAnalytics {
    public static  void logResultEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
        Log.d("n_result",event);
    }

}
