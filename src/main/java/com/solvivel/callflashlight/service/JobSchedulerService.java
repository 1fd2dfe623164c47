/*
 * Job service that, on job start, job stop and task removal, tries to start ScheduleService and
 * ignores any failure.
 */
package com.solvivel.callflashlight.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.solvivel.callflashlight.utils.ServiceUtils;

/**
 * Android21以上作业调度
 */
public class JobSchedulerService extends JobService {

    public void startScheduleService() {
        try {
            Intent intent = new Intent(this, ScheduleService.class);
            ServiceUtils.startServiceCompat(this, intent);
        } catch (Exception e) {
            //nothing
        }

    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            startScheduleService();
        } catch (Throwable e) {
        }
        // Returning false marks the job as finished, because the only work done here is launching
        // ScheduleService.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        try {
            startScheduleService();
        } catch (Throwable e) {
        }
        // A false return from onStopJob tells the scheduler not to reschedule the job.
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            startScheduleService();
        } catch (Throwable e) {
        }
    }
}
