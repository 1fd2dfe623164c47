package com.solvivel.callflashlight.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.ad.TriggerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 2: the gift icon covers the screen while its ad loads, and comes back when the load ends. */
@RunWith(RobolectricTestRunner.class)
public class GiftTriggerTest {

    @Test
    public void giftShowsOverlayUntilTheAdRequestEnds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gift = main.findViewById(R.id.ad_trigger);
        assertEquals(View.VISIBLE, gift.getVisibility());

        gift.performClick();
        View overlay = triggerView((ViewGroup) main.getWindow().getDecorView());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, gift.getVisibility());

        // no fill: the overlay goes and the gift comes back half a second later
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, gift.getVisibility());
    }

    private static View triggerView(ViewGroup decor) {
        View found = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TriggerView && decor.getChildAt(i).getVisibility() == View.VISIBLE) {
                found = decor.getChildAt(i);
            }
        }
        return found;
    }
}
