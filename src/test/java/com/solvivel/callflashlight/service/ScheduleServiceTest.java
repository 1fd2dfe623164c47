package com.solvivel.callflashlight.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.solvivel.callflashlight.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The restart loop of ScheduleService, JobSchedulerService and CallSuspensionService. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleServiceTest {

    @Test
    public void schedulesItsJobAndRestartsCallSuspensionServiceFromTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putBooleanAsync(app, "enableApply", false);
        for (int i = 0; i < 100 && PrefUtils.getBooleanFromStore(app, "enableApply", true); i++) {
            Thread.sleep(100);
        }
        Robolectric.buildService(ScheduleService.class).create();

        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(JobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());
        assertEquals(40 * 60 * 1000, jobs.get(0).getIntervalMillis());

        // CallSuspensionService is not running: the loop thread starts it with the stored flags
        Intent restarted = null;
        for (int i = 0; i < 100 && restarted == null; i++) {
            Thread.sleep(100);
            restarted = shadowOf(app).getNextStartedService();
        }
        assertEquals(CallSuspensionService.class.getName(), restarted.getComponent().getClassName());
        assertFalse(restarted.getBooleanExtra("enableApply", true));
        assertTrue(restarted.getBooleanExtra("enableFlash", false));

        // the job hands back to ScheduleService
        JobSchedulerService jobService = Robolectric.buildService(JobSchedulerService.class).create().get();
        assertFalse(jobService.onStartJob(null));
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(ScheduleService.class.getName()));
    }
}
