/*
 * Drives one theme preview. The constructor requests ads at once based on the model's state. A tap
 * enters onThemeClicked. A theme that is not downloaded is downloaded, with progress pushed to the
 * view. A downloaded one takes the apply path: check phone, overlay and notification-listener
 * permissions, possibly show the voice prompt, then possibly the call-log dialog. The path ends by
 * showing the result ad, applying the theme, refreshing the button, and turning the apply switch
 * on and starting CallSuspensionService if it was off. Several steps call getView() without
 * checking attachment, so they need an attached view.
 */
package app.theme.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draletro.ui.FlashLightFragment;
import com.solvivel.callflashlight.activity.MainActivity;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.ad.ResultAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.service.CallSuspensionService;
import com.solvivel.callflashlight.utils.AssetUtils;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.HeadImageUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ServiceUtils;
import com.solvivel.callflashlight.utils.SharedPrefs;
import com.solvivel.callflashlight.utils.TranslateAnimations;

import app.util.ClickPathRecorder;

import app.theme.analytics.EventTracker;

public class ThemePreviewPresenter extends WeakRefHolder<ThemePreviewView> {
    /**
     * Decides which ads load, what the button says and which names are tracked.
     */
    private ThemePreviewModelApi model;
    private Context context;

    /**
     * loadAds runs inside the constructor, before any view is attached, so model.isFromResult must
     * already hold its final value.
     */
    public ThemePreviewPresenter(Context context, ThemePreviewModelApi model) {
        this.model = model;
        this.context = context;
        loadAds();
    }

    private void onApplyClicked() {

        // The click is recorded under the item name plus "_apply" before any state check.
        if (model.getTheme() != null) {
            ClickPathRecorder.recordClick(context, model.getTheme().getItemName() + "_apply", false);
        }
        if (model.isFromResult()) {
            ResultAnalytics.logResultEvent(context, "n_result_apply_click");

        } else if (BaseApplication.isRecentlyApplied()) {
            ResultAnalytics.logResultEvent(context, "n_result_inapp_apply");
        }
        // For an already applied theme only the result ad, the button text and onApplySuccess run;
        // no permission check or service start happens.
        if (model.isApplied()) {
            model.showResultAd();
            updateButton();
            getView().onApplySuccess();
        } else {
            // Built-in, from-result and other themes all continue into checkPermissionsAndApply.
            if (model.isBuiltIn() || model.isFromResult()) {
                checkPermissionsAndApply();

            } else {
                checkPermissionsAndApply();
            }
        }
    }

    /**
     * Acts only while the stored apply switch is off. It stores true first, then starts the
     * service with apply true, the stored flash flag (false if unset) and the result flag (true if
     * unset). When the switch is already on, nothing is sent.
     */
    private void enableApplyService() {
        if (!PrefUtils.getBoolean("apply", false)) {
            Intent service_intent = new Intent(context, CallSuspensionService.class);
            PrefUtils.putBoolean("apply", true);
            boolean isEnableFlash = PrefUtils.getBoolean("flash", false);
            boolean isEnableResult = PrefUtils.getBoolean("result", true);
            service_intent.putExtra("enableApply", true);
            service_intent.putExtra("enableFlash", isEnableFlash);
            service_intent.putExtra("enableResult", isEnableResult);
            ServiceUtils.startServiceCompat(context, service_intent);
        }
    }

    /**
     * Permission state 0 means phone permissions or overlay drawing are missing. It is checked
     * first, so it takes priority over state 1. State 1 means the notification listener is off and
     * is checked only on Lollipop and later. Either missing state stops the apply flow here.
     */
    private void checkPermissionsAndApply() {
        boolean hasAllPermission = true;

        //phone和overlap权限，通知监听权限

        if (!PhoneCallUtil.hasRequiredPermissions() || !PhoneCallUtil.canDrawOverlays(context)) {
            hasAllPermission = false;
            getView().setPermissionState(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isNotificationListenerEnabled()) {
            hasAllPermission = false;
            getView().setPermissionState(1);
        }

        if (hasAllPermission) {
            // A nonzero isVoice hands control to the view's voice prompt, and nothing else runs
            // here. Zero turns video voice off in storage and in BaseApplication, then continues
            // to the call-log tip.
            if (model.getTheme().isVoice() != 0) {
                getView().showVoicePrompt();
            } else {
                PrefUtils.putBoolean("use_video_voice", false);
                BaseApplication.setUseVideoVoice(false);
                checkCallLogTip();
            }
        }
    }

    /**
     * After each close, back_ad_show is requested again with the same listener, so the listener
     * keeps re-arming itself.
     */
    private void loadBackAd() {
        CallResultAdHelper.getInstance(context).requestAd("back_ad_show", new AdListener() {
            @Override
            public void onAdClosed() {

                CallResultAdHelper.getInstance(context).requestAd("back_ad_show", this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("xlb", "backad_onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                Log.d("xlb", "backad_onAdLoaded: ");
            }
        });
    }


    private void loadDownloadAd() {

        // This call passes true where showDownloadAd passes false. The rc key is used only for
        // themes that are not built in, as in showDownloadAd.
        if (CallResultAdHelper.getInstance(context).shouldDownloadRcAd(context,true) && !model.isBuiltIn()){
            // is new download ad type
            Log.d("xlb", "initAd: getIsUseNewDownloadAdStyle");
            CallResultAdHelper.getInstance(context).requestAd("download_rc_ad_request", new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloads with a null listener, so the failed and succeeded events are logged
                    // only for the first request.
                    CallResultAdHelper.getInstance(context).requestAd("download_rc_ad_request", null);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    FirebaseAnalytics.getInstance(context).logEvent("download_rc_ad_request_failed", null);
                }

                @Override
                public void onAdLoaded() {
                    FirebaseAnalytics.getInstance(context).logEvent("download_rc_ad_request_succeed", null);
                }
            });
        }else {
            Log.d("xlb", "initAd: !downloadFromCallResultPage");
            CallResultAdHelper.getInstance(context).requestAd("download_ad_request", new AdListener() {
                @Override
                public void onAdClosed() {
                    CallResultAdHelper.getInstance(context).requestAd("download_ad_request", null);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    FirebaseAnalytics.getInstance(context).logEvent("download_ad_request_failed", null);
                }

                @Override
                public void onAdLoaded() {
                    FirebaseAnalytics.getInstance(context).logEvent("download_ad_request_succeed", null);
                }
            });
        }
    }

    /**
     * Requests both result-page ads. Each logs an event before loading and, when closed, requests
     * again with the same listener so the key stays loaded.
     */
    private void loadResultAds() {


        FirebaseAnalytics.getInstance(context).logEvent("result_download_load_inactcreat", null);
        CallResultAdHelper.getInstance(context).requestAd("resultpage_download", new AdListener() {
            @Override
            public void onAdClosed() {
                CallResultAdHelper.getInstance(context).requestAd("resultpage_download", this);
                FirebaseAnalytics.getInstance(context).logEvent("result_download_load_inadclose", null);
                Log.d("xlb", "result_downloadonAdclosed: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("xlb", "result_downloadonAdLoadfailed: " + errorCode);
                FirebaseAnalytics.getInstance(context).logEvent("resultpage_dl_failed", null);
            }

            @Override
            public void onAdLoaded() {
                Log.d("xlb", "result_downloadonAdLoaded: ");
                FirebaseAnalytics.getInstance(context).logEvent("resultpage_dl_succeed", null);
            }
        });
        Log.d("xlb", "result_downloadon_to Load ");


        FirebaseAnalytics.getInstance(context).logEvent("result_apply_load_inactcreat", null);
        CallResultAdHelper.getInstance(context).requestAd("resultpage_apply", new AdListener() {
            @Override
            public void onAdClosed() {
                FirebaseAnalytics.getInstance(context).logEvent("result_apply_load_inadclose", null);
                CallResultAdHelper.getInstance(context).requestAd("resultpage_apply", this);
                Log.d("xlb", "result_applyAdclosed: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("xlb", "result_applyAdLoadfalied: " + errorCode);
                FirebaseAnalytics.getInstance(context).logEvent("resultpage_apply_failed", null);
            }

            @Override
            public void onAdLoaded() {
                Log.d("xlb", "result_applyAdLoaded: ");
                FirebaseAnalytics.getInstance(context).logEvent("resultpage_apply_succeed", null);
            }
        });
        Log.d("xlb", "result_apply_to Load ");
    }

    /**
     * Creating and showing a Dialog needs a context that can host a window, such as an activity.
     * Both cards apply the theme and close the dialog; outside touches do not close it.
     */
    private void showCallLogDialog() {
        final Dialog dialog = new Dialog(context, R.style.preview_permission_dialog);
        View inflate = View.inflate(context, R.layout.dialog_call_log, null);
        inflate.findViewById(R.id.card_no_rem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-remind card stores a value so that checkCallLogTip skips the dialog from
                // then on.
                SharedPrefs.putValue(
                        context,
                        "calllog_tip",
                        "not",
                        "is");
                applyTheme();
                dialog.cancel();
            }
        });
        inflate.findViewById(R.id.card_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTheme();
                dialog.cancel();
            }

        });

        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void finishApply() {
        // model.applyTheme runs before updateButton, so the button reads the new applying URI.
        MainActivity.themeApplyTimes++;
        if (model.isFromResult()) {
            ResultAnalytics.logResultEvent(context, "n_result_apply_click");
        }
        HeadImageUtil.setSelectedHead(model.getPosition());
        model.applyTheme();
        updateButton();

        PrefUtils.putBoolean("useTheme", true);
        // Appends a marker to the fragment's static path string, which grows with each apply. For
        // example, position 3 appends "-callFlash_applyTheme(3)".
        FlashLightFragment.flashLightPath = FlashLightFragment.flashLightPath + "-callFlash_applyTheme(" + model.getPosition() + ")";
        getView().onApplySuccess();
    }

    /**
     * The dialog appears while SharedPrefs returns null for this lookup. After the no-remind card
     * stores a value, apply goes straight through.
     */
    public void checkCallLogTip() {
        if (SharedPrefs.getValue(context, "calllog_tip", "not") == null) {
            showCallLogDialog();
        } else {
            applyTheme();
        }
    }
    /**
     * Also called from both dialog cards. The order is: result ad, tracking event, finishApply,
     * and enableApplyService last.
     */
    public void applyTheme() {
        model.showResultAd();
        EventTracker.track(context,"theme_apply","default",model.getTheme().getItemName());
        finishApply();

        enableApplyService();
    }
    public void onThemeClicked() {
        if (model.isDownloaded()) {
            onApplyClicked();
        } else {
            // With an empty video URL there is nothing to download, so the tap is ignored.
            if (TextUtils.isEmpty(model.getTheme().getVideoUrl())) {
                return;
            }

            ClickPathRecorder.recordClick(context, model.getTheme().getItemName() + "_download", false);
            // A failure is ignored, and the view keeps its last progress. Progress and completion
            // reach the view only while it is attached, since the download can finish after
            // detach.
            ThemePreviewModel.DownloadListener listener = new ThemePreviewModel.DownloadListener() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onProgress(int progress) {
                    if (isAttached()) {
                        getView().showDownloadProgress(progress);
                    }
                }

                @Override
                public void onDownloaded() {
                    if (isAttached()) {
                        // When the rc ad is selected, the download ad is shown after the download
                        // instead of before. This matches the check at the start of
                        // ThemePreviewModel.download, which also passes false.
                        if (CallResultAdHelper.getInstance(context).shouldDownloadRcAd(context,false)) {
                            model.showDownloadAd();
                            Log.d("ThemePreviewModel", "downOk: 下载后");
                        }
                        updateButton();
                        updatePreview();
                    }
                }
            };

            model.download(listener);
            // Tracked when the download starts, not when it ends.
            EventTracker.track(context,"theme_download","default",model.getTheme().getItemName());
        }
    }

    public void onCancel() {
        model.cancelDownload();
    }

    public void loadAds() {
        // The result page loads only the result ads. Otherwise the download ad loads when its gate
        // passes. The back ad is gated separately in both cases.
        if (model.isFromResult()) {
            loadResultAds();
        } else if (FirebaseConfigUtil.isAdAllowed(context, "download_ad_first_time", "download_ad_time", "download_ad_rate")) {
            loadDownloadAd();

        }
        if (FirebaseConfigUtil.isAdAllowed(context, "adshow_firsttime_back", "back_ad_time", "back_ad")) {
            loadBackAd();
        }
    }

    public void updateButton() {
        // For example, a theme that is downloaded but not applied shows "Apply It". On the result
        // page, n_result_apply_show is logged again on every refresh.
        if (model.isDownloaded()) {
            if (model.isApplied()) {
                getView().setButtonText("Applied Successfully");
            } else {
                getView().setButtonText("Apply It");
                if (model.isFromResult()) {
                    ResultAnalytics.logResultEvent(context, "n_result_apply_show");
                }
            }
        } else {
            getView().setButtonText("download");
        }
    }

    public void updatePreview() {
        // Plays the video from the asset path built from its URL, with a bounce animation; a theme
        // that is not downloaded hides the video.
        if (model.isDownloaded()) {
            getView().setVideoVisible(true);
            getView().setAnimation(TranslateAnimations.createBounceAnimation(true));
            getView().setVideo(Uri.parse(AssetUtils.buildAssetPath(model.getTheme().getVideoUrl())));
        } else {
            getView().setVideoVisible(false);
        }
    }

    public boolean isNotificationListenerEnabled() {
        String pkgName = BaseApplication.getAppContext().getPackageName();
        // The secure setting lists enabled listener components. A substring match on the package
        // name counts any listener in this package. A null setting gives false.
        final String flat = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }
}
