/*
 * Follows the real launch path. The single MAIN/LAUNCHER activity is resolved from the manifest
 * and built, and its agreement link must open PrivacyPolicyActivity on an https page. After one
 * second of looper time the launcher must hand over to MainActivity, whose pager sits on the home
 * fragment with only the phone tab icon selected. A second test backs out of SplashActivity right
 * after create and checks that, once all its timers have run, the splash has finished without
 * starting anything.
 */
package com.solvivel.callflashlight.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.color.phone.callflash.callerscreen.ledlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.fragments.HomeFragment;
import app.ui.adapter.FragmentListAdapter;

/** The launcher activity leads to MainActivity on its home tab; its agreement link opens the policy. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainActivityOnHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        // Exactly one launcher is required first, so the activity chosen here is unambiguous.
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        // The class comes from the resolved name, so the test follows whatever the manifest
        // declares rather than a fixed class.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        splash.findViewById(R.id.agreement).performClick();
        // Starts are recorded on the application's shadow, so the policy intent is popped there.
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The popped intent builds the policy screen, so it sees the same extras the splash sent.
        PrivacyPolicyActivity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView web = policyScreen.findViewById(R.id.webview);
        // Only the scheme of the loaded address is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        // iv_finish must close the policy screen.
        policyScreen.findViewById(R.id.iv_finish).performClick();
        assertTrue(policyScreen.isFinishing());

        // the splash ad finds no fill, so the splash moves on by itself
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time already ends the splash, well short of the splash time the
        // second test waits out.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the intent the splash sent; the extra second lets posted
        // work such as fragment setup run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // The adapter's first item must be the HomeFragment that is on screen, resumed and with
        // its view shown.
        Fragment home = ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isResumed() && home.getView().isShown());
        // Tab icons mark the current tab through their selected state, so exactly one of the three
        // is selected.
        assertTrue(main.findViewById(R.id.image_phone).isSelected());
        assertFalse(main.findViewById(R.id.image_light).isSelected());
        assertFalse(main.findViewById(R.id.image_setting).isSelected());
    }

    @Test
    public void backingOutOfTheSplashBeforeItsAdEndsOpensNothingLater() {
        Application app = RuntimeEnvironment.getApplication();
        // Only create runs, so the splash is never resumed before the back press.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.onBackPressed();
        // the ad finds no fill, then the splash time runs out (splash_timelong, or 30 s without it)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Waiting 31 seconds is past both the no-fill result and the 30-second fallback.
        assertTrue(splash.isFinishing());
        // A null next intent shows that the back press cancelled the hand-over to MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
