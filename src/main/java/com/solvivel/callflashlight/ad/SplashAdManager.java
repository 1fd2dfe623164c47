/*
 * Shows one interstitial on the splash screen and then starts the next activity. showSplashAd
 * shows an already-loaded ad at once; otherwise it installs a listener, starts a load and posts a
 * timeout whose length comes from remote config. A load, a failure or the timeout decides the
 * outcome, and the timeoutReached and adShown flags keep later events from acting twice.
 * launchNext starts the next screen, finishes the splash and clears the flags and pending timeout,
 * and after the ad has been shown, showAdIfReady performs that launch.
 */
package com.solvivel.callflashlight.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

public class SplashAdManager {
    Activity activity ;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper.
     */
    private Handler handler = new Handler();
    private InterstitialAd interstitialAd ;
    private boolean timeoutReached = false;
    boolean adShown = false;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance only once.
     */
    private static class SingletonHolder {
        private static SplashAdManager INSTANCE = new SplashAdManager();
    }

    public static SplashAdManager getInstance() {
        return SplashAdManager.SingletonHolder.INSTANCE;
    }

    /**
     * The same InterstitialAd and ad unit ID are reused for every splash attempt.
     */
    private SplashAdManager() {
        //初始化广告
        interstitialAd = new InterstitialAd(BaseApplication.getAppContext());
        //调用setAdUnitId（），并将广告单元ID作为参数
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000011");
    }
    /**
     * Buckets whole seconds from integer division: 5,400 ms gives 5 and "splashad", and 8,000 ms
     * gives 8 and "splashad7". Under 1,000 ms gives 0, which falls to "splashadmore", as does
     * anything above 19.
     */
    private void logSplashDuration(long start,long end) {
        long seconds = (end - start)/1000;
        if (seconds > 0 && seconds <= 7) {
            FirebaseAnalytics.getInstance(activity).logEvent("splashad", null);
        } else if (seconds > 7 && seconds <= 10) {
            FirebaseAnalytics.getInstance(activity).logEvent("splashad7", null);
        } else if (seconds > 10 && seconds <= 13) {
            FirebaseAnalytics.getInstance(activity).logEvent("splashad10", null);
        } else if (seconds > 13 && seconds <= 16) {
            FirebaseAnalytics.getInstance(activity).logEvent("splashad13", null);
        } else if (seconds > 16 && seconds <= 19) {
            FirebaseAnalytics.getInstance(activity).logEvent("splashad16", null);
        } else {
            FirebaseAnalytics.getInstance(activity).logEvent("splashadmore", null);
        }
    }

    /**
     * The flags are reset and pending handler callbacks, including the timeout, are removed so the
     * timeout cannot launch a second time.
     */
    private void launchNext(Activity activity,Class nextActivityClz) {
        Intent intent = new Intent(activity, nextActivityClz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void showSplashAd(Activity activity,Class nextActivityClz) {
        this.activity = activity;
        // Clears flags left by an earlier attempt on this shared singleton.
        reset();
        if (interstitialAd.isLoaded() && !timeoutReached) {
            interstitialAd.show();
            handler.removeCallbacksAndMessages(null);
        } else {
            // Captured for the duration bucket logged when the load succeeds or fails.
            long start = System.currentTimeMillis();
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    if (SplashAdManager.this.activity != null && SplashAdManager.this.activity.isFinishing()) {

                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // int参数中包含了错误码
                    Log.i("SplashIInterstitialAd", "\u52a0\u8f7d\u63d2\u5c4f\u5e7f\u544a\u5931\u8d25\uff1a " + i + "\uff1aabestid\uff1a");
                    // A failure before the timeout launches right away; after it, the launch is
                    // left to the timeout runnable.
                    if (SplashAdManager.this.activity != null && !SplashAdManager.this.activity.isFinishing()) {
                        logSplashDuration(start, System.currentTimeMillis());
                        adShown = false;
                        if (!timeoutReached) {
                            launchNext(activity, nextActivityClz);
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    // Marks the ad as shown so showAdIfReady will launch the next screen.
                    if (SplashAdManager.this.activity != null && !SplashAdManager.this.activity.isFinishing()) {
                        adShown = true;
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.i("SplashIInterstitialAd", "\u6210\u529f\u63d2\u5c4f\u5e7f\u544a\uff1aabestid\uff1a");

                    if (SplashAdManager.this.activity != null && !SplashAdManager.this.activity.isFinishing()) {
                        logSplashDuration(start, System.currentTimeMillis());

                        // 检查是否已加载广告，并在可用时显示它。
                        if (interstitialAd.isLoaded() && !timeoutReached) {
                            adShown = true;
                            interstitialAd.show();
                            handler.removeCallbacksAndMessages(null);
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    }

                }

                @Override
                public void onAdClosed() {
                    Log.i("SplashIInterstitialAd", "\u5173\u95ed\u4e86\u63d2\u5c4f\u5e7f\u544a\uff1aabestid\uff1a");

                    if (SplashAdManager.this.activity != null && !SplashAdManager.this.activity.isFinishing()) {
                        adShown = true;
                    }
                }
            });


            interstitialAd.loadAd(new AdRequest.Builder().build());

            // The remote value is in milliseconds, e.g. "8000" waits eight seconds; an empty or
            // unparsable value keeps the 30,000 ms default.
            String splash_timelong = FirebaseConfigUtil.getConfigString("splash_timelong");
            long delay = 30 * 1000;
            try {
                if(!TextUtils.isEmpty(splash_timelong)) {
                    delay = Long.parseLong(splash_timelong);
                }
            }catch (Exception e) {

            }
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Set first so later callbacks stop acting on this attempt. The next screen
                    // starts here only while adShown is false and the splash is still open.
                    timeoutReached = true;
                    if (!activity.isFinishing() && !interstitialAd.isLoaded() && !adShown) {
                        launchNext(activity,nextActivityClz);
                    }
                }
            }, delay);
        }
    }

    /**
     * Called at the start of each attempt and from launchNext.
     */
    public void reset() {
        timeoutReached = false;
        adShown = false;
    }
    /**
     * Launches only after some path has set adShown. Otherwise it does nothing.
     */
    public void showAdIfReady(Activity activity,Class nextActivityClz)
    {
        if (adShown) {
            launchNext(activity,nextActivityClz);
        }
    }

}
