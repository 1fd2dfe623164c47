/*
 * Tests CLThemePreviewActivity opened the way the app does, by tapping a theme in MainActivity's
 * list and replaying the captured intent. One test downloads a theme video and records every text
 * the action button shows. It then applies the theme first without and then with the needed
 * permissions, overlay access and notification listener, passing through the voice choice and the
 * tip dialog. Other tests cover the locked theme's rewarded-ad unlock and its try-another path,
 * check that pause and resume cycles leave one banner, and use a local server answering 404 to
 * check that an error body is never stored as the video. Downloads run off the main thread, so the
 * tests poll with sleeps and looper idling.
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdStandIn;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.service.CallSuspensionService;
import com.solvivel.callflashlight.utils.AssetUtils;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ThemesBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragments.PermissionDialog;

/** The theme preview downloads, applies (behind permissions and the voice choice) and unlocks. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {

    /** Opens the home tab as the app does and taps the theme at position; returns the preview screen. */
    private static CLThemePreviewActivity openFromList(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the list bind first, because
        // findViewHolderForAdapterPosition returns null for a position not yet laid out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_relative).performClick();
        // The tap only records the intent, so the preview activity is built from that intent
        // separately.
        Intent preview = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CLThemePreviewActivity.class, preview).setup().get();
    }

    @Test
    public void downloadThenApplyStoresPathAndStartsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean("apply", false);
        CLThemePreviewActivity preview = openFromList(1);
        TextView button = preview.findViewById(R.id.button_theme_preview);
        assertEquals("download", button.getText().toString());
        // Every text the button takes is recorded in order, because Loading percentages can change
        // between polls and only the listener sees them all.
        List<String> texts = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });

        button.performClick();
        // Polls up to 100 times, 100 ms apart, which gives the download about ten seconds; idling
        // after each sleep runs the progress updates it posted to the main thread.
        for (int i = 0; i < 100 && !texts.contains("Apply It"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The first change must be a Loading text with two spaces before the percentage, and the
        // last must be Apply It.
        assertTrue(texts.toString(), texts.get(0).matches("Loading  \\d+%"));
        assertEquals("Apply It", texts.get(texts.size() - 1));
        // buildAssetPath maps the theme's asset URL to the local file the download writes, and the
        // same string is later expected as the applying path.
        String path = AssetUtils.buildAssetPath("asset:///mp4/Aurora/video.mp4");
        assertTrue(new File(path).exists());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.video_view).getVisibility());

        // phone, overlay and notification access missing: the permission dialog, nothing applied
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The empty loop above drains the services started so far, so the null check after this
        // click sees only what this apply attempt started.
        button.performClick();
        ShadowLooper.idleMainLooper();
        // With access missing, the click adds the PermissionDialog fragment under its class-name
        // tag, starts no service and leaves the applying path unchanged.
        assertNotNull(preview.getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getName()));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(path.equals(BaseApplication.getApplyingUri()));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
        // An enabled listener is stored as the package name and the service class joined by a
        // slash, so this marks the app's listener as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.solvivel.callflashlight.service.MyNotificationListenerService");
        button.performClick();
        // a theme with sound asks for the ringtone, then the one-time tip applies it
        assertEquals(View.VISIBLE, preview.findViewById(R.id.voice_choose_layout).getVisibility());
        preview.findViewById(R.id.voice_choose_video).performClick();
        assertTrue(PrefUtils.getBoolean("use_video_voice"));
        // card_main on the most recent dialog is the tip, and clicking it is the step that
        // completes the apply.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_main).performClick();

        assertEquals(path, BaseApplication.getApplyingUri());
        assertEquals(path, PrefUtils.getString("applyingUriPath"));
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the check instead of passing by default.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallSuspensionService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("enableApply", false));
        assertFalse(service.getBooleanExtra("enableFlash", true));
        assertTrue(service.getBooleanExtra("enableResult", false));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void lockedThemeStaysLockedWithoutFillAndUnlocksOnRewardedAd() {
        CLThemePreviewActivity preview = openFromList(0);
        View unlock = preview.findViewById(R.id.button_theme_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());

        unlock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ad).performClick();
        ShadowLooper.idleMainLooper();
        // Without fill the rewarded load fails, so the theme stays locked and the spinner added as
        // the content view's last child is hidden again.
        assertEquals(View.VISIBLE, unlock.getVisibility());
        ViewGroup content = preview.findViewById(android.R.id.content);
        View spinner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(spinner instanceof ProgressBar);
        assertEquals(View.GONE, spinner.getVisibility());

        // With fillNextLoads(1) called first, the second attempt through the same dialog unlocks
        // the theme and hides the unlock button.
        AdStandIn.fillNextLoads(1);
        unlock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ad).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void tryAnotherThemeOnTheLockedThemeOpensAnother() {
        CLThemePreviewActivity preview = openFromList(0);
        preview.findViewById(R.id.button_theme_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_other).performClick();
        Intent other = shadowOf(preview).getNextStartedActivity();
        // From position 0, tv_other starts a preview of Aurora, the theme the download test opens
        // at position 1.
        assertEquals("Aurora", ((ThemesBean) other.getSerializableExtra("theme")).getItemName());
    }

    @Test
    public void resumingAgainKeepsOneBanner() {
        ActivityController<CLThemePreviewActivity> preview =
                Robolectric.buildActivity(CLThemePreviewActivity.class, openFromList(1).getIntent()).setup();
        preview.pause().resume().pause().resume();
        // After two extra pause and resume cycles, fl_banner must still hold one child, so
        // resuming may not add another banner.
        assertEquals(1, ((ViewGroup) preview.get().findViewById(R.id.fl_banner)).getChildCount());
    }

    @Test
    public void aServerErrorIsNotSavedAsTheThemeVideo() throws Exception {
        // Binding port 0 on loopback lets the system pick a free port, which is read back to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "not found".getBytes();
            // Every path answers 404 with a short body, so a download that ignored the status
            // would save that body as the video.
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ThemesBean theme = new ThemesBean();
            theme.setItemName("Remote");
            theme.setVideoUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/Remote/video.mp4");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLThemePreviewActivity.class)
                    .putExtra("theme", theme).putExtra("position", 4);
            CLThemePreviewActivity preview = Robolectric.buildActivity(CLThemePreviewActivity.class, intent).setup().get();
            TextView button = preview.findViewById(R.id.button_theme_preview);
            button.performClick();
            // A fixed three seconds of polling, with no early exit, gives the download time to
            // fail and post its result before the checks.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(new File(AssetUtils.buildAssetPath(theme.getVideoUrl())).exists());
            assertFalse("Apply It".equals(button.getText().toString()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
