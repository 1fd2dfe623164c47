/*
 * Keeps one process-wide handle for closing an activity from outside it. setActivity stores the
 * activity weakly, so the singleton never keeps it reachable. finishLiveActivity posts
 * retryRunnable to the handler. If a live activity is stored, the runnable finishes it and clears
 * the reference. If nothing has been stored yet, it reposts itself every 50 ms. openLiveActivity
 * launches ALiveActivity with the stored application context.
 */
package com.solvivel.callflashlight.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

public class CallScreenManager {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    public static CallScreenManager instance;
    private Runnable retryRunnable;
    int retryCount = 0;

    private Context appContext;
    private WeakReference<Activity> activityRef;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * retryRunnable always runs on that thread.
     */
    private Handler handler = new Handler();

    private CallScreenManager(Context context) {
        this.appContext = context;

        retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    // If the weak referent has already been collected, this run neither finishes
                    // anything nor reposts, and activityRef stays set.
                    if (activity != null) {
                        try {
                            activity.finish();
                        } catch (Exception ignored) {
                        }

                        // Cleared so that a later finishLiveActivity waits for a fresh setActivity
                        // instead of touching the old one.
                        activityRef = null;
                        retryCount = 0;
                    }
                } else {
                    // No activity registered yet: retry every 50ms, at most 200 times
                    if (retryCount < 200) {
                        handler.postDelayed(retryRunnable, 50);
                    } else {
                        // Giving up, about 200 × 50 ms = 10 s, resets the counter so a later
                        // finishLiveActivity gets a fresh window.
                        retryCount = 0;
                        handler.removeCallbacks(retryRunnable);
                    }
                }
                // The counter rises on every run, after whichever branch above was taken, and the
                // new value is logged.
                retryCount++;
                Log.e("CallScreenManager", "CallScreenManager mActivityWref null retry:" + retryCount);
            }
        };
    }

    public static CallScreenManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so no activity or
            // service context is retained by the singleton.
            instance = new CallScreenManager(context.getApplicationContext());
        }
        return instance;
    }

    public void finishLiveActivity() {
        handler.post(retryRunnable);
    }

    public void setActivity(Activity activity) {
        // Replaces any earlier registration, so only the most recently set activity can be
        // finished.
        activityRef = new WeakReference<>(activity);
    }

    public void openLiveActivity() {
        ALiveActivity.start(appContext);
    }
}
