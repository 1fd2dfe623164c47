/*
 * Hosts the app's main screen: a three-page ViewPager with a bottom tab bar, plus an ad request
 * loop, two ways of showing a rate dialog, a Remote Config fetch and a range of analytics events.
 * initViews binds the views, and initData then builds the pager and the skin watcher on top of
 * them, so initViews must run first. Theme click and apply counts are held in static fields that
 * other code can increase. They are reported and reset either when the home key is pressed or in
 * onDestroy, together with FlashLightFragment.flashLightPath. An enter-time counter in RatePrefs
 * is raised once per launch, either by checkRateDialog or by finish, and its parity decides when
 * the rate dialog appears.
 */
package com.solvivel.callflashlight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.draletro.ui.FlashLightFragment;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.ad.TriggerView;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.DateUtils;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.Rotate3dAnimation;
import com.solvivel.callflashlight.utils.ScreenUtils;
import com.solvivel.callflashlight.utils.ShareUtils;
import com.solvivel.callflashlight.utils.SharedPrefs;
import com.solvivel.callflashlight.utils.SnackbarUtils;

import app.common.skin.SkinManager;
import app.util.ClickPathRecorder;
import app.util.StatsLogger;
import app.theme.analytics.EventTracker;
import app.fragments.HomeFragment;
import app.fragments.LightFragment;
import app.fragments.SettingFragment;
import app.ui.adapter.FragmentListAdapter;
import app.theme.mvp.MainPresenter;
import app.theme.mvp.ThemeListCallback;
import app.theme.mvp.ThemeRepository;
import app.tordalin.FeedbackSession;
import app.tordalin.RatePrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class is typed with this activity and MainPresenter, and getPresenter supplies the
 * presenter. The ThemeListCallback method onThemesLoaded does nothing here.
 */
public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements View.OnClickListener, ThemeListCallback {
    /**
     * These counts are static, so they hold across instances until onHomeKeyPressed or onDestroy
     * reports them and resets them to 0.
     */
    public static int themeClickTimes = 0;
    public static int themeApplyTimes = 0;

    /**
     * The three tab images use their selected state to mark the current page. finishImage is
     * visible only away from page 0, where it acts as a return-to-home button.
     */
    private ImageView phoneImage, lightImage, settingImage, finishImage;
    /**
     * These layouts, not the images inside them, receive the tab clicks.
     */
    private RelativeLayout phoneLayout, lightLayout, settingLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    private SkinManager skinManager = null;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Passed to fetch as the cache expiry in seconds: 60 * 60 = 3600, so a fetch within an hour of
     * the last one may be served from the cache.
     */
    private long cacheExpirySeconds = 60 * 60;
    /**
     * Held per activity instance, so the back key offers the rate dialog at most once for each
     * instance.
     */
    boolean ratePromptShown = false;
    private com.rate.main.viewscode.RateDialog rateDialog;
    /**
     * Stays true while the exit snackbar is showing, so a second back press in that window falls
     * through to super and leaves the screen. It is cleared when the snackbar is dismissed and in
     * onStop.
     */
    private boolean exitHintShown = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: initViewPager needs the views bound in initViews, and initThemeListener
        // sets skinManager, which onDestroy stops.
        refreshLaunchCount();
        initViewPager();
        initThemeListener();
        recordAppClick();
    }

    /**
     * Runs on every onResume, so each resume may request an ad again and also builds a new
     * TriggerView. The request is made only when FirebaseConfigUtil.isAdAllowed accepts the three
     * given config keys.
     */
    private void initAd() {
        if (FirebaseConfigUtil.isAdAllowed(this, "click_ad_first_time", "click_ad_time", "click_ad_rate")) {
            // New users get a separate ad location; the same choice is made again after each
            // close.
            String adLocation = FirebaseConfigUtil.shouldShowClickAdForNewUser() ? "click_ad_newuser_request" : "click_ad_request";
            Log.d("adLocation", "MainActivity initAd: adLocation:" + adLocation);
            CallResultAdHelper.getInstance(this).requestAd(adLocation, new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    String nextLocation = FirebaseConfigUtil.shouldShowClickAdForNewUser()
                            ? "click_ad_newuser_request" : "click_ad_request";
                    // Passes this same listener again, so every close chains the next request. The
                    // chain lasts until onDestroy clears the listeners for both locations.
                    CallResultAdHelper.getInstance(MainActivity.this).requestAd(nextLocation, this);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }

        ImageView adTrigger = findViewById(R.id.ad_trigger);
        // The trigger image spins with a 3D rotation, whether or not an ad was allowed above.
        adTrigger.setAnimation(new Rotate3dAnimation());
        new TriggerView(this, "trigger_ad", adTrigger);
    }

    /**
     * enterCount is read before the increment below, so the odd test uses the value from before
     * this launch. Past five uses this increment counts the launch and finish() adds nothing, so
     * the dialog shows on every other launch: 3 shows it and becomes 4, and the next launch skips.
     */
    private void checkRateDialog() {
        int enterCount = RatePrefs.getEnterTime(getApplicationContext());
        boolean canUse = RatePrefs.canUseCallFlash(getApplicationContext());
        int launchTimes = RatePrefs.getUseTime(getApplicationContext());

        if (launchTimes > 5) {
            RatePrefs.incrementEnterTime(getApplicationContext());
        }
        if (launchTimes > 5 && canUse && enterCount % 2 == 1) {
            if (rateDialog == null) {
                initRateDialog();
            }
            // DialogFragment.show commits its transaction asynchronously, so pending transactions
            // are flushed first. This lets isAdded see a show that was already requested, and
            // stops the dialog from being added twice.
            getSupportFragmentManager().executePendingTransactions();
            if (!rateDialog.isAdded() && !isFinishing()) {
                rateDialog.show(getSupportFragmentManager(), com.rate.main.viewscode.RateDialog.class.getName());
            }
        }
    }

    private void initThemeListener() {
        skinManager = new SkinManager(this);
        // Of the skin callbacks, only onHomeKeyPressed does any work.
        skinManager.setLoadCallback(new SkinManager.SkinLoadCallback() {
            @Override
            public void onWatchStart() {
            }

            @Override
            public void onWatchStop() {
            }

            @Override
            public void onHomeKeyPressed() {
                // Each count is logged and then set to 0, so a later home press or onDestroy
                // reports only what happened after this point.
                Map<String, String> params = new HashMap<>();
                params.put("themeClickTimes", String.valueOf(themeClickTimes));
                StatsLogger.logEventWithValue(MainActivity.this.getApplicationContext(),
                        "theme_click_apply", params, 3);
                themeClickTimes = 0;

                Map<String, String> applyParams = new HashMap<>();
                applyParams.put("themeApplyTimes", String.valueOf(themeApplyTimes));
                StatsLogger.logEventWithValue(MainActivity.this.getApplicationContext(),
                        "theme_click_apply", applyParams, 3);
                themeApplyTimes = 0;

                HashMap<String, String> pathParams = new HashMap<>();
                // The path is reset to "open" at the end of each report. Appending "-exit" gives
                // exactly "open-exit" only if nothing was added to it since that reset, which is
                // what open_exit records. If any step was appended, the equality fails.
                FlashLightFragment.flashLightPath += "-exit";
                pathParams.put("ColorCallFlashPath", FlashLightFragment.flashLightPath);
                StatsLogger.logEventWithValue(MainActivity.this.getApplicationContext(),
                        "ColorCallFlashPath", pathParams, 8);
                if (FlashLightFragment.flashLightPath.equals("open-exit")) {
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("open_exit", null);
                }
                // Resets the shared path so the next session starts from "open".
                FlashLightFragment.flashLightPath = "open";
            }
        });
        // Watching starts here and is stopped in onDestroy.
        skinManager.start();
    }

    private void refreshLaunchCount() {
        // The returned enter count is not used here.
        RatePrefs.getEnterTime(getApplicationContext());
    }

    /**
     * Built lazily by checkRateDialog or showRateDialog, and reused after that. Each button
     * dismisses the dialog only while the activity is not finishing.
     */
    private void initRateDialog() {
        rateDialog = new com.rate.main.viewscode.RateDialog();
        rateDialog.setRateListener(new com.rate.main.viewscode.RateDialog.OnRateListener() {
            @Override
            public void onLaterClick() {
                if (!isFinishing()) {
                    // "Later" only records the should_interval flag. It does not write isfeedback,
                    // so the back-key prompt in onKeyDown can still appear.
                    SharedPrefs.putValue(MainActivity.this, "rate_pref", "should_interval", "true");
                    rateDialog.dismiss();
                }
            }

            @Override
            public void onRateClick() {
                if (!isFinishing()) {
                    rateDialog.dismiss();
                }
                // Writing isfeedback stops the back-key prompt, because onKeyDown asks only while
                // that value is null. The preference writes and the store launch happen even when
                // the activity is finishing.
                SharedPrefs.putValue(MainActivity.this, "rate_dialog", "isfeedback", "true");
                RatePrefs.setCanUse(getApplicationContext(), false);
                ShareUtils.rateApp(MainActivity.this, getPackageName(), "");
            }

            @Override
            public void onFeedbackClick() {
                if (!isFinishing()) {
                    rateDialog.dismiss();
                }
                // Feedback sets the same isfeedback flag but, unlike rating, leaves
                // RatePrefs.setCanUse untouched.
                SharedPrefs.putValue(MainActivity.this, "rate_dialog", "isfeedback", "true");
                ShareUtils.sendFeedbackEmail(MainActivity.this, new String[]{FeedbackSession.supportEmail},
                        "color phone feedback");
            }
        });
    }

    /**
     * The order in which fragments are added fixes the page indices used everywhere: 0 home, 1
     * light, 2 settings. onPageSelected, onClick and onKeyDown all depend on these numbers.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        LightFragment lightFragment = new LightFragment();
        SettingFragment settingFragment = new SettingFragment();
        fragments.add(homeFragment);
        fragments.add(lightFragment);
        fragments.add(settingFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // Every page change writes updateClickSlide(false) and moves the selected state to
                // the matching tab. The finish image is hidden only on page 0.
                switch (position) {
                    case 0:
                        CallResultAdHelper.getInstance(MainActivity.this).updateClickSlide(MainActivity.this, false);
                        phoneImage.setSelected(true);
                        finishImage.setVisibility(View.GONE);
                        lightImage.setSelected(false);
                        settingImage.setSelected(false);
                        settingImage.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        CallResultAdHelper.getInstance(MainActivity.this).updateClickSlide(MainActivity.this, false);
                        phoneImage.setSelected(false);
                        finishImage.setVisibility(View.VISIBLE);
                        lightImage.setSelected(true);
                        settingImage.setSelected(false);
                        settingImage.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        CallResultAdHelper.getInstance(MainActivity.this).updateClickSlide(MainActivity.this, false);
                        phoneImage.setSelected(false);
                        finishImage.setVisibility(View.VISIBLE);
                        lightImage.setSelected(false);
                        settingImage.setSelected(true);
                        settingImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Records that the app was opened today. When a call was flagged for the same day, it logs
     * call_and_click_app once and clears inCall, so a later open does not log it again for that
     * call.
     */
    private void recordAppClick() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyy-MM-dd");
        String today = format.format(new Date(System.currentTimeMillis()));
        PrefUtils.putBoolean("clickApp", true);
        PrefUtils.putString("clickAppTime", today);
        boolean inCall = PrefUtils.getBoolean("inCall", false);
        String lastCallDate = PrefUtils.getString("inCallTime");
        // All three conditions must hold. An empty inCallTime skips the check, and so does a call
        // stored on a different day.
        if (!TextUtils.isEmpty(lastCallDate) && DateUtils.isSameDay(today, lastCallDate) && inCall) {
            FirebaseAnalytics.getInstance(this).logEvent("call_and_click_app", null);
            PrefUtils.putBoolean("inCall", false);
        }
    }

    /**
     * Unlike checkRateDialog, this touches no launch counters; it is used from the back key.
     */
    private void showRateDialog() {
        if (rateDialog == null) {
            initRateDialog();
        }
        getSupportFragmentManager().executePendingTransactions();
        if (rateDialog != null && !rateDialog.isAdded() && !isFinishing()) {
            rateDialog.show(getSupportFragmentManager(), com.rate.main.viewscode.RateDialog.class.getName());
        }
    }

    @Override
    protected void initViews() {
        // Logged each time views are built, including on recreation.
        FirebaseAnalytics.getInstance(this).logEvent("launch_splash_main_suss", null);

        phoneImage = findViewById(R.id.image_phone);
        viewPager = findViewById(R.id.viewPager);
        lightImage = findViewById(R.id.image_light);
        settingImage = findViewById(R.id.image_setting);
        finishImage = findViewById(R.id.iv_finish);
        // Hidden at start because page 0 is selected first; onPageSelected controls it from then
        // on.
        finishImage.setVisibility(View.GONE);
        finishImage.setOnClickListener(this);

        phoneLayout = findViewById(R.id.rl_image_phone);
        phoneLayout.setOnClickListener(this);
        lightLayout = findViewById(R.id.rl_image_light);
        lightLayout.setOnClickListener(this);
        settingLayout = findViewById(R.id.rl_image_setting);
        settingLayout.setOnClickListener(this);
        phoneImage.setSelected(true);

        // Passes the intent extra to HomeFragment through a static field; it is null when the
        // extra is absent.
        HomeFragment.pendingUrl = getIntent().getStringExtra("json_list");

        remoteConfig = FirebaseConfigUtil.getRemoteConfig();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder =
                new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setDeveloperModeEnabled(false);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);
        // The XML defaults give config reads a value before the fetch below finishes, or when it
        // fails.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Because the listener is registered with this activity, the Task API drops it when the
        // activity stops, so a late result does not reach a stopped screen.
        remoteConfig.fetch(cacheExpirySeconds)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                        // The fetched values are activated only when the fetch succeeded.
                        // onRemoteConfigFetched runs in both cases.
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }
                        onRemoteConfigFetched();
                    }
                });

        HashMap<String, String> openParams = new HashMap<>();
        openParams.put("open_position", "click_app");
        StatsLogger.logEventWithValue(this, "open_position", openParams, 2);
        FirebaseAnalytics.getInstance(this).logEvent("click_app_activation", null);

        // The new or old event is chosen by first use, and click-path recording is paused only for
        // first-use users.
        if (CallResultAdHelper.getInstance(this).isFirstUse(this)) {
            FirebaseAnalytics.getInstance(this).logEvent("Inapp_new", null);
            ClickPathRecorder.setPaused(true);
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("Inapp_old", null);
            ClickPathRecorder.setPaused(false);
        }

        // Runs last, after views are bound, because the dialog is shown through this activity's
        // fragment manager.
        checkRateDialog();
    }

    private void onRemoteConfigFetched() {
    }

    /**
     * finish runs only when the activity closes itself, for example through the back key in
     * super.onKeyDown. A process killed by the system does not pass through here, so such launches
     * under six uses are not counted.
     */
    @Override
    public void finish() {
        // Past five uses checkRateDialog has already counted this launch.
        if (RatePrefs.getUseTime(getApplicationContext()) <= 5) {
            RatePrefs.incrementEnterTime(getApplicationContext());
        }
        super.finish();
    }

    @Override
    public MainPresenter getPresenter() {
        // A new presenter and repository are built on every call.
        return new MainPresenter(new ThemeRepository());
    }

    @Override
    public void onThemesLoaded(List themes) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        // Each tab records its click path every time, but it moves the page and logs
        // functional_click only when the page actually changes. Example: tapping settings while on
        // page 2 records home_setting and nothing else.
        switch (v.getId()) {
            case R.id.rl_image_phone:
                ClickPathRecorder.recordClick(this, "home_phone", false);
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.rl_image_light:
                ClickPathRecorder.recordClick(this, "home_light", false);
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                    Map<String, String> lightParams = new HashMap<>();
                    lightParams.put("functional_click_rate", "flashLight");
                    StatsLogger.logEventWithValue(this, "functional_click", lightParams, 2);
                }
                break;
            case R.id.rl_image_setting:
                ClickPathRecorder.recordClick(this, "home_setting", false);
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2);
                    Map<String, String> settingsParams = new HashMap<>();
                    settingsParams.put("functional_click_rate", "setting");
                    StatsLogger.logEventWithValue(this, "functional_click", settingsParams, 2);
                }
                break;
            case R.id.iv_finish:
                // Returns to home from either non-home page; on page 0 it does nothing.
                if (viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A session with no theme clicks is tracked as "default" with "-1".
        if (themeClickTimes <= 0) {
            EventTracker.track(this, "theme_click", "default", "-1");
        }
        // skinManager is set only in initThemeListener; this requires initData to have run.
        skinManager.stop();
        Map<String, String> clickParams = new HashMap<>();
        clickParams.put("themeClickTimes", String.valueOf(themeClickTimes));
        StatsLogger.logEventWithValue(getApplicationContext(), "theme_click_apply", clickParams, 3);
        // The count becomes part of the event name, so two clicks log call_flash_theme_click_2.
        FirebaseAnalytics.getInstance(this).logEvent("call_flash_theme_click_" + themeClickTimes, null);
        themeClickTimes = 0;

        Map<String, String> applyParams = new HashMap<>();
        applyParams.put("themeApplyTimes", String.valueOf(themeApplyTimes));
        StatsLogger.logEventWithValue(getApplicationContext(), "theme_click_apply", applyParams, 3);
        themeApplyTimes = 0;

        HashMap<String, String> pathParams = new HashMap<>();
        FlashLightFragment.flashLightPath += "-exit";
        pathParams.put("ColorCallFlashPath", FlashLightFragment.flashLightPath);
        StatsLogger.logEventWithValue(getApplicationContext(), "ColorCallFlashPath", pathParams, 8);
        if (FlashLightFragment.flashLightPath.equals("open-exit")) {
            FirebaseAnalytics.getInstance(this).logEvent("open_exit", null);
        }
        FlashLightFragment.flashLightPath = "open";
        // When the stored slide value is 0, the exit is logged as open_exit_null and split into
        // new and old users. updateClickSlide(true) is then written; onPageSelected writes false
        // on every page change.
        if (CallResultAdHelper.getInstance(this).getUseClickSlide(this) == 0) {
            FirebaseAnalytics.getInstance(this).logEvent("open_exit_null", null);
            if (CallResultAdHelper.getInstance(this).isFirstUse(this)) {
                FirebaseAnalytics.getInstance(this).logEvent("open_exit_null_new", null);
            } else {
                FirebaseAnalytics.getInstance(this).logEvent("open_exit_null_old", null);
            }
            CallResultAdHelper.getInstance(this).updateClickSlide(this, true);
        }
        // Clears both locations, because the chained listener in initAd may be registered under
        // either of them and refers to this activity.
        CallResultAdHelper.getInstance(this).clearAdListener("click_ad_newuser_request", null);
        CallResultAdHelper.getInstance(this).clearAdListener("click_ad_request", null);
        // Called last, after the reports that still use this activity as their context.
        super.onDestroy();
    }

    /**
     * The back key is handled in order: a one-time rate prompt, then a return to page 0, then a
     * two-press exit. Example: on page 1 back goes to page 0. On page 0 the first press shows the
     * hint, and a second press before the hint is dismissed exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The prompt is offered only once per instance, only before any rate or feedback choice,
        // and only while a theme is being applied.
        if (!ratePromptShown && SharedPrefs.getValue(this, "rate_dialog", "isfeedback") == null) {
            String applyingUri = BaseApplication.getApplyingUri();
            // A null URI and the value "no" both mean no theme is being applied.
            if (applyingUri != null && !applyingUri.equals("no")) {
                // If the config check declines, the key falls through to the page and exit
                // handling below.
                if (FirebaseConfigUtil.shouldAskRate(this, "rate_user", "rate_rate", "rate_again_times")) {
                    showRateDialog();
                    ratePromptShown = true;
                    return true;
                }
            }
        }
        if (viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }

        if (!exitHintShown) {
            SnackbarUtils.showSnackbar(viewPager,
                    getResources().getString(R.string.exit_hint),
                    Snackbar.LENGTH_SHORT,
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            exitHintShown = false;
                        }
                    });
            // Set after the snackbar is shown; its onDismissed callback clears it again once the
            // hint disappears.
            exitHintShown = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive window flags are set again on every resume, but only on devices with a
        // navigation bar.
        if (ScreenUtils.hasNavigationBar(this)) {
            ScreenUtils.setImmersiveWindowFlags(getWindow());
        }
        // The in-app review flow starts only when rate_gp parses to exactly 1 and a theme has been
        // applied. A missing or empty value leaves rateValue at 0.
        int rateValue = 0;
        boolean applied = PrefUtils.getBoolean("apply", false);
        try {
            String rateConfig = FirebaseConfigUtil.getConfigString("rate_gp");
            if (!TextUtils.isEmpty(rateConfig)) {
                rateValue = Integer.parseInt(rateConfig);
            }
        } catch (Exception e) {
            // an unreadable value leaves the review prompt off
        }
        if (applied && rateValue == 1) {
            com.google.android.play.core.review.ReviewManager reviewManager =
                    com.google.android.play.core.review.ReviewManagerFactory.create(this);
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                // launchReviewFlow waits for the request task and runs only when it succeeded.
                if (task.isSuccessful()) {
                    // The launch result is ignored, and the Play review API does not report
                    // whether a review was left.
                    reviewManager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(result -> {});
                }
            });
        }
        // Ads are requested after the review check on each resume; see initAd.
        initAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels a pending second press, so after returning, the first back
        // press shows the hint again.
        exitHintShown = false;
    }
}
