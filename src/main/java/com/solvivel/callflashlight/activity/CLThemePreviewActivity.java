/*
 * Shows a full-screen mock incoming-call screen for one theme and lets the user download, apply or
 * unlock it. getPresenter reads the intent extras (theme, position, result-page flag) into fields
 * and builds the ThemePreviewPresenter. initData uses those fields to fill the fake caller and
 * background, and hands button taps to the presenter. The presenter drives the screen back through
 * the ThemePreviewView callbacks: button text, download progress, video uri, permission state and
 * apply success. The back key and the back view both leave through exitWithBackAd, which calls
 * finish, and finish logs which theme is in use.
 */
package com.solvivel.callflashlight.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.ad.ResultAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.HeadImageUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ThemesBean;
import com.solvivel.callflashlight.view.CircleImageView;
import com.solvivel.callflashlight.view.MyVideoView;

import app.fragments.PermissionDialog;
import app.theme.mvp.ThemePreviewModel;
import app.theme.mvp.ThemePreviewPresenter;
import app.theme.mvp.ThemePreviewView;
import app.theme.mvp.ThemeRepository;
import app.theme.analytics.EventTracker;
import app.util.StatsLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLThemePreviewActivity extends BaseActivity<CLThemePreviewActivity, ThemePreviewPresenter> implements ThemePreviewView {
    /**
     * Holds the most recent PermissionDialog created by showThemeDialog; it is replaced on every
     * call.
     */
    private PermissionDialog resultDialogFragment;
    @BindView(R.id.progressbar_theme_preview)
    ProgressBar progressBar;
    @BindView(R.id.item_overlay_answer)
    ImageView answer;

    @BindView(R.id.back)
    FrameLayout back;
    @BindView(R.id.frame)
    FrameLayout frameLayout;

    @BindView(R.id.video_view)
    MyVideoView mVideoView;

    @BindView(R.id.button_theme_preview)
    TextView mButton;
    @BindView(R.id.button_theme_unlock)
    View button_theme_unlock;


    @BindView(R.id.item_overlay_relative)
    RelativeLayout mBg;
    @BindView(R.id.voice_choose_layout)
    View voiceChooseLayout;
    @BindView(R.id.voice_choose_close)
    View voiceChooseClose;
    @BindView(R.id.voice_choose_system)
    View voiceChooseSystem;
    @BindView(R.id.voice_choose_video)
    View voiceChooseVideo;
    @BindView(R.id.overlay_caller_avatar)
    CircleImageView overlay_caller_avatar;
    @BindView(R.id.ly_flag_voice)
    View ly_flag_voice;
    @BindView(R.id.item_overlay_caller_name)
    TextView item_overlay_caller_name;
    /**
     * Deserialized from the "theme" intent extra in getPresenter; initData, setButtonText and the
     * rewarded callbacks dereference it without a null check.
     */
    private ThemesBean theme;

    /**
     * Is -1 when the intent has no "position" extra; initData then skips the caller name and
     * avatar, and finish logs it as "theme(" + position + ")".
     */
    private int position;

    /**
     * True only when the intent carries a non-empty "key_download_from_call_reuslt_page" string;
     * this gates the result-page analytics events.
     */
    private boolean fromResultPage;

    /**
     * Set 500 ms after the notification settings are opened, then read and cleared in the next
     * onResume that sees it.
     */
    private boolean returningFromSettings = false;

    private RewardedVideoAd rewardedAd;

    /**
     * True from requestRewardedAd until the load succeeds, fails or rewards; while it is set, the
     * back key and new requests only show a toast.
     */
    private boolean rewardedAdLoading = false;

    /**
     * Gives each uri passed to setVideo a single replay after an error; setVideo resets it for
     * every new uri.
     */
    private boolean videoRetried;
    @Override
    protected void initData(Bundle savedInstanceState) {


        // The modulo wraps position into each array's range: if headNames held 5 entries, position
        // 7 would pick index 2. Names and avatars wrap independently if the arrays differ in
        // length.
        if(position!=-1){
            item_overlay_caller_name.setText(HeadImageUtil.headNames[position%HeadImageUtil.headNames.length]);
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(HeadImageUtil.headIds[position%HeadImageUtil.headIds.length]);
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.ic_head_girlfriend));
            requestBuilder.into(overlay_caller_avatar);
        }
        // The thumbnail goes into mBg's background rather than an image view, so the custom
        // ViewTarget sets the background itself in onResourceReady.
        Glide.with(this).load(theme.getSmallImageUrl()).into(new ViewTarget<View, Drawable>(mBg) {


            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource.getCurrent());
            }
        });

        // The presenter answers these two calls through setVideo, setVideoVisible, setAnimation
        // and setButtonText, so the bound views must already be in place.
        presenter.updatePreview();
        presenter.updateButton();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onThemeClicked();

            }
        });
        // Same exit path as the back key, except that it does not wait for a rewarded ad that is
        // still loading.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromResultPage){
                    ResultAnalytics.logResultEvent(CLThemePreviewActivity.this,"n_result_download_back");
                }
                exitWithBackAd();
            }
        });


    }


    @Override
    protected void initViews() {
        // Binding must come before initRewardedAd, which sets a click listener on
        // button_theme_unlock.
        ButterKnife.bind(this);
        initRewardedAd();
    }

    @Override
    protected int getLayoutId() {
        // Sets the fullscreen window flag as a side effect of returning the layout id.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_theme_preview;
    }

    @Override
    public void setButtonText(String text) {
        mButton.setText(text);
        if("download".equals(text)){
            mButton.setClickable(false);
            mButton.setBackground(getResources().getDrawable(R.drawable.shape_bg2));
            progressBar.setMax(100);
            progressBar.setProgress(0);
            if(theme.refreshUnlockState()==1){
                button_theme_unlock.setVisibility(View.VISIBLE);
            }else {
                button_theme_unlock.setVisibility(View.GONE);
            }
        }else {
            button_theme_unlock.setVisibility(View.GONE);
            mButton.setClickable(true);
            mButton.setBackground(getResources().getDrawable(R.drawable.shape_bg2));
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloadProgress(int progress) {
        progressBar.setProgress(progress);
        if(progress<100&&progress>0){
            mButton.setClickable(false);
            mButton.setBackgroundColor(Color.TRANSPARENT);
            progressBar.setVisibility(View.VISIBLE);

        }
        else {
            mButton.setBackground(getResources().getDrawable(R.drawable.shape_bg2));
            progressBar.setVisibility(View.GONE);
            mButton.setClickable(true);
        }
        mButton.setText( "Loading  " + progress + "%");
    }


    @Override
    public void showVoicePrompt() {
        voiceChooseLayout.setVisibility(View.VISIBLE);
        voiceChooseClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceChooseLayout.setVisibility(View.GONE);
            }
        });
        voiceChooseSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.putBoolean("use_video_voice", false);
                BaseApplication.setUseVideoVoice(false);
                presenter.checkCallLogTip();
            }
        });
        voiceChooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.putBoolean("use_video_voice", true);
                BaseApplication.setUseVideoVoice(true);

                presenter.checkCallLogTip();
            }
        });
    }

    @Override
    public void setVideo(Uri uri) {
        mVideoView.setVideoURI(uri);
        videoRetried = false;
        // Looping starts once the player is prepared; the info listener below clears the
        // placeholder background when the first frame renders.
        mVideoView.setOnPreparedListener((mp) -> {
            mp.setOnInfoListener((mp1, what, extra) -> {
                // first video frame rendered: drop the placeholder background
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mVideoView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    return true;
                }
                return false;
            });
            mp.setLooping(true);
            mp.start();
        });
        // The first playback error resets the player and prepares the same uri again; a file that
        // fails again is left alone. Returning true marks the error as handled.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            if (videoRetried) {
                return true;
            }
            videoRetried = true;
            mp.reset();
            try {
                mp.setDataSource(this, uri);
                mp.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
    }

    @Override
    public void finish() {
        if(PrefUtils.getBoolean("useTheme", false)) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("use_theme", "theme(" + this.position + ")");
            StatsLogger.logEventWithValue(BaseApplication.getAppContext(), "use_theme", eventParams, 5);
        }else{
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("use_theme", "theme(-1)");
            StatsLogger.logEventWithValue(BaseApplication.getAppContext(), "use_theme", eventParams, 5);
        }
        super.finish();

    }

    @Override
    public void setPermissionState(final int state) {
        if (state == 0) {
            showThemeDialog();
            PrefUtils.putBoolean("apply_theme", true);
        } else if (state == 1) {
            final Dialog dialog = new Dialog(this, R.style.preview_permission_dialog);
            View view = View.inflate(this, R.layout.dialog_open_permission, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == 0) {
                        showThemeDialog();
                    } else if (state == 1) {
                        openNotificationSettings();
                    }
                    dialog.cancel();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            // Skips showing the dialog once the activity is finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    public void showThemeDialog() {
        // A new fragment is created on each call. executePendingTransactions flushes queued
        // fragment work before the isAdded/isVisible check, and the dialog is not shown while
        // finishing.
        resultDialogFragment = new PermissionDialog();
        getFragmentManager().executePendingTransactions();
        if (!resultDialogFragment.isAdded() && !isFinishing() && !resultDialogFragment.isVisible()) {
            resultDialogFragment.show(getSupportFragmentManager(), PermissionDialog.class.getName());
        }

        resultDialogFragment.setCallback(new PermissionDialog.Callback() {
        });
    }

    @Override
    public void onApplySuccess() {
        finish();
    }

    public boolean isNotificationListenerEnabled() {
        // Reads the secure setting that lists enabled notification listeners and checks it with a
        // substring match on this package name; a null setting counts as disabled.
        String packageName = BaseApplication.getAppContext().getPackageName();
        String flat = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(),
                "enabled_notification_listeners");
        return flat != null && flat.contains(packageName);
    }

    @Override
    public void setAnimation(Animation animation) {
        answer.startAnimation(animation);
    }

    @Override
    public void setVideoVisible(boolean visible) {
        if(!visible){
            mVideoView.setVisibility(View.GONE);
        }else{
            mVideoView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        CallResultAdHelper.getInstance(this).clearAdListener("resultpage_apply", null);
        CallResultAdHelper.getInstance(this).clearAdListener("resultpage_download", null);
        CallResultAdHelper.getInstance(this).clearAdListener("download_ad_request", null);
        CallResultAdHelper.getInstance(this).clearAdListener("download_rc_ad_request", null);
        CallResultAdHelper.getInstance(this).clearAdListener("back_ad_show", null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.pause();
        rewardedAd.setRewardedVideoAdListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){

            if(rewardedAd!=null&&rewardedAdLoading){
                Toast.makeText(this, "RewardedVideoAd is loading, Please try later", Toast.LENGTH_SHORT).show();
            }else{
                if(fromResultPage){
                    ResultAnalytics.logResultEvent(CLThemePreviewActivity.this,"n_result_download_back");
                }
                exitWithBackAd();
            }
        return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupResumeState();
        if (presenter != null) {
            presenter.loadAds();
        }
        if (returningFromSettings) {
            // The permission event is logged only if the listener was granted, but the flag is
            // cleared either way.
            if (isNotificationListenerEnabled()) {
                FirebaseAnalytics.getInstance(this).logEvent(
                        "permission_old_notification", null);
            }
            returningFromSettings = false;
        }
        if (theme != null && theme.isVoice() == 1) {
            ly_flag_voice.setVisibility(View.VISIBLE);
        } else {
            ly_flag_voice.setVisibility(View.GONE);
        }
        loadBannerAd();
    }

    private void loadBannerAd(){
        FrameLayout fl_banner= findViewById(R.id.fl_banner);
        // The banner loaded on the first resume stays for the life of this screen.
        if (fl_banner.getChildCount() > 0) {
            return;
        }
        final AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        fl_banner.addView(adView);
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener(){
        });
        adView.loadAd(adRequest);
    }

    private void setupResumeState() {
    }



    private void openNotificationSettings() {
        // Logs the settings visit, then tries the standard notification-listener settings screen.
        // If no activity handles it, it falls back to an explicit Settings component, and any
        // failure there is only printed. Both starts use FLAG_ACTIVITY_NEW_TASK because they go
        // through the application context.
        Map<String, String> params = new HashMap();
        params.put("callflash_open_setting",
                "notification");
        StatsLogger.logEventWithValue(BaseApplication.getAppContext(),
                "callflash_open_setting", params, 1);
        Intent intentapi22 = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intentapi22.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseApplication.getAppContext().startActivity(intentapi22);
        } catch (ActivityNotFoundException anf) {
            try {
                Intent intentapi21 = new Intent();
                intentapi21.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentapi21.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intentapi21.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                BaseApplication.getAppContext().startActivity(intentapi21);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After 500 ms the flag is set and PermissionGuideActivity is opened. A resume that comes
        // before then does not see the flag.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                returningFromSettings = true;
                Intent guideIntent = new Intent(CLThemePreviewActivity.this, PermissionGuideActivity.class);
                startActivity(guideIntent);
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels presenter work on every stop, not only when finishing.
        presenter.onCancel();
    }

    @Override
    public ThemePreviewPresenter getPresenter() {
        FirebaseAnalytics.getInstance(this);
        theme = (ThemesBean) getIntent().getSerializableExtra("theme");
        position = getIntent().getIntExtra("position", -1);
        String downloadFromCallResultPage = getIntent().getStringExtra("key_download_from_call_reuslt_page");
        if(downloadFromCallResultPage!=null&&downloadFromCallResultPage.length()>0){
            fromResultPage = true;
        }else{
            fromResultPage = false;
        }
        if(fromResultPage){
            BaseApplication.markApplyTime();
            ResultAnalytics.logResultEvent(this,"n_result_download_show");
        }
        ThemePreviewModel model =new ThemePreviewModel(this,theme,position,null, null);
        model.setFromResult(fromResultPage);
        return new ThemePreviewPresenter(this, model);
    }

    private void initRewardedAd(){
        // Wires the unlock flow: the unlock button opens showUnlockDialog, the "ad" choice calls
        // requestRewardedAd, a successful load hides the spinner and shows the ad at once, and the
        // reward hides the unlock button. A failed load clears the loading flag and shows a toast.
        rewardedAd =  MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                hideLoading();
                rewardedAdLoading = false;
                showRewardedAd();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                button_theme_unlock.setVisibility(View.GONE);
                FirebaseAnalytics.getInstance(CLThemePreviewActivity.this).logEvent(
                        "onRewarded"+theme.getItemName(), null);
                rewardedAdLoading = false;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Toast.makeText(CLThemePreviewActivity.this, "RewardedVideoAdFailedToLoad, Please try later", Toast.LENGTH_SHORT).show();
                hideLoading();
                rewardedAdLoading = false;
            }

            @Override
            public void onRewardedVideoCompleted() {
                FirebaseAnalytics.getInstance(CLThemePreviewActivity.this).logEvent(
                        "onRewardedVideoCompleted"+theme.getItemName(), null);
            }
        });
        button_theme_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             showUnlockDialog();
            }
        });
    }

    private void showRewardedAd(){
        // Guarded because the loaded callback can arrive when the ad is no longer loaded.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    private void requestRewardedAd(){
        // Refuses a second load while one is in flight, so the loaded callback shows only one ad.
        if(rewardedAdLoading){
            Toast.makeText(this, "RewardedVideoAd is loading, Please try later", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        rewardedAdLoading = true;
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    private void exitWithBackAd(){
        // Tracks the event and finishes first. The back ad is then shown through
        // CallResultAdHelper only when FirebaseConfigUtil allows it under its three config keys.
        EventTracker.track(  this,"theme_apply"
                , "default", "-1");

        finish();
        if(FirebaseConfigUtil.isAdAllowed(
                this,"adshow_firsttime_back","back_ad_time","back_ad")){
            CallResultAdHelper.getInstance(this).showAd("back_ad_show");
        }
    }

    private void showUnlockDialog(){
        // Offers two ways past the lock: tv_ad starts a rewarded-ad load, and tv_other loads the
        // theme list and opens a new preview for the entry at index 1 with position 1, finishing
        // this one. Both close the dialog at once, and it cannot be dismissed by tapping outside.
        final Dialog dialog = new Dialog(this, R.style.preview_permission_dialog);
        View dialogView = View.inflate(this, R.layout.dialog_open_lock,null);
        dialogView.findViewById(R.id.tv_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRewardedAd();
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeRepository repository = new ThemeRepository();
                repository.loadThemes(new ThemeRepository.ThemeListListener() {
                    @Override
                    public void onThemesLoaded(List themes) {
                        finish();
                        ThemesBean bean = (ThemesBean) themes.get(1);
                        Intent intent = new Intent(CLThemePreviewActivity.this, CLThemePreviewActivity.class);
                        intent.putExtra("theme", bean);
                        intent.putExtra("position", 1);
                        startActivity(intent);
                    }
                }, CLThemePreviewActivity.this);
                dialog.cancel();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        if(!isFinishing()){
            dialog.show();
        }
    }
}
