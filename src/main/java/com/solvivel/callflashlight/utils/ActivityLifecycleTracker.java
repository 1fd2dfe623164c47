/*
 * Turns per-activity start and stop events into app-wide foreground and background signals. The
 * callbacks object keeps a count of started activities. Moving from 0 to 1 calls onForeground on
 * the registered callback, and moving from 1 to 0 calls onBackground. All other lifecycle events
 * are ignored.
 */
package com.solvivel.callflashlight.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * @Description: activity生命周期跟踪工具类
 */
public class ActivityLifecycleTracker {
    /**
     * activity的启动以及销毁判断依据
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities between onStarted and onStopped. When one activity of the app opens
        // another, the new one starts before the old one stops, so the count does not dip to 0 in
        // between.
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1) {
                // 应用进入到前台
                if (null != callback) {
                    callback.onForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (0 == startedCount) {
                if (null != callback) {
                    callback.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Only one callback is held; a later register call replaces it.
     */
    private ForegroundCallback callback;

    /**
     * The callback is stored before the lifecycle listener is registered, so the first start event
     * can already reach it.
     */
    public void register(Application app, ForegroundCallback cb) {
        this.callback = cb;
        //监听Activity的生命周期
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public interface ForegroundCallback {
        // inform the caller when the screen moved to foreground
        void onForeground();

        /**
         * Called when the last started activity stops.
         */
        void onBackground();
    }
}
