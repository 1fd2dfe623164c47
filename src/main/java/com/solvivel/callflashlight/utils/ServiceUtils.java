/*
 * Service helpers built on the application context taken at class load. They check whether a
 * service class is running, start a service with the call its Android version needs, and briefly
 * put a service into the foreground. From Android 8.0, startServiceCompat uses
 * startForegroundService, after which the platform expects the service to call startForeground.
 * startForegroundCompat calls startForeground with an empty notification on a fixed channel, then
 * at once leaves the foreground state and removes that notification.
 */
package com.solvivel.callflashlight.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solvivel.callflashlight.application.BaseApplication;

/**
 * @Description: 服务工具
 */
public class ServiceUtils {

    private static Context appContext = BaseApplication.getAppContext();
    /**
     * Resolved during class initialization, so appContext must already be non-null or loading this
     * class fails.
     */
    private static ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context
            .ACTIVITY_SERVICE);

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Class<? extends Service> serviceClass) {
        // Matches on the fully qualified class name only. From Android 8.0 this list holds just
        // the app's own services.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer
                .MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }


    public static void startForegroundCompat(Service service, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "color_call_01";
            // Leaves any current foreground state and removes its notification before starting
            // again.
            service.stopForeground(true);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "MyCallFlash",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it does not exist yet. If the manager is null,
            // creation is skipped.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID);
            builder.setContentTitle("");
            builder.setContentText("");
            Notification notification = builder.build();
            service.startForeground(111, notification);//开始前台服务
            // Foreground state ends straight after it starts, and removing the notification leaves
            // nothing visible in the shade.
            service.stopForeground(true);
        }

    }

    /**
     * 启动服务,8.0以上使用startForegroundService
     * @param context Context对象
     * @param service intent
     */
    public static void startServiceCompat(Context context, Intent service) {
        // A null context or a null intent is ignored with no error.
        if (context == null) {
            return;
        }
        if (service == null) {
            return;
        }

        // From O on, startForegroundService is used so the service may be started while the app is
        // in the background.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }

    }

}
