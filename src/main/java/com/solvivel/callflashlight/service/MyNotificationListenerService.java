/*
 * Notification listener that only logs posted and removed notifications. Its start command is used
 * to bring up CallSuspensionService. When that service is not already running, it reads the apply,
 * flash and result preferences, passes them on as extras, and starts the service only if apply or
 * flash is on.
 */
package com.solvivel.callflashlight.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ServiceUtils;

// 「通知使用權」監聽用服務
public class MyNotificationListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.i("NotificationListener", "Notification posted");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("NotificationListener", "Notification removed");
    }

    /**
     * 启动作为前台服务，with通知
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceUtils.startForegroundCompat(this, startId);
        // When CallSuspensionService is already running this skips everything, so a running
        // service keeps the flags it already stored.
        if (!ServiceUtils.isServiceRunning(CallSuspensionService.class)) {
            boolean enableApply = PrefUtils.getBoolean("apply", false);
            boolean enableFlash = PrefUtils.getBoolean("flash", false);
            // The defaults match CallSuspensionService's own: apply and flash off, result on.
            boolean enableResult = PrefUtils.getBoolean("result", true);
            Intent floatService = new Intent(MyNotificationListenerService.this, CallSuspensionService.class);
            floatService.putExtra("enableApply", enableApply);
            floatService.putExtra("enableFlash", enableFlash);
            floatService.putExtra("enableResult", enableResult);
            // With apply and flash both off, the prepared intent is dropped and nothing is
            // started; result alone never starts the service.
            if (enableApply || enableFlash) {
                ServiceUtils.startServiceCompat(MyNotificationListenerService.this, floatService);
            }
        }
        // Returns the base class's start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }
}
