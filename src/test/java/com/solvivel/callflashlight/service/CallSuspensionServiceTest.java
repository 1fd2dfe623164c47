/*
 * Tests CallSuspensionService's start command and its screen broadcasts under Robolectric.
 * Starting the service with three flags must store them and start ScheduleService, both from
 * background threads, so the test polls the store and the started-services queue. After destroy,
 * no further starts may appear. A second test clears CallScreenManager.instance, creates the
 * service and sends screen-off and screen-on broadcasts. It checks that ALiveActivity opens in a
 * new task as a window 1 pixel wide, and that it finishes after a retry once it exists.
 */
package com.solvivel.callflashlight.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solvivel.callflashlight.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** CallSuspensionService keeps the flags and drives the 1-pixel ALiveActivity. */
@RunWith(RobolectricTestRunner.class)
public class CallSuspensionServiceTest {

    @Test
    public void startWithFlagsStoresThemAndStartsTheScheduleLoopUntilDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CallSuspensionService.class)
                .putExtra("enableFlash", true).putExtra("enableApply", true).putExtra("enableResult", false);
        ServiceController<CallSuspensionService> service =
                Robolectric.buildService(CallSuspensionService.class, intent).create().startCommand(0, 1);

        // the writes and the loop run on their own threads
        Intent scheduled = null;
        // Polls up to 100 times, 100 ms apart, until ScheduleService has started and all three
        // stored flags match. Each fallback is the opposite of the expected value, so an unwritten
        // key keeps the loop running.
        for (int i = 0; i < 100 && (scheduled == null || !PrefUtils.getBooleanFromStore(app, "enableFlash", false)
                || !PrefUtils.getBooleanFromStore(app, "enableApply", false)
                || PrefUtils.getBooleanFromStore(app, "enableResult", true)); i++) {
            Thread.sleep(100);
            // Only the first started service is kept, and later starts by the loop stay in the
            // queue.
            if (scheduled == null) {
                scheduled = shadowOf(app).getNextStartedService();
            }
        }
        assertTrue(PrefUtils.getBooleanFromStore(app, "enableFlash", false));
        assertTrue(PrefUtils.getBooleanFromStore(app, "enableApply", false));
        assertFalse(PrefUtils.getBooleanFromStore(app, "enableResult", true));
        assertEquals(ScheduleService.class.getName(), scheduled.getComponent().getClassName());

        service.destroy();
        // The first wait lets any start already in flight land before the queue is cleared; the
        // second gives a stopped loop time to show it starts nothing more.
        Thread.sleep(300);
        shadowOf(app).clearStartedServices();
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffOpensLiveActivityAndScreenOnFinishesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance first keeps this test from depending on CallScreenManager
        // state that another test left behind.
        CallScreenManager.instance = null;
        Robolectric.buildService(CallSuspensionService.class).create();

        // Broadcasts sent on the application reach the receivers the service registered in create,
        // once the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ALiveActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // screen on before the activity registered: retried until it is there
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        ALiveActivity activity = Robolectric.buildActivity(ALiveActivity.class, started).setup().get();
        assertEquals(1, activity.getWindow().getAttributes().width);
        assertFalse(activity.isFinishing());
        // A hundred milliseconds of looper time lets the posted retry find the now-created
        // activity and finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }
}
