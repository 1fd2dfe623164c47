package com.solvivel.callflashlight.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.solvivel.callflashlight.activity.CallResultActivity;
import com.solvivel.callflashlight.activity.MaskLayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

import app.config.remote.RemoteConfigManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The incoming call and the after-call gate: PHONE_STATE broadcasts go to the manifest's
 * CallPhoneReceiver, which starts PhoneStateForegroundService; the service's work is run here.
 * Every test ends its call with IDLE, since the services keep the call's state in statics.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private static final String ALICE = "5550100";
    private Application app;

    /** Contacts with one entry, Alice at "+1 5550100" with a photo. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                cursor.addRow(new Object[]{"7", "+1 " + ALICE, "Alice"});
            } else if (uri.getPath().endsWith("/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[]{png.toByteArray()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    /** Records TelecomManager.endCall, which Robolectric's shadow leaves unrecorded. */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        static int ended;
        @Implementation @Override public boolean endCall() { ended++; return true; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private void flags(boolean apply, boolean flash, boolean result) {
        new i.a.a.a(app).h("enableApply", apply);
        new i.a.a.a(app).h("enableFlash", flash);
        new i.a.a.a(app).h("enableResult", result);
    }

    /** The phone enters the state; the broadcast goes out and the service it starts runs. */
    private void phoneState(int state, String extraState, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PhoneStateForegroundService.class.getName(), service.getComponent().getClassName());
        PhoneStateForegroundService s = Robolectric.buildService(PhoneStateForegroundService.class, service)
                .create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(s, "mServiceLooper")).idle();
        ShadowLooper.idleMainLooper();
    }

    /** Below API 26 CallPhoneReceiver starts PhoneStateService with the broadcast's action and number. */
    private Intent preOState(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        Intent intent = new Intent(app, PhoneStateService.class).setAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        PhoneStateService s = Robolectric.buildService(PhoneStateService.class, intent).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(s, "mServiceLooper")).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private MaskLayActivity ringAndShow(String number) {
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MaskLayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MaskLayActivity.class, started).setup().get();
    }

    private void drainStartedActivities() {
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @Test
    public void ringingWithThemeAndFlashShowsTheCallerAndFlashesUntilAnswered() throws Exception {
        flags(true, true, false);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics backShadow = Shadow.extract(back);
        backShadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        backShadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", back);
        final AtomicBoolean torchOn = new AtomicBoolean();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) torchOn.set(true);
            }
        }, null);

        MaskLayActivity screen = ringAndShow(ALICE);
        for (int i = 0; i < 50 && !torchOn.get(); i++) {
            Thread.sleep(100);
        }
        assertTrue(torchOn.get());
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.overlay_caller_name)).getText().toString());
        assertEquals(ALICE, ((TextView) screen.findViewById(R.id.overlay_caller_number)).getText().toString());
        assertTrue(((PlayerView) screen.findViewById(R.id.video_view)).getPlayer() != null);

        // answered: the screen goes to the back and the flash stops; hung up: it closes
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, ALICE);
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        assertFalse(screen.isFinishing());
        Thread.sleep(300);
        torchOn.set(false);
        Thread.sleep(300);
        assertFalse(torchOn.get());
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, ALICE);
        assertTrue(screen.isFinishing());
        // the answered call's ring time is logged as an answer, under a name analytics accepts
        assertTrue(events().toString(), events().stream().anyMatch(e -> e.matches("answer_\\w+")));
    }

    /** The analytics events logged so far, by name. */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            names.add(item.msg.substring("Logging event: name=".length(), item.msg.indexOf(", params=")));
        }
        return names;
    }

    @Test
    public void ringingWithThemeAndFlashOffStartsNothing() {
        flags(false, false, false);
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        assertNull(shadowOf(app).getNextStartedActivity());
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, ALICE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(shadows = EndCallShadow.class)
    public void declineEndsTheCall() {
        flags(true, false, false);
        EndCallShadow.ended = 0;
        // the "phone" service as a device has it; its ITelephony is the platform's, which has no
        // endCall, so PhoneCallUtil goes on to TelecomManager
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class,
                (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(),
                        new Class<?>[]{ITelephony.class}, (proxy, method, args) -> new Binder()));
        MaskLayActivity screen = ringAndShow("5559999");
        screen.findViewById(R.id.overlay_refuse).performClick();
        assertEquals(1, EndCallShadow.ended);
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "5559999");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterCallScreenFollowsTheResultSwitch() {
        RemoteConfigManager.getInstance(app).setDefaults(); // as the app's main process does
        flags(true, false, true);
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        drainStartedActivities();
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, ALICE);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(CallResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(ALICE, result.getStringExtra("phoneNum"));
        assertEquals("Alice", result.getStringExtra("phoneName"));
        assertTrue(result.getBooleanExtra("isFromRinging", false));
        assertFalse(result.getBooleanExtra("isAcceptCall", true));
        assertTrue(result.getLongExtra("mFirstCallTime", 0) > 0);
        assertTrue(result.getLongExtra("mEndCallTime", 0) >= result.getLongExtra("mFirstCallTime", 0));

        flags(true, false, false);
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, ALICE);
        drainStartedActivities();
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, ALICE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownCallerAfterAContactShowsOnlyTheNumber() {
        RemoteConfigManager.getInstance(app).setDefaults();
        flags(true, false, false);
        assertNotNull(ringAndShow(ALICE).getIntent().getParcelableExtra("phonePhoto"));
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, ALICE);
        flags(true, false, true);
        MaskLayActivity screen = ringAndShow("5559999");
        assertEquals("hidden contact", ((TextView) screen.findViewById(R.id.overlay_caller_name)).getText().toString());
        assertEquals("5559999", ((TextView) screen.findViewById(R.id.overlay_caller_number)).getText().toString());
        assertNull(screen.getIntent().getParcelableExtra("phonePhoto"));
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "5559999");
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNull(result.getParcelableExtra("phonePhoto"));
        CallResultActivity after = Robolectric.buildActivity(CallResultActivity.class, result).setup().get();
        assertEquals("5559999", ((TextView) after.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void preOServiceShowsAnUnknownCallerAfterAContactWithoutTheContactsName() {
        RemoteConfigManager.getInstance(app).setDefaults();
        flags(true, false, true);
        assertEquals("Alice", preOState(TelephonyManager.CALL_STATE_RINGING, ALICE).getStringExtra("phoneName"));
        assertEquals("Alice", preOState(TelephonyManager.CALL_STATE_IDLE, ALICE).getStringExtra("phoneName"));
        Intent overlay = preOState(TelephonyManager.CALL_STATE_RINGING, "5559999");
        assertEquals(MaskLayActivity.class.getName(), overlay.getComponent().getClassName());
        assertNull(overlay.getStringExtra("phoneName"));
        assertNull(overlay.getParcelableExtra("phonePhoto"));
        Intent result = preOState(TelephonyManager.CALL_STATE_IDLE, "5559999");
        assertEquals(CallResultActivity.class.getName(), result.getComponent().getClassName());
        assertNull(result.getStringExtra("phoneName"));
    }
}
