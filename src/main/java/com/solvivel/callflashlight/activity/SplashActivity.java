/*
 * Runs the launch screen: it initialises Mobile Ads, handles first-launch preferences and
 * analytics, and hands off to a splash ad that leads on to MainActivity. It also underlines an
 * agreement link that opens the privacy policy.
 */
package com.solvivel.callflashlight.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.ad.SplashAdManager;
import com.solvivel.callflashlight.utils.FirstOpenUtil;
import com.solvivel.callflashlight.utils.PrefUtils;

import app.theme.mvp.WeakRefHolder;

public class SplashActivity extends BaseActivity<SplashActivity, WeakRefHolder> {

    private TextView cardButton;
    private FirebaseAnalytics analytics;

    @Override
    protected int getLayoutId() {
        return R.layout.launcher_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Runs only on the first launch: it logs first_start, sets the enable preference to false
        // and clears firstStart so this block is skipped afterwards.
        if (PrefUtils.getBoolean("firstStart", true)) {
            analytics.logEvent("first_start", null);
            PrefUtils.putBoolean("enable", false);
            PrefUtils.putBoolean("firstStart", false);
        }

        // The splash ad manager gets MainActivity as the screen to open after the ad.
        SplashAdManager.getInstance().showSplashAd(SplashActivity.this, MainActivity.class);
        FirstOpenUtil.recordFirstOpen();

    }

    @Override
    protected void initViews() {
        cardButton = findViewById(R.id.card_btn);
        TextView agreement = findViewById(R.id.agreement);

        // Underlines the agreement text and turns on anti-aliasing so it reads as a link.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        agreement.getPaint().setAntiAlias(true);//抗锯齿
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Tapping the agreement opens PrivacyPolicyActivity on top of the splash screen.
        findViewById(R.id.agreement).setOnClickListener(v -> {
            Intent policyIntent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
            startActivity(policyIntent);
        });
        // initData's first-start logging uses this field, so it must be set before initData runs.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public WeakRefHolder getPresenter() {
        return new WeakRefHolder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mobile Ads is initialised after the base onCreate has set up the screen.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, shows the splash ad if it has loaded by then, again leading to
        // MainActivity.
        SplashAdManager.getInstance().showAdIfReady(SplashActivity.this, MainActivity.class);

    }
}
