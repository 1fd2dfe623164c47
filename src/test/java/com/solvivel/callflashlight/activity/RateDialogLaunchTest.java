/*
 * Walks one install through several MainActivity launches to check when the rate dialog appears.
 * The RatePrefs use and enter counters are seeded directly. Each launch builds and idles a fresh
 * MainActivity, and the dialog is found by its class-name fragment tag. The launches must run in
 * this order because each one reads and advances the shared enter counter, giving show on 1, skip
 * on 2, show on 3. Buttons are clicked on the dialog's own view and the looper is idled so the
 * click's posted work finishes.
 */
package com.solvivel.callflashlight.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.rate.main.viewscode.RateDialog;
import com.solvivel.callflashlight.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.tordalin.RatePrefs;

/**
 * MainActivity shows the rate dialog on a launch only past five uses, on an odd enter
 * count, and until the user chose "rate".
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogLaunchTest {

    @Test
    public void dialogFollowsUseAndEnterCounts() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 5; i++) {
            RatePrefs.incrementUseTime(context);
        }
        // The enter count starts at 1, so the first launch that passes the use check lands on an
        // odd count.
        RatePrefs.incrementEnterTime(context);

        // five uses are not enough
        ActivityController<MainActivity> launch = launch();
        assertFalse(dialogShown(launch.get()));
        launch.pause().stop().destroy();

        // the sixth use: enter count 1 shows it and counts the launch; "later" closes it
        RatePrefs.incrementUseTime(context);
        launch = launch();
        assertTrue(dialogShown(launch.get()));
        assertEquals(2, RatePrefs.getEnterTime(context));
        click(launch.get(), R.id.btn_rate_later);
        assertFalse(dialogShown(launch.get()));
        // "later" stores should_interval as the text "true" in the rate_pref store, and the check
        // compares it as a string.
        assertEquals("true", SharedPrefs.getValue(context, "rate_pref", "should_interval"));
        launch.pause().stop().destroy();

        // an even enter count skips it
        launch = launch();
        // Count 2 is even, so no dialog shows, yet this launch still moves the count to 3, which
        // the next launch relies on.
        assertFalse(dialogShown(launch.get()));
        launch.pause().stop().destroy();

        // count 3 shows it again; "rate" opens the store page and ends the prompts
        launch = launch();
        assertTrue(dialogShown(launch.get()));
        click(launch.get(), R.id.btn_rate_rate);
        assertFalse(dialogShown(launch.get()));
        // After "rate", canUseCallFlash returns false, and that stored result is what stops the
        // later prompts.
        assertFalse(RatePrefs.canUseCallFlash(context));
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(launch.get()).getNextStartedActivity().getDataString());
        launch.get().finish();
        launch.pause().stop().destroy();
        // the check counted this launch already, so finish adds nothing and the parity alternates
        assertEquals(4, RatePrefs.getEnterTime(context));

        launch = launch();
        // The enter count is 4, which is even, so this launch shows no dialog.
        assertFalse(dialogShown(launch.get()));
    }

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns null when the dialog was never added, and dialogShown treats that as not shown.
     */
    private static RateDialog dialog(MainActivity main) {
        return (RateDialog) main.getSupportFragmentManager().findFragmentByTag(RateDialog.class.getName());
    }

    private static boolean dialogShown(MainActivity main) {
        RateDialog dialog = dialog(main);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /**
     * Assumes the dialog is showing; on a launch without it, dialog(main) is null and this call
     * throws.
     */
    private static void click(MainActivity main, int button) {
        dialog(main).getDialog().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
