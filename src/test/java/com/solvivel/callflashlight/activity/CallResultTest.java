/*
 * Checks the after-call screen. start fills in the number, accept flag, first, answer and end
 * times and an optional contact name, runs setup and idles the looper; nextStarted pops started
 * intents from the application. Two tests cover an answered and a missed call, asserting the
 * caller line, state, duration text, theme pager and where each button leads. A third drives
 * CallResultAdHelper to its daily cap, then back under it by rewriting the last-shown time in the
 * callresult_pref preferences.
 */
package com.solvivel.callflashlight.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdStandIn;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.config.remote.RemoteConfigManager;

/** After-call screen, started with the extras PhoneStateForegroundService.showCallResult puts. */
@RunWith(RobolectricTestRunner.class)
public class CallResultTest {

    /**
     * The first-ring time is always 10 seconds before the answer time. The name extra is set only
     * for accepted calls, so a missed call falls back to showing the number.
     */
    private CallResultActivity start(boolean accepted, long answer, long end) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallResultActivity.class)
                .putExtra("phoneNum", "5551234")
                .putExtra("isAcceptCall", accepted)
                .putExtra("mFirstCallTime", answer - 10_000)
                .putExtra("mAnswerCallTime", answer)
                .putExtra("mEndCallTime", end)
                .putExtra("isFromRinging", true)
                .putExtra("phoneName", accepted ? "Alice" : null);
        ActivityController<CallResultActivity> c = Robolectric.buildActivity(CallResultActivity.class, intent).setup();
        // Idling runs the tasks posted during setup, so the texts and pager are filled before the
        // assertions.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void answeredCallShowsCallerDurationAndThemesAndATapOpensThePreview() {
        // The call was answered 70 s ago and ended 65,999 ms later; the detail must read 65
        // seconds, so the duration is cut to whole seconds, not rounded.
        long answer = System.currentTimeMillis() - 70_000;
        CallResultActivity activity = start(true, answer, answer + 65_999);

        assertEquals("Alice", ((TextView) activity.findViewById(R.id.number)).getText().toString());
        assertEquals("Accepted call", ((TextView) activity.findViewById(R.id.state)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.detail)).getText().toString().endsWith("Calling 65 seconds"));
        ViewPager pager = activity.findViewById(R.id.vp_source);
        // two or more themes plus the trailing "more" page; page 1 is shown
        assertTrue(pager.getAdapter().getCount() >= 3);
        assertEquals(1, pager.getCurrentItem());
        // At least two page views must exist as children, so that the first one can be clicked
        // below.
        assertTrue(pager.getChildCount() >= 2);
        assertNull(nextStarted());

        // Clicking the first child page must open that theme's preview; four seconds of looper
        // time let delayed starts run.
        pager.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // startActivities puts MainActivity under the preview (Robolectric hands back the last one first)
        Intent preview = nextStarted();
        assertEquals(CLThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertNotNull(preview.getSerializableExtra("theme"));
        assertEquals("needdownload", preview.getStringExtra("key_download_from_call_reuslt_page"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the preview also finishes the after-call screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missedCallRecallAsksForCallPermissionThenDialsAndMoreOpensMain() {
        // With first = now − 30 s, the answer time is first + 10,000 ms, so the first-ring time is
        // first and the end is 20,500 ms after it; "Ring 20 seconds" is that span cut to whole
        // seconds.
        long first = System.currentTimeMillis() - 30_000;
        CallResultActivity activity = start(false, first + 10_000, first + 20_500);
        assertEquals("5551234", ((TextView) activity.findViewById(R.id.number)).getText().toString());
        assertEquals("Missed call", ((TextView) activity.findViewById(R.id.state)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.detail)).getText().toString().endsWith("Ring 20 seconds"));

        // without CALL_PHONE only the permission prompt comes
        activity.findViewById(R.id.recall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent next;
        // Drains every queued start and checks that none is a dial intent, which also empties the
        // queue before the More button is tried.
        while ((next = nextStarted()) != null) {
            assertTrue(!Intent.ACTION_DIAL.equals(next.getAction()));
        }

        // More leads to MainActivity once delayed work has run.
        activity.findViewById(R.id.more).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With the permission granted, the same button must dial at once, using ACTION_DIAL with a
        // tel: Uri built from the raw number.
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.recall).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
    }

    @Test
    public void callResultAdsStopAtTheDailyCapAndComeBackADayLater() {
        Application app = RuntimeEnvironment.getApplication();
        // Loading the defaults gives the helper its built-in config values, including the cap the
        // comment below relies on.
        RemoteConfigManager.getInstance(app).setDefaults();
        CallResultAdHelper ads = CallResultAdHelper.getInstance(app);
        // call_result_ad_most_time is 5: after the sixth ad shown no more are asked for that day
        AdStandIn.fillNextLoads(6);
        // Six ad loads are set to fill, one per pass. Each pass must still be allowed before it
        // requests, loads and shows an ad, with idling after each step so the callbacks run.
        for (int i = 0; i < 6; i++) {
            assertTrue(ads.shouldShowCallResultAd(app));
            ads.requestAd("call_result_ad_request", null);
            ShadowLooper.idleMainLooper();
            ads.showAd("call_result_ad_request");
            ShadowLooper.idleMainLooper();
        }
        // After the sixth show the daily cap is reached and no further ad is allowed.
        assertFalse(ads.shouldShowCallResultAd(app));

        // Setting the last-shown time to 25 hours ago, more than a day back, must reopen the
        // quota; the value is stored as a string of epoch milliseconds.
        SharedPrefs.putValue(app, "callresult_pref", "callresult_adshow_last_use",
                String.valueOf(System.currentTimeMillis() - 25 * 60 * 60 * 1000L));
        assertTrue(ads.shouldShowCallResultAd(app));
    }
}
