/*
 * Drives MainActivity's bottom tabs and back key through one ordered sequence with Robolectric.
 * Tab clicks move the ViewPager and set the tab icons' selected flags. pressBack sends a full
 * down-and-up back pair and idles the looper, so each call counts as one press. The steps must
 * stay in this order: back from another tab only returns to page 0, the next back on page 0 shows
 * the exit hint, and only a second back after that finishes the activity.
 */
package com.solvivel.callflashlight.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.color.phone.callflash.callerscreen.ledlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Tab buttons switch pages; back goes to the home tab, then shows the exit hint, then exits. */
@RunWith(RobolectricTestRunner.class)
public class MainBackKeyTest {

    @Test
    public void tabsThenBackHomeThenHintThenExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = main.findViewById(R.id.viewPager);
        View finish = main.findViewById(R.id.iv_finish);

        main.findViewById(R.id.rl_image_setting).performClick();
        // Idling after the click lets any posted page change settle before the pager index is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.image_setting).isSelected());
        assertFalse(main.findViewById(R.id.image_phone).isSelected());
        // The finish arrow shows on pages other than home and hides again once back returns to
        // page 0.
        assertEquals(View.VISIBLE, finish.getVisibility());

        pressBack(main);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.image_phone).isSelected());
        assertEquals(View.GONE, finish.getVisibility());

        main.findViewById(R.id.rl_image_light).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.image_light).isSelected());
        // a key other than back leaves the page as it is
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The finish arrow works like back and returns to page 0, but it does not arm the exit,
        // because the next back still only shows the hint.
        finish.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        pressBack(main);
        // The Snackbar text is searched from the decor view, so it is found wherever the Snackbar
        // attached.
        TextView hint = main.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(main.getString(R.string.exit_hint), hint.getText().toString());
        assertTrue(hint.isShown());
        assertFalse(main.isFinishing());

        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends both ACTION_DOWN and ACTION_UP so the back handling sees a complete press, then idles
     * so its posted work finishes before the caller asserts.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }
}
