package com.solvivel.callflashlight.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telecom.Call;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvivel.callflashlight.activity.MaskLayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The InCallService shows the call screen and tells it when the call ends. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInCallServiceTest {

    @Test
    public void callAddedShowsCallScreenAndRemovedSendsEndCall() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneInCallService service = Robolectric.buildService(PhoneInCallService.class).create().get();
        // a call without details: unknown caller, no contact found
        Call call = Shadow.newInstanceOf(Call.class);
        service.onCallAdded(call);

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(MaskLayActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.hasExtra("mFirstCallTime"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertNotNull(posted.get(0).fullScreenIntent);
        assertEquals("Call", posted.get(0).getChannelId());
        assertEquals(call, PhoneInCallService.Companion.getCurrentCall());

        final int[] ended = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended[0]++;
            }
        }, new IntentFilter("ACTION_END_CALL"));
        service.onCallRemoved(call);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ended[0]);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
