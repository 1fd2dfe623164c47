/*
 * Robolectric tests that drive MainActivity's flashlight tab. setUp adds one camera, "0", with a
 * flash to the shadowed CameraManager, then opens the tab. Each test clicks views and advances the
 * paused main looper by fixed amounts, reading the torch state of camera "0" from the shadow. The
 * helpers share the controller and the decor-view root that showTab replaces. The tab's timing is
 * measured in looper time, except for the switch's press filter, which needs real sleeps.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.draletro.ui.FlashLightFragment;
import com.draletro.ui.base.BaseCircleImageView;
import com.draletro.ui.control.NumberScrollAdapter;
import com.solvivel.callflashlight.activity.MainActivity;
import com.solvivel.callflashlight.utils.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtils;

/**
 * Flashlight tab: LightFragment reached through MainActivity's tab button, with one back
 * camera that has a flash in the shadowed CameraManager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightTabTest {
    /**
     * Shadow of the system CameraManager; torch() reads camera "0"'s torch mode from it, so the
     * assertions see what the tab asked the camera for.
     */
    private ShadowCameraManager camera;
    private ActivityController<MainActivity> controller;
    /**
     * Decor view of the current activity; every helper's findViewById searches it, so showTab must
     * refresh it whenever it builds a new activity.
     */
    private View root;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        camera = shadowOf(app.getSystemService(CameraManager.class));
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The flash flag is set on the characteristics before the camera is added, so the tab
        // finds a flash-equipped camera from its first query.
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        camera.addCamera("0", flash);
        showTab();
    }

    /**
     * Builds and resumes a fresh MainActivity and switches to the flashlight tab. It then lets a
     * further 250 ms pass on top of the click's own 250 ms. The SOS-restart test calls it a second
     * time after tearDown.
     */
    private void showTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = controller.get().getWindow().getDecorView();
        click(R.id.rl_image_light);
        idle(250);
    }

    @After
    public void tearDown() {
        // Brings the activity to destroyed; stripTakesTapsAgainAfterTabClosedDuringSos also calls
        // it mid-test to close the tab while SOS runs.
        controller.pause().stop().destroy();
    }

    @Test
    public void switchTurnsTorchOnAndOff() throws Exception {
        // The torch starts off and a single switch click lights it.
        assertFalse(torch());
        click(R.id.control_switcher);
        assertTrue(torch());
        idle(1000);
        assertTrue("strip at 0 keeps the torch steady", torch());
        // The switch drops presses within 200 ms of the last one, by the wall clock.
        Thread.sleep(250);
        // After the real-time wait, this press counts and turns the torch off; the next one turns
        // it back on.
        click(R.id.control_switcher);
        assertFalse(torch());
        Thread.sleep(250);
        click(R.id.control_switcher);
        assertTrue(torch());
        // rl_image_phone is another tab's button.
        click(R.id.rl_image_phone);
        assertFalse("leaving the tab releases the torch", torch());
    }

    @Test
    public void stripSpeedBlinksAtItsInterval() {
        click(R.id.control_switcher);
        // Taps the strip item labelled 3, then allows 1.5 s for the strip to settle and the
        // blinking to start before sampling.
        digit("3").performClick();
        idle(1500);
        // Records when the torch comes on over one second: speed 3 gives a 333 ms period,
        // lit for its first half.
        List<Integer> onAt = new ArrayList<>();
        List<Integer> offAt = new ArrayList<>();
        boolean last = torch();
        // Steps the looper 1 ms at a time and logs each change of state, so edge times are exact
        // to the millisecond.
        for (int ms = 1; ms <= 1000; ms++) {
            idle(1);
            boolean now = torch();
            if (now != last) {
                (now ? onAt : offAt).add(ms);
            }
            last = now;
        }
        assertTrue(onAt.size() >= 2);
        // The first two on-edges are one period apart: 1000 / 3 in whole milliseconds is 333.
        assertEquals(333, onAt.get(1) - onAt.get(0));
        // Sampling may begin mid-flash, so the first off-edge can come before the first on-edge;
        // in that case the second off-edge ends the first full flash. Half of 333, rounded down,
        // is the expected 166.
        int firstOff = offAt.get(0) > onAt.get(0) ? offAt.get(0) : offAt.get(1);
        assertEquals(166, firstOff - onAt.get(0));
    }

    @Test
    public void sosLocksTheStripWhileItRuns() {
        // Strip of speed digits; a layout manager that refuses horizontal scrolling is how the SOS
        // lock is observed.
        RecyclerView strip = root.findViewById(R.id.control_scroll);
        root.findViewById(R.id.light_sos).performClick();
        assertTrue(torch());
        assertFalse(strip.getLayoutManager().canScrollHorizontally());
        // A digit tap is ignored: SOS goes on (dot, gap, dot ...) instead of a 333 ms blink.
        digit("3").performClick();
        idle(200);
        assertFalse(torch());
        idle(200);
        assertTrue(torch());
        // Centre position 4 shows the strip did not move to the tapped digit. Compare 7 in the
        // next test, where a tap on 3 is taken.
        assertEquals(4, ((NumberScrollAdapter) strip.getAdapter()).getCenterPosition());

        // A second SOS click stops it: the torch goes off, the strip scrolls again, and a further
        // second passes with no flash.
        click(R.id.light_sos);
        assertFalse(torch());
        assertTrue(strip.getLayoutManager().canScrollHorizontally());
        idle(1000);
        assertFalse(torch());
    }

    @Test
    public void stripTakesTapsAgainAfterTabClosedDuringSos() {
        // Starts SOS, destroys the activity while it runs and opens a new one; the new tab's strip
        // must still scroll to a tapped digit.
        root.findViewById(R.id.light_sos).performClick();
        tearDown();
        showTab();
        RecyclerView strip = root.findViewById(R.id.control_scroll);
        digit("3").performClick();
        idle(1500);
        // Centre 7 is where a taken tap on 3 leaves the strip.
        assertEquals(7, ((NumberScrollAdapter) strip.getAdapter()).getCenterPosition());
    }

    @Test
    public void recreatedActivityHoldsOnePanel() {
        // Recreation rebuilds the fragments from saved state. Counting FlashLightFragment children
        // across every tab's child manager would reveal a second panel added beside the restored
        // one.
        controller.recreate();
        idle(250);
        int panels = 0;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                panels += child instanceof FlashLightFragment ? 1 : 0;
            }
        }
        assertEquals(1, panels);
    }

    @Test
    public void pickedSkinBecomesPanelBackgroundAndIsRemembered() throws Exception {
        View panel = root.findViewById(R.id.control_panel);
        // Waits for the first bitmap background; its centre pixel must lie within 40 per channel
        // of the given RGB.
        Drawable start = awaitBackground(panel, null);
        assertColour("default skin", Color.rgb(0x3A, 0x3F, 0x4B), centre(start), 40);

        click(R.id.control_skin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView skins = dialog.findViewById(R.id.recycler_view);
        assertEquals(3, skins.getAdapter().getItemCount());
        // Taps the second of the three skins.
        skins.getLayoutManager().findViewByPosition(1).performClick();

        // Passing the first background as other makes the wait hold out for a new one, so the
        // check cannot pass on the old drawable.
        Drawable picked = awaitBackground(panel, start);
        assertColour("blue skin", Color.rgb(0x1E, 0x50, 0xC8), centre(picked), 40);
        // The pick is stored twice: as index 1 under "usedSkin", and as a string under "skin" in
        // the call_flash_config preferences.
        assertEquals(1, PrefsUtils.getInt(RuntimeEnvironment.getApplication(), "usedSkin", -1));
        assertNotNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences("call_flash_config", 0).getString("skin", null));
    }

    @Test
    public void skinRowKeepsItsGapsAfterARestartAndTakesOneTapPerLayout() {
        click(R.id.control_skin);
        RecyclerView skins = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // the app goes to the background and comes back with the picker still open
        controller.pause().stop().restart().start().resume();
        idle(250);
        // After a background-and-return with the picker open, the gap between the first two items
        // must still be exactly 10 dp; any other gap means the item spacing changed across the
        // restart.
        View first = skins.getLayoutManager().findViewByPosition(0);
        View second = skins.getLayoutManager().findViewByPosition(1);
        View third = skins.getLayoutManager().findViewByPosition(2);
        assertEquals(ScreenUtils.dpToPx(first.getContext(), 10), second.getLeft() - first.getRight());

        // a second tap that comes before the row is laid out again is not taken
        second.performClick();
        // The third click comes before any idle, so the row has not been laid out again and only
        // the first pick, index 1, is stored.
        third.performClick();
        idle(250);
        assertEquals(1, PrefsUtils.getInt(RuntimeEnvironment.getApplication(), "usedSkin", -1));
    }

    @Test
    public void bannerIsAddedOnceWhileTheTabIsResumedAgain() {
        // Two pause/resume cycles; the banner container must end with a single child.
        controller.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.fl_banner)).getChildCount());
    }

    @Test
    public void roundImageViewInflatesWithItsAttributes() throws Exception {
        // Builds attributes holding only a content description. LayoutInflater.createView uses the
        // (Context, AttributeSet) constructor, so the check shows that constructor passes attrs on
        // to the view.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "skin").build();
        View view = LayoutInflater.from(controller.get())
                .createView(BaseCircleImageView.class.getName(), null, attrs);
        assertEquals("skin", view.getContentDescription());
    }

    private static void assertColour(String what, int expected, int actual, int tolerance) {
        // Each channel must differ by less than tolerance; the actual colour in hex goes into the
        // failure message.
        assertTrue(what + ": " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < tolerance
                        && Math.abs(Color.green(expected) - Color.green(actual)) < tolerance
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < tolerance);
    }

    private static int centre(Drawable drawable) {
        // Only BitmapDrawable is handled; awaitBackground returns nothing else.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Glide decodes on its own threads and delivers on the main looper. */
    private static Drawable awaitBackground(View view, Drawable other) throws InterruptedException {
        // Up to 100 rounds of a 50 ms real sleep plus 10 ms of looper time, about 5 s in all. The
        // sleep lets the decode threads work, and the idle delivers their result.
        for (int i = 0; i < 100; i++) {
            Drawable background = view.getBackground();
            // other is compared by identity, so a new drawable counts even if it is equal to the
            // old one.
            if (background instanceof BitmapDrawable && background != other) {
                return background;
            }
            Thread.sleep(50);
            idle(10);
        }
        throw new AssertionError("background not loaded");
    }

    /** The strip item that shows the label; its click is the user's tap on that speed. */
    private View digit(String label) {
        RecyclerView strip = root.findViewById(R.id.control_scroll);
        // Only the children currently attached are searched, so the digit must be on screen.
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView text = strip.getChildAt(i).findViewById(R.id.text);
            if (label.contentEquals(text.getText())) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no digit " + label + " on the strip");
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Every click is followed by 250 ms of looper time, so posted work and short animations
        // finish before the assertions.
        idle(250);
    }

    private boolean torch() {
        return camera.getTorchMode("0");
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, running every task due within ms. The wall
        // clock does not move, which is why the switch test also sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
