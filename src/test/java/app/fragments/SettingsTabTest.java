/*
 * Robolectric tests of the settings tab. setUp resets the three stored switch flags through
 * PrefUtils and fakes the package's version name. openSettings starts MainActivity and selects the
 * third ViewPager page, and the tests tap the toggles with real touch events. After each change,
 * they drain the started-service queue for the last CallSuspensionService start and compare its
 * three boolean extras and the stored prefs with the switches. Camera permission requests are
 * answered by hand through onRequestPermissionsResult.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;
import com.solvivel.callflashlight.activity.PrivacyPolicyActivity;
import com.solvivel.callflashlight.service.CallSuspensionService;
import com.solvivel.callflashlight.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The settings tab (SettingFragment). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // PrefUtils may hold the context of an earlier test, so the state is set through it.
        PrefUtils.putBoolean("apply", false);
        PrefUtils.putBoolean("flash", false);
        PrefUtils.putBoolean("result", true);
        // The version name the tab shows and puts into the feedback mail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.1";
    }

    private SettingFragment openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.rl_image_setting).performClick();
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<index>", so index 2 is
        // the third page.
        return (SettingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
    }

    private static void tap(View view) {
        // A down and an up 10 ms apart at one point form a click through the view's own touch
        // handling, unlike performClick.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // runs the click, then lets the pressed state go as a finger lifts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The last start of CallSuspensionService since the previous call, or null. */
    private Intent lastServiceStart() {
        Intent last = null;
        // getNextStartedService removes what it returns, so each call sees only the starts made
        // since the previous one; starts of other services are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (CallSuspensionService.class.getName().equals(i.getComponent().getClassName())) {
                last = i;
            }
        }
        return last;
    }

    private void assertFlags(boolean apply, boolean flash, boolean result) {
        Intent service = lastServiceStart();
        assertNotNull(service);
        // Each default is the opposite of the expected value, so a missing extra or pref fails
        // instead of matching by chance.
        assertEquals(apply, service.getBooleanExtra("enableApply", !apply));
        assertEquals(flash, service.getBooleanExtra("enableFlash", !flash));
        assertEquals(result, service.getBooleanExtra("enableResult", !result));
        assertEquals(apply, PrefUtils.getBoolean("apply", !apply));
        assertEquals(flash, PrefUtils.getBoolean("flash", !flash));
        assertEquals(result, PrefUtils.getBoolean("result", !result));
    }

    private void answerPermissionRequest(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Answers with the request's own code and permissions and a single result, as for a
        // one-permission request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachSwitchStoresItsPrefAndStartsTheServiceWithTheThreeFlags() {
        // Grants these permissions and enables the notification listener; CAMERA is left
        // ungranted, so the flash tap must go through a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ANSWER_PHONE_CALLS);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.solvivel.callflashlight.service.MyNotificationListenerService");
        openSettings();
        // Opening the tab already starts the service with the state set in setUp.
        assertFlags(false, false, true);
        ToggleButton apply = activity.findViewById(R.id.switch_enable_apply);
        ToggleButton flash = activity.findViewById(R.id.switch_enable_flash);
        ToggleButton result = activity.findViewById(R.id.switch_enable_call_result);
        assertFalse(apply.isChecked());

        tap(apply);
        assertTrue(apply.isChecked());
        assertFlags(true, false, true);

        // no camera permission yet: the flash waits for the answer of the request
        tap(flash);
        // Nothing starts until the request is answered; this call also drains the queue.
        assertNull(lastServiceStart());
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertTrue(flash.isChecked());
        assertFlags(true, true, true);

        tap(result);
        assertFalse(result.isChecked());
        assertFlags(true, true, false);

        // Both taps start the service, but only the last start is checked.
        tap(flash);
        tap(apply);
        assertFlags(false, false, false);
    }

    @Test
    public void aSwitchWhosePermissionIsRefusedStaysOff() {
        SettingFragment settings = openSettings();
        ToggleButton apply = activity.findViewById(R.id.switch_enable_apply);
        ToggleButton flash = activity.findViewById(R.id.switch_enable_flash);
        // the stored "apply" shows only while the phone permissions are held
        PrefUtils.putBoolean("apply", true);
        // Written after the tab opened. The resume must read it again and still show the switch
        // off, because the phone permissions are not held.
        controller.pause().resume();
        assertFalse(apply.isChecked());
        PrefUtils.putBoolean("apply", false);
        // Drains the starts from opening and resuming, so the null checks below see only what the
        // taps cause.
        lastServiceStart();

        tap(apply);
        assertFalse(apply.isChecked());
        // The refused tap leaves the switch off and shows PermissionDialog, found under its class
        // name in the fragment's child manager.
        assertNotNull(settings.getChildFragmentManager().findFragmentByTag(PermissionDialog.class.getName()));
        assertNull(lastServiceStart());

        tap(flash);
        // A denied answer keeps flash off, stores false and starts no service.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertFalse(flash.isChecked());
        assertFalse(PrefUtils.getBoolean("flash", true));
        assertNull(lastServiceStart());
    }

    @Test
    public void entriesShowTheVersionAndSendFeedbackShareAndPolicy() {
        openSettings();
        // The version name from setUp, prefixed with v.
        assertEquals("v2.3.1", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());

        tap(activity.findViewById(R.id.feedback));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getDataString());
        assertEquals("for " + app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body carries the version on a line of its own.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:2.3.1\n"));

        tap(activity.findViewById(R.id.main_share));
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        tap(activity.findViewById(R.id.main_about));
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
