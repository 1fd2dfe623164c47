// Part of the stand-in for Google Mobile Ads (play-services-ads 19.x), which no registry here serves.
// Not a class of the real SDK: it decides how each ad load ends. There is no ad server, so every
// load ends in "no fill" unless a test has called the test hook below.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdStandIn {
    private static int fillsLeft;

    private AdStandIn() {
    }

    /**
     * TEST HOOK - only tests call this; no production code path does. Makes the next {@code loads}
     * ad loads (of any format) fill instead of failing with no fill. Pass 0 to reset.
     */
    public static synchronized void fillNextLoads(int loads) {
        fillsLeft = loads;
    }

    interface LoadCallback {
        void onFilled();

        void onFailed(int errorCode);
    }

    /**
     * Decides the outcome of one load now and delivers it later on the main looper, as the real
     * SDK does.
     */
    static void load(final LoadCallback callback) {
        final boolean fill;
        synchronized (AdStandIn.class) {
            fill = fillsLeft > 0;
            if (fill) {
                fillsLeft--;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    callback.onFilled();
                } else {
                    callback.onFailed(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
