/*
 * Starts MaskLayActivity22 and BackActivity directly, with explicit intents that carry the number,
 * name and call-time extras the screens read. The ring helper sets the shadow TelephonyManager's
 * call state before building the overlay, because setup runs the overlay's creation at once. Local
 * off-hook and end-call broadcasts then walk the overlay through answering and closing. Analytics
 * events are read back from Robolectric's log under the FA tag and parsed by name. BackActivity is
 * built once and later intents go through the same controller, which checks that each new call
 * replaces the summary.
 */
package com.solvivel.callflashlight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.color.phone.callflash.callerscreen.ledlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The older screens, started by explicit intent with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before every test so the screens can read the call state
        // that ring sets.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private MaskLayActivity22 ring(int callState, String name) {
        // The call state must be set before buildActivity, because setup runs create, start and
        // resume immediately.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        Intent intent = new Intent(app, MaskLayActivity22.class)
                .putExtra("phoneNum", "5550100").putExtra("phoneName", name);
        return Robolectric.buildActivity(MaskLayActivity22.class, intent).setup().get();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void overlayShowsTheCallerGoesBackWhenAnsweredAndClosesWhenTheCallEnds() {
        MaskLayActivity22 screen = ring(TelephonyManager.CALL_STATE_RINGING, "Alice");
        assertEquals("Alice", text(screen, R.id.overlay_caller_name));
        assertEquals("5550100", text(screen, R.id.overlay_caller_number));
        assertFalse(screen.isFinishing());

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        // Going off-hook moves the task to the back instead of finishing, which keeps the screen
        // alive for the end-call broadcast that follows.
        lbm.sendBroadcast(new Intent("ACTION_OFFHOOK_CALL"));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled after each
        // send before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        assertFalse(screen.isFinishing());
        lbm.sendBroadcast(new Intent("ACTION_END_CALL"));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // the answered call's ring time is logged as an answer, under a name analytics accepts
        assertTrue(events().toString(), events().stream().anyMatch(e -> e.matches("answer_\\w+")));
    }

    @Test
    public void refusedCallCountsOneHangUp() {
        MaskLayActivity22 screen = ring(TelephonyManager.CALL_STATE_RINGING, "Alice");
        screen.findViewById(R.id.overlay_refuse).performClick();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_END_CALL"));
        ShadowLooper.idleMainLooper();
        // Counting with frequency rather than contains makes the test fail if the refuse click and
        // the later end-call both log call_hangup_new.
        assertEquals(1, Collections.frequency(events(), "call_hangup_new"));
    }

    /** The analytics events logged so far, by name. */
    private static List<String> events() {
        // Each message is expected to read "Logging event: name=X, params=...". The name is the
        // text between those two markers, and a message without ", params=" makes indexOf return
        // -1, so substring throws.
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            names.add(item.msg.substring("Logging event: name=".length(), item.msg.indexOf(", params=")));
        }
        return names;
    }

    @Test
    public void overlayWithoutNameOrRingingCall() {
        // no name and no contact for the number: the placeholder name
        MaskLayActivity22 screen = ring(TelephonyManager.CALL_STATE_RINGING, null);
        assertEquals("hidden contact", text(screen, R.id.overlay_caller_name));
        // a call that no longer rings closes the screen at once
        assertTrue(ring(TelephonyManager.CALL_STATE_IDLE, "Alice").isFinishing());
    }

    /**
     * Builds a BackActivity intent in which first, answer and end are epoch-millisecond times of
     * the first ring, the answer and the hang-up. The missed case below passes 0 as the answer.
     */
    private Intent call(boolean accepted, long first, long answer, long end) {
        return new Intent(app, BackActivity.class).putExtra("phoneNum", "5551234")
                .putExtra("isAcceptCall", accepted).putExtra("mFirstCallTime", first)
                .putExtra("mAnswerCallTime", answer).putExtra("mEndCallTime", end);
    }

    @Test
    public void backScreenShowsTheCallSummaryAndOpensContacts() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.DECEMBER, 16, 14, 5, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are zeroed so the answer falls exactly on a minute and the
        // shown clock time is exact.
        long answer = cal.getTimeInMillis();
        ActivityController<BackActivity> c = Robolectric.buildActivity(BackActivity.class,
                call(true, answer - 20_000, answer, answer + 45_900)).setup();
        BackActivity screen = c.get();
        assertEquals("5551234", text(screen, R.id.number));
        assertEquals("Accepted call", text(screen, R.id.state));
        // Accepted: the duration is end minus answer, 45,900 ms, shown as 45 seconds, so the
        // seconds are truncated; the clock shows the answer time, 2:05 PM.
        assertEquals("2:05 PM,Calling 45 seconds", text(screen, R.id.detail));

        // a later call's intent replaces the summary: missed, ringing from the first ring
        c.newIntent(call(false, answer - 20_000, 0, answer + 1_000));
        assertEquals("Missed call", text(screen, R.id.state));
        // Missed: the ring time runs from the first ring to the end, 20,000 + 1,000 = 21,000 ms,
        // so 21 seconds, and the clock shows the first ring, 20 seconds before the minute, at 2:04
        // PM.
        assertEquals("2:04 PM,Ring 21 seconds", text(screen, R.id.detail));

        // at noon the 12-hour clock shows 12
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        long noon = cal.getTimeInMillis();
        c.newIntent(call(true, noon - 1_000, noon, noon + 3_000));
        // Hour 12 stays 12 with PM rather than turning into 0, and end minus answer is 3,000 ms,
        // so 3 seconds.
        assertEquals("12:00 PM,Calling 3 seconds", text(screen, R.id.detail));

        screen.findViewById(R.id.button).performClick();
        // The contacts button starts ACTION_VIEW on the contacts list and then finishes the
        // summary screen.
        Intent contacts = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
        assertTrue(screen.isFinishing());
    }
}
