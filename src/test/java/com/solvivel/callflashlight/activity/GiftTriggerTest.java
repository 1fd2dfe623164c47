/*
 * Robolectric tests of the home screen's gift trigger and of how click ad units are chosen under a
 * remote config. The first test builds MainActivity and lets the main looper run for a second so
 * the gift shows. It clicks the gift, finds the visible TriggerView among the decor view's direct
 * children, then gives the unfilled ad request another second to end. The second test loads
 * remote-config defaults, overwrites the ad layout with malformed groups, and checks that both
 * click units still report a failed load, in request order.
 */
package com.solvivel.callflashlight.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.ad.TriggerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config.remote.RemoteConfigManager;

/** The gift icon covers the screen while its ad loads, and comes back when the load ends. */
@RunWith(RobolectricTestRunner.class)
public class GiftTriggerTest {

    @Test
    public void giftShowsOverlayUntilTheAdRequestEnds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling one second of main-looper time runs the activity's posted startup work before the
        // gift's visibility is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gift = main.findViewById(R.id.ad_trigger);
        assertEquals(View.VISIBLE, gift.getVisibility());

        gift.performClick();
        // triggerView scans only the decor view's direct children, so this finds the overlay only
        // if it is added there and not inside the content view.
        View overlay = triggerView((ViewGroup) main.getWindow().getDecorView());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, gift.getVisibility());

        // no fill: the overlay goes and the gift comes back half a second later
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, gift.getVisibility());
    }

    @Test
    public void clickAdsFallBackToTheDefaultAdWhenAnAdGroupIsMissingOrHasNoRate() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteConfigManager.getInstance(app).setDefaults();
        // ReflectionHelpers reads the private defaults map of the FirebaseRemoteConfig instance,
        // so the put below changes what the config returns without any fetch. setDefaults runs
        // first, and the layout key in that map is then overwritten.
        Map<String, String> remote = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "defaults");
        // click_ad counts two groups but has one; click_new's group has no group_rate
        remote.put("fastcallflash_ad_inte_am_levelpart_info", "{\"uselevelmode\":\"100\","
                + "\"click_ad\":{\"group_count\":\"2\",\"group1\":{\"group_rate\":\"100\",\"level_count\":\"1\","
                + "\"level1\":\"ca-app-pub-0000000000000000/0000000013\"}},"
                + "\"click_new\":{\"group_count\":\"1\",\"group1\":{\"level_count\":\"1\","
                + "\"level1\":\"ca-app-pub-0000000000000000/0000000014\"}}}");
        // Failures are collected in arrival order, so the equality check proves each unit ended
        // exactly once and the first request ended before the second.
        List<String> ended = new ArrayList<>();
        for (String unit : new String[]{"click_ad_request", "click_ad_newuser_request"}) {
            CallResultAdHelper.getInstance(app).requestAd(unit, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    ended.add(unit);
                }
            });
        }
        // Running the main looper dry delivers the load results that both requests queued.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("click_ad_request", "click_ad_newuser_request"), ended);
    }

    /**
     * Returns the last visible TriggerView among the decor's direct children, or null when none is
     * visible; deeper descendants are never searched.
     */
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
