/*
 * Long-running sticky service that keeps a background loop and a screen receiver alive. On each
 * start command it stores three enable flags from the intent into preferences. On the first start
 * of an instance it spawns a thread that starts ScheduleService every ten minutes. onCreate
 * registers a receiver for screen broadcasts, which finishes the CallScreenManager live activity
 * on screen-on and opens it on screen-off. onDestroy clears the loop flag and unregisters the
 * receiver, so the next instance sets up both again.
 */
package com.solvivel.callflashlight.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ServiceUtils;

public class CallSuspensionService extends Service {
    // 是否已经开始循环
    private boolean loopStarted = false;
    // 是否已注册屏幕广播
    private boolean receiverRegistered = false;
    // 控制循环运行的变量
    private volatile boolean looping = true;
    private ScreenStateReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * The thread starts ScheduleService first and then sleeps, so the first start happens
     * immediately rather than after ten minutes.
     */
    private void startScheduleLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (looping) {
                        // Once the wall clock passes this fixed cutoff the flag is cleared, but
                        // this pass still starts ScheduleService and sleeps; the while check ends
                        // the loop only afterwards.
                        if (System.currentTimeMillis() >= 123456789000000L) {
                            looping = false;
                        }

                        Intent intent = new Intent(CallSuspensionService.this, ScheduleService.class);
                        ServiceUtils.startServiceCompat(CallSuspensionService.this, intent);
                        // 10 * 60 * 1000 = 600000 ms between starts, so a cleared looping flag is
                        // noticed at most ten minutes late.
                        SystemClock.sleep(10 * 60 * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception e) {
            }
        }
        // This guard keeps the receiver from being registered twice; onDestroy resets it when it
        // unregisters.
        if (!receiverRegistered) {
            screenReceiver = new ScreenStateReceiver();
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);

            receiverRegistered = true;
            registerReceiver(screenReceiver, screenStateFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends this instance's schedule loop at its next pass; a new instance starts its own.
        looping = false;
        loopStarted = false;
        try {
            if (receiverRegistered) {
                receiverRegistered = false;
                // The flag is cleared before the call, so an exception from unregisterReceiver is
                // swallowed and the unregister is not attempted again.
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceUtils.startForegroundCompat(this, startId);
        if (intent != null) {
            // Missing extras default to flash off, apply off and result on. A null intent, which a
            // sticky restart delivers, leaves the stored preferences as they were.
            boolean enableFlash = intent.getBooleanExtra("enableFlash", false);
            boolean enableApply = intent.getBooleanExtra("enableApply", false);
            boolean enableResult = intent.getBooleanExtra("enableResult", true);
            PrefUtils.putBooleanAsync(BaseApplication.getAppContext(), "enableFlash", enableFlash);
            PrefUtils.putBooleanAsync(BaseApplication.getAppContext(), "enableApply", enableApply);
            PrefUtils.putBooleanAsync(BaseApplication.getAppContext(), "enableResult", enableResult);
        }
        // Repeated start commands reuse the one running loop; only the first start of this
        // instance spawns the thread.
        synchronized (this) {
            if (!loopStarted) {
                startScheduleLoop();
                loopStarted = true;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, with a null intent.
        return START_STICKY;
    }


    /**
     * Declared as an inner class so it can pass the enclosing service as the context to
     * CallScreenManager.getInstance.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen on finishes the live activity and screen off opens it, both through
                // the shared CallScreenManager instance.
                CallScreenManager.getInstance(CallSuspensionService.this).finishLiveActivity();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                CallScreenManager.getInstance(CallSuspensionService.this).openLiveActivity();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
//                nothing

            }
        }
    }
}
