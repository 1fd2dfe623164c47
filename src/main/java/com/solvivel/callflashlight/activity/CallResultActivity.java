/*
 * Builds the screen shown after a call ends. It reads the call details from the launching intent
 * into fields, fills the bound views with the caller's name or number, photo, a status line with
 * time and duration, and a swipeable pager of themes. Tapping a theme or the try button goes
 * through the loading view to a theme preview. The more button, or swiping to the last page, goes
 * through the loading view to the main screen. Two ad slots are requested at setup and shown on
 * the way out. The static `currentPage` and `pageCount` are shared between the pager listener and
 * the click handler.
 */
package com.solvivel.callflashlight.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.ad.LoadingView;
import com.solvivel.callflashlight.ad.ResultAnalytics;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.HeadImageUtil;
import com.solvivel.callflashlight.utils.ScreenUtils;
import com.solvivel.callflashlight.utils.ThemesBean;

import app.util.ClickPathRecorder;
import app.util.StatsLogger;
import app.ui.adapter.ThemePagerAdapter;
import app.theme.mvp.ThemeRepository;
import app.theme.mvp.WeakRefHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CallResultActivity extends BaseActivity<CallResultActivity, WeakRefHolder> implements View.OnClickListener, ThemeRepository.ThemeListListener {

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.recall)
    ImageView recall;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.tryit)
    ImageView tryit;
    @BindView(R.id.vp_source)
    ViewPager vp_source;

    @BindView(R.id.vp_parent)
    FrameLayout vp_parent;


    private boolean isAcceptCall;
    private boolean isFromRinging;
    private long firstCallTime;
    private long answerCallTime;
    private long endCallTime;
    private Bitmap phonePhoto;
    private String phoneNumber;
    private String phoneName;
    private boolean tryItImage;
    private LoadingView loadingView;
    private List<ThemesBean> themes;

    /**
     * Prefixes the status with the incoming or outgoing event name, e.g. an incoming call with
     * "_close" logs "n_result_incall_status_close".
     */
    private void sendEventWithStatus(String status) {
        String eventStr = isFromRinging ? "n_result_incall_status" : "n_result_outcall_status";
        eventStr += status;
        ResultAnalytics.logResultEvent(this, eventStr);
    }

    /**
     * Each missing time extra defaults to the current time, so when both timestamps of a pair are
     * missing the shown duration comes out at or near 0 seconds. Writes to bound views, so the
     * views must already be bound.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        isAcceptCall = intent.getBooleanExtra("isAcceptCall", false);
        isFromRinging = intent.getBooleanExtra("isFromRinging", false);
        firstCallTime = intent.getLongExtra("mFirstCallTime", System.currentTimeMillis());
        answerCallTime = intent.getLongExtra("mAnswerCallTime", System.currentTimeMillis());
        endCallTime = intent.getLongExtra("mEndCallTime", System.currentTimeMillis());
        phonePhoto = intent.getParcelableExtra("phonePhoto");
        phoneNumber = intent.getStringExtra("phoneNum");
        phoneName = intent.getStringExtra("phoneName");
        // A non-empty contact name wins over the raw number.
        if (!TextUtils.isEmpty(phoneName)) {
            number.setText(phoneName);
        } else {
            number.setText(phoneNumber);
        }

        close.setOnClickListener(this);
        recall.setOnClickListener(this);
        more.setOnClickListener(this);
        tryit.setOnClickListener(this);

        // Without a photo extra the shared default head image is loaded instead.
        if (phonePhoto != null) {
            head.setImageBitmap(phonePhoto);
        } else {
            HeadImageUtil.loadHeadImage(this, head);
        }

        // Created once here and reused by `openMainAfterLoading` and `onThemeClicked`, both of
        // which need this method to have run first.
        loadingView = new LoadingView(this, "call_result_loading_show");

        ResultAnalytics.logResultEvent(this, isFromRinging ? "n_result_incall" : "n_result_outcall");

        // Accepted and ringing means an answered incoming call, accepted without ringing means an
        // answered dialed call, and anything not accepted is shown as missed.
        if (isAcceptCall) {
            if (isFromRinging) {
                showAcceptedState();
            } else {
                showDialedState();
            }
        } else {
            showMissedState();
        }
        // Set before loading so that every preview opened from this screen gets the "needdownload"
        // extra.
        themeNeedDownload = true;
        // This activity is the listener, so `onThemesLoaded` stores the list in `themes`, which
        // the adapter below and the try button read.
        new ThemeRepository().loadThemes(this, this);

        ResultAnalytics.logResultEvent(this, isOnline ? "n_result_mshow_ol" : "n_result_mshow_local");



        loadResultAds();

        vp_source.setOffscreenPageLimit(3);
        // Page height is the real screen height minus 272dp, and the width keeps a 9:16 ratio,
        // e.g. a 2400 px screen at density 3 gives 2400 − 816 = 1584 px high and 891 px wide.
        int height = ScreenUtils.getRealScreenHeight(this) - ScreenUtils.dpToPx(this, 272);
        vp_source.getLayoutParams().height = height;
        vp_source.getLayoutParams().width = (int) (height * 9.0f / 16.0f);

        ThemePagerAdapter adapter = new ThemePagerAdapter(this, themes);
        // Kept in the static field so the page-change listener can tell when the last page is
        // selected.
        pageCount = adapter.getCount();

        // Shrinks pages away from the centre and pulls neighbours slightly inwards
        vp_source.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (Math.abs(position) <= 1) {
                    // Scale falls off linearly from 1.0 at the centre to 0.85 one page away, e.g.
                    // position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925. The translation is at most 2
                    // px.
                    float scaleFactor = 0.85f + (1 - Math.abs(position)) * (1.0f - 0.85f);

                    page.setScaleX(scaleFactor);
                    if (position > 0) {
                        page.setTranslationX(-scaleFactor * 2);
                    } else if (position < 0) {
                        page.setTranslationX(scaleFactor * 2);
                    }
                    page.setScaleY(scaleFactor);
                } else {
                    // Pages more than one position away stay at the minimum scale.
                    page.setScaleX(0.85f);
                    page.setScaleY(0.85f);
                }
            }
        });
        vp_source.setAdapter(adapter);
        adapter.setOnThemeClickListener(new ThemePagerAdapter.ThemeClickListener() {
            @Override
            public void onThemeSelected(final ThemesBean theme) {
                sendEventWithStatus("_theme");
                onThemeClicked(theme);
            }
        });
        vp_source.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The try button uses this index to pick the theme from `themes`.
                currentPage = position;
                // Swiping to the final page leaves this screen for the main screen. With only two
                // pages the first page shown is already the last, so nothing is left to swipe to.
                if (position == pageCount - 1 && pageCount > 2) {
                    onLastPageReached();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opening on index 1 leaves page 0 on the left, so the first page shown has a neighbour on
        // each side.
        vp_source.setCurrentItem(1);


        // 0: random half, 1: always; otherwise the static "try" button is used
        int type = CallResultAdHelper.getInstance(this).getIntConfig("call_result_try_it");
        tryItImage = false;
        if (type == 0) {
            // `nextInt(100)` returns 0–99, and 0–49 count as a hit, so it succeeds half the time.
            if (new Random().nextInt(100) < 50) {
                tryItImage = true;
            }
        } else if (type == 1) {
            tryItImage = true;
        }
        // The same flag later picks the event suffix and the event name logged for the more and
        // try buttons.
        if (tryItImage) {
            RequestBuilder<Drawable> builder = Glide.with(this).load(R.drawable.ccf_try_b);
            builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
            builder.into(tryit);

            Glide.with(this).load(R.drawable.ccf_callresult_more).into(more);
        } else {

            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(R.drawable.ccf_callresult_try);
            drawableRequestBuilder.apply(new RequestOptions());
            drawableRequestBuilder.into(tryit);

            RequestBuilder<Drawable> builder = Glide.with(this).load(R.drawable.ccf_more_a);
            builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
            builder.into(more);
        }

    }


    /**
     * Requests both ad slots up front so an ad can be ready when the user leaves through a theme
     * or the main screen.
     */
    private void loadResultAds() {

        CallResultAdHelper.getInstance(this).requestAd("resultpage_click", new AdListener() {
            @Override
            public void onAdClosed() {
                // Passing `this` re-registers the same listener, so after each close the slot is
                // loaded again with the same callbacks.
                CallResultAdHelper.getInstance(CallResultActivity.this).requestAd("resultpage_click", this);

                FirebaseAnalytics.getInstance(CallResultActivity.this).logEvent("result_click_load_inadclose", null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("xlb", "result_click_onAdFailedToLoad: " + errorCode);
                FirebaseAnalytics.getInstance(CallResultActivity.this).logEvent("resultpage_click_failed", null);

            }

            @Override
            public void onAdLoaded() {
                Log.d("xlb", "result_click_onAdLoaded: ");
                FirebaseAnalytics.getInstance(CallResultActivity.this).logEvent("resultpage_click_succeed", null);

            }
        });

        FirebaseAnalytics.getInstance(CallResultActivity.this).logEvent("result_click_load_inactcreat", null);

        CallResultAdHelper.getInstance(this).requestAd("resultpage_click_more", new AdListener() {
            @Override
            public void onAdClosed() {
                CallResultAdHelper.getInstance(CallResultActivity.this).requestAd("resultpage_click_more", this);
                Log.d("xlb", "result_click_more_onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("xlb", "result_click_more_onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                Log.d("xlb", "result_click_more_onAdLoaded");
            }
        });
    }

    private boolean isOnline;
    private boolean themeNeedDownload = false;
    static int currentPage = 0;
    static int pageCount = 0;

    /**
     * Waits for the loading view to be shown, then opens the main screen, finishes this one, and
     * only then shows the "more" ad.
     */
    private void openMainAfterLoading() {
        loadingView.showView(new LoadingView.ShowListener() {
            @Override
            public void onShow() {
                Intent mainIntent = new Intent(CallResultActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                finish();
                showMoreAd();
            }
        });

    }

    /**
     * Starts the main screen and the preview together as a stack with the preview on top, so going
     * back from the preview lands on the main screen. The download flag becomes "needdownload" or
     * an empty string.
     */
    private void openThemePreview(ThemesBean theme, boolean download) {
        Intent homeIntent = new Intent(this, MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent detailsIntent = new Intent(this, CLThemePreviewActivity.class);
        detailsIntent.putExtra("key_download_from_call_reuslt_page", download ? "needdownload" : "");
        detailsIntent.putExtra("theme", theme);
        startActivities(new Intent[]{homeIntent, detailsIntent});
        finish();
        showClickAd();
    }

    /**
     * Called from `onPageSelected` when the final page is selected and more than two pages exist.
     */
    private void onLastPageReached() {
        sendEventWithStatus("_scrollend");
        openMainAfterLoading();
    }

    /**
     * The time uses the 12-hour "hh:mm" pattern with AM/PM taken from the calendar, e.g. answered
     * at 14:05 and ended 150 s later shows "02:05 PM,Calling 150 seconds". Integer division drops
     * partial seconds.
     */
    private void showAcceptedState() {
        state.setText("Accepted call");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(answerCallTime);
        recall.setImageResource(R.drawable.ccf_callresult_view);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

        String text = String.format("%s %s,Calling %d seconds", sdf.format(new Date(answerCallTime)), cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", (endCallTime - answerCallTime) / 1000);
        detail.setText(text);

    }

    /**
     * Duration is counted from the first ring rather than from the answer, since a missed call was
     * never answered.
     */
    private void showMissedState() {
        FirebaseAnalytics.getInstance(this).logEvent("call_hangup_new", null);

        state.setText("Missed call");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(firstCallTime);
        recall.setImageResource(R.drawable.ccf_callresult_call);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        String text = String.format("%s %s,Ring %d seconds", sdf.format(new Date(firstCallTime)), cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", (endCallTime - firstCallTime) / 1000);
        detail.setText(text);
    }

    /**
     * Same text as the accepted case apart from the status label. Both show the "view" icon on the
     * recall button.
     */
    private void showDialedState() {
        state.setText("Dial call");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(answerCallTime);
        recall.setImageResource(R.drawable.ccf_callresult_view);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

        String text = String.format("%s %s,Calling %d seconds", sdf.format(new Date(answerCallTime)), cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", (endCallTime - answerCallTime) / 1000);
        detail.setText(text);
    }

    /**
     * The first event is logged on every call, but the ad is shown only when the config check
     * allows it. The slot is then reset after showing.
     */
    private void showClickAd() {

        FirebaseAnalytics.getInstance(this).logEvent("result_clickad_show_1", null);
        if (FirebaseConfigUtil.isAdAllowed(this, "call_result_click_first_time", "call_result_click_time", "call_result_click_n")) {
            CallResultAdHelper.getInstance(this).showAd("resultpage_click");
            FirebaseAnalytics.getInstance(this).logEvent("result_clickad_show_2", null);
            CallResultAdHelper.getInstance(this).resetAd("resultpage_click");
        }

    }

    /**
     * The ad is shown and the slot reset only when the config check for "call_result_more_n"
     * passes.
     */
    private void showMoreAd() {
        if (FirebaseConfigUtil.shouldShowAd("call_result_more_n")) {
            CallResultAdHelper.getInstance(this).showAd("resultpage_click_more");
            CallResultAdHelper.getInstance(this).resetAd("resultpage_click_more");
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        readIntentExtras();
    }

    @Override
    protected void initViews() {
        FirebaseAnalytics.getInstance(this).logEvent("call_result_show", null);

        // Binding must happen before `readIntentExtras`, which writes to these views and sets
        // their click listeners.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        // Applies immersive mode as a side effect before the layout id is returned.
        ScreenUtils.enableImmersiveMode(this);

        return R.layout.activity_call_result;
    }

    @Override
    public WeakRefHolder getPresenter() {
        // Returns a new holder on each call.
        return new WeakRefHolder();
    }

    @Override
    public void onThemesLoaded(List<ThemesBean> themesList) {
        // Stores the list that the pager adapter and the try button index into.
        themes = themesList;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, with no loading view and no ad.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close:
                ClickPathRecorder.recordClick(this, "call_result_close", false);
                sendEventWithStatus("_close");
                onBackPressed();
                break;
            case R.id.recall:
                // For an accepted call the button opens the dialer with no number. If no dialer
                // exists, a toast is shown and the screen stays open.
                if (isAcceptCall) {
                    FirebaseAnalytics.getInstance(this).logEvent("call_result_view", null);
                    ClickPathRecorder.recordClick(this, "call_result_view", false);
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        startActivity(intent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.tips_not_installed_contact_apps, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    FirebaseAnalytics.getInstance(this).logEvent("call_result_recall", null);
                    ClickPathRecorder.recordClick(this, "call_result_recall", false);
                    // Without the CALL_PHONE permission it only requests it, with request code
                    // 100, and stays on this screen. Otherwise the dialer opens prefilled with the
                    // number, and a null number gives a bare "tel:".
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber == null ? "" : phoneNumber)));
                        startActivity(intent);
                        finish();
                    }
                }

                break;
            case R.id.more:
                ClickPathRecorder.recordClick(this, "call_result_more", false);
                sendEventWithStatus(tryItImage ? "_more" : "_moregif");
                if (tryItImage) {
                    FirebaseAnalytics.getInstance(this).logEvent("call_result_more", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("call_result_moregif", null);
                }
                openMainAfterLoading();

                break;
            case R.id.tryit:
                ClickPathRecorder.recordClick(this, "call_result_try", false);
                sendEventWithStatus(tryItImage ? "_try" : "_trygif");

                if (tryItImage) {
                    FirebaseAnalytics.getInstance(this).logEvent("call_result_try_it", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("call_result_try_it_gif", null);
                }

                // Opens the theme under the current page when that index is inside the list;
                // otherwise it falls back to the main screen.
                if (currentPage < themes.size()) {
                    onThemeClicked(themes.get(currentPage));
                } else {
                    openMainAfterLoading();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners for both slots requested in `loadResultAds`, so their callbacks
        // stop reaching this activity after it is destroyed.
        CallResultAdHelper.getInstance(this).clearAdListener("resultpage_click", null);
        CallResultAdHelper.getInstance(this).clearAdListener("resultpage_click_more", null);
    }

    /**
     * Logs the click events first, then opens the preview only once the loading view is shown,
     * passing the flag set during setup.
     */
    void onThemeClicked(final ThemesBean theme) {
        FirebaseAnalytics.getInstance(this).logEvent("call_result_click_time", null);
        ResultAnalytics.logResultEvent(this, isOnline ? "n_result_mclick_ol" : "n_result_mclick_local");
        StatsLogger.logEvent(CallResultActivity.this, "call_result_theme_click", theme.getItemName());
        loadingView.showView(new LoadingView.ShowListener() {
            @Override
            public void onShow() {
                openThemePreview(theme, themeNeedDownload);
            }
        });

    }
}
