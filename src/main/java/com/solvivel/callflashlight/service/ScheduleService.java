/*
 * A sticky, foreground service whose job is to keep CallSuspensionService running. On first create
 * or start it arranges a restart every 40 minutes. Before Lollipop this is a repeating
 * AlarmManager alarm that restarts this service. From Lollipop on it is a persisted JobScheduler
 * job aimed at JobSchedulerService. The scheduled flag, checked under the service's monitor in
 * both onCreate and onStartCommand, makes that happen once per instance. onCreate also starts a
 * watcher thread that restarts CallSuspensionService every 10 minutes if it is not running.
 * onDestroy stops that thread.
 */
package com.solvivel.callflashlight.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ServiceUtils;

public class ScheduleService extends Service {

    /**
     * Set right after the first scheduleJob call, under synchronized(this), so onCreate and
     * onStartCommand cannot both schedule.
     */
    private boolean scheduled = false;
    /**
     * Volatile so the watcher thread sees the false written by onDestroy on the main thread.
     */
    private volatile boolean running = true;
    private Thread watcher;

    /**
     * 40 × 60 × 1000 = 2,400,000 ms, or 40 minutes. It is both the first delay and the repeat
     * period of the alarm, and the period of the job.
     */
    private final static int JOB_INTERVAL = 40 * 60 * 1000;

    /**
     * Any failure while scheduling is swallowed, so onCreate and onStartCommand still go on to
     * mark scheduling as done.
     */
    private void scheduleJob() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Intent restartServiceIntent = new Intent(ScheduleService.this, ScheduleService.class);
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each
                // call, so the cancel below removes the earlier alarm before a new one is set.
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, restartServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (alarmService != null) {
                    alarmService.cancel(pendingIntent);
                    // RTC_WAKEUP counts wall-clock time and wakes the device. The first firing
                    // comes 40 minutes from now, then every 40 minutes after.
                    alarmService.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + JOB_INTERVAL, JOB_INTERVAL, pendingIntent);
                }

            } else {
                ComponentName jobService = new ComponentName(getApplication(), JobSchedulerService.class);
                // Job id 0 is fixed, so scheduling again replaces the pending job with that id
                // instead of adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(0, jobService);
                builder.setPeriodic(JOB_INTERVAL);
                // A persisted job survives a device reboot.
                builder.setPersisted(true);

                JobScheduler jobScheduler = ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE));
                if (jobScheduler != null) {
                    jobScheduler.schedule(builder.build());
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceUtils.startForegroundCompat(this, -1);
        synchronized (this) {
            if (!scheduled) {
                scheduleJob();
                scheduled = true;
            }

            // Checks every 10 minutes until onDestroy clears running and interrupts the sleep.
            // Exceptions, including interruption, are dropped and the loop goes on while running.
            // Flags missing from the store default to true.
            watcher = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            // The three flags sent along are read fresh from the store on each
                            // restart, so the restarted service gets the current settings.
                            if (!ServiceUtils.isServiceRunning(CallSuspensionService.class)) {
                                Intent intent = new Intent(ScheduleService.this, CallSuspensionService.class);
                                boolean enableFlash = PrefUtils.getBooleanFromStore(BaseApplication.getAppContext(), "enableFlash", true);
                                boolean enableApply = PrefUtils.getBooleanFromStore(BaseApplication.getAppContext(), "enableApply", true);
                                boolean enableResult = PrefUtils.getBooleanFromStore(BaseApplication.getAppContext(), "enableResult", true);
                                intent.putExtra("enableFlash", enableFlash);
                                intent.putExtra("enableApply", enableApply);
                                intent.putExtra("enableResult", enableResult);
                                ServiceUtils.startServiceCompat(ScheduleService.this, intent);
                            }
                            // 10 × 60000 = 600,000 ms, or 10 minutes between checks.
                            Thread.sleep(10 * 60000);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            watcher.start();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        // The interrupt wakes the watcher out of its sleep. The catch then returns to the loop
        // test, which now reads false and ends the thread.
        watcher.interrupt();
        scheduled = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceUtils.startForegroundCompat(this, startId);
        synchronized (this) {
            if (!scheduled) {
                scheduleJob();
                scheduled = true;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; this method never reads the intent.
        return START_STICKY;
    }
}
