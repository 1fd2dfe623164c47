/*
 * Holds one theme and its list position for a preview screen. It answers whether the theme's video
 * is present, whether it is the applied theme, and whether it is one of the built-in videos.
 * Downloads run through ThemeDownloader, which relays progress, success and failure to a
 * DownloadListener. It also picks the ad key shown for download and apply, with a separate path
 * when the screen was opened from the call result page. setFromResult must run before
 * ThemePreviewPresenter is built, because that constructor reads isFromResult when loading ads.
 */
package app.theme.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.ad.AdPlaceholder;
import com.solvivel.callflashlight.ad.ResultAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.AssetUtils;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ThemeDownloader;
import com.solvivel.callflashlight.utils.ThemePaths;
import com.solvivel.callflashlight.utils.ThemesBean;

import app.tordalin.RatePrefs;
import app.util.StatsLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ThemePreviewModel implements ThemePreviewModelApi {

    /**
     * Set by the constructor. Most methods use it without a null check; only isApplied returns
     * false for a null theme.
     */
    private ThemesBean theme;

    /**
     * Passed to HeadImageUtil.setSelectedHead by the presenter on apply.
     */
    private int position;

    /**
     * One downloader per model, so cancelDownload stops the download started through this model.
     */
    private ThemeDownloader downloader = new ThemeDownloader();

    /**
     * False until setFromResult runs. It selects the result-page ad keys and analytics events.
     */
    private boolean fromResultPage;

    private Context context;

    public ThemePreviewModel(
            Context context,
            ThemesBean themesBean, int position,
            AdPlaceholder activityPlaceholder,
            AdPlaceholder resultPlaceholder) {

        this.theme = themesBean;
        this.position = position;
        this.context = context;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isApplied() {
        ThemesBean theme = getTheme();
        if (theme == null) {
            return false;
        }
        // Applied requires the stored apply switch to be on, the notification listener to be
        // enabled, and the applying URI to match. getApplyingUri is dereferenced, so it must not
        // be null here.
        boolean isServiceStart = PrefUtils.getBoolean("apply", false) && PhoneCallUtil.isNotificationListenerEnabled();
        //比较videopath的uri是否一样
        return isServiceStart && BaseApplication.getApplyingUri().equals(AssetUtils.buildAssetPath(theme.getVideoUrl()));
    }

    @Override
    public void download(ThemePreviewModel.DownloadListener listener) {
        // The regular download ad is shown before the download only when the rc ad is not
        // selected. Otherwise the presenter's onDownloaded shows it afterwards.
        if (!CallResultAdHelper.getInstance(context).shouldDownloadRcAd(context,false)) {
            Log.d("ThemePreviewModel", "downOk: 下载前");
            showDownloadAd();
        }


        // A click from the result page always logs the result event. Otherwise the in-app event is
        // logged only while BaseApplication.isRecentlyApplied is true.
        if (fromResultPage) {
            ResultAnalytics.logResultEvent(context, "n_result_download_click");
        } else if (BaseApplication.isRecentlyApplied()) {
            ResultAnalytics.logResultEvent(context, "n_result_inapp_download");
        }

        // The listener must not be null, since every callback goes to it. The saved path on
        // success is not kept; isDownloaded later rebuilds the path from the video URL.
        downloader.download(context, theme.getVideoUrl(), new ThemeDownloader.ThemeDownloadListener() {

            @Override
            public void onFailure() {
                listener.onFailure();
            }

            @Override
            public void onSuccess(String path) {
                listener.onDownloaded();
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }
        });
    }

    @Override
    public void showDownloadAd() {
        // On the result page, result_download_show_1 is logged on every call.
        // result_download_show_2 is logged only when FirebaseConfigUtil.isAdAllowed passes, just
        // before the ad is shown.
        if (isFromResult()) {
            FirebaseAnalytics.getInstance(context).logEvent(
                    "result_download_show_1", null);

            if (FirebaseConfigUtil.isAdAllowed(context, "call_result_download_first_time", "call_result_download_time", "call_result_download_n")) {

                FirebaseAnalytics.getInstance(context).logEvent(
                        "result_download_show_2", null);

                CallResultAdHelper.getInstance(context.getApplicationContext()).showAd("resultpage_download");
            }
        } else {
            if (FirebaseConfigUtil.isAdAllowed(context, "download_ad_first_time", "download_ad_time", "download_ad_rate")) {
                // The rc variant needs the helper's approval and a theme that is not built in;
                // otherwise the regular download key is used. Both branches show the ad, count it
                // with incrementDownloadAdTime and then call resetAd, in that order.
                boolean isRcAd = CallResultAdHelper.getInstance(context).shouldDownloadRcAd(context,false) && !isBuiltIn();
                if(isRcAd){
                    CallResultAdHelper.getInstance(context).showAd("download_rc_ad_request");
                    RatePrefs.incrementDownloadAdTime(BaseApplication.getAppContext());
                    CallResultAdHelper.getInstance(context).resetAd("download_rc_ad_request");

                }else{
                    CallResultAdHelper.getInstance(context).showAd("download_ad_request");
                    RatePrefs.incrementDownloadAdTime(BaseApplication.getAppContext());
                    CallResultAdHelper.getInstance(context).resetAd("download_ad_request");
                }
            }
        }
    }

    @Override
    public boolean isBuiltIn() {
        // Compares the raw video URL with four ThemePaths constants. Unlike isDownloaded, it
        // builds no asset path first.
        return ThemePaths.video001Path.equals(theme.getVideoUrl())
                || ThemePaths.video002Path.equals(theme.getVideoUrl())
                || ThemePaths.video003Path.equals(theme.getVideoUrl())
                || ThemePaths.video004Path.equals(theme.getVideoUrl());
    }

    @Override
    public void applyTheme() {
        // Logs the item name under CallFlash with value 1, then records the raw video URL as the
        // applying URI.
        Map<String, String> logMap = new HashMap<>();
        logMap.put("callflash_apply_theme", theme.getItemName());
        StatsLogger.logEventWithValue(BaseApplication.getAppContext(), "CallFlash", logMap, 1);
        BaseApplication.setApplyingUri(theme.getVideoUrl());
    }

    @Override
    public ThemesBean getTheme() {
        return theme;
    }

    @Override
    public void cancelDownload() {
        downloader.cancelDownload();
    }

    @Override
    public boolean isFromResult() {
        return fromResultPage;
    }

    @Override
    public boolean isDownloaded() {
        // There are three cases. If both the raw URL and the built path are empty, the result is
        // false. If only the raw URL is empty, the built path is compared with the first two
        // built-in paths. If the raw URL is set, the result is whether a file exists at the built
        // path.
        if (TextUtils.isEmpty(theme.getVideoUrl())
                && TextUtils.isEmpty(AssetUtils.buildAssetPath(theme.getVideoUrl()))) {
            return false;
        }
        if (TextUtils.isEmpty(theme.getVideoUrl())) {
            return ThemePaths.video001Path.equals(AssetUtils.buildAssetPath(theme.getVideoUrl()))
                    || ThemePaths.video002Path.equals(AssetUtils.buildAssetPath(theme.getVideoUrl()));
        } else {
            return new File(AssetUtils.buildAssetPath(theme.getVideoUrl())).exists();
        }
    }

    @Override
    public void showResultAd() {
        // The result page uses the apply keys and events. Elsewhere it falls back to
        // showDownloadAd, so applying outside the result page goes through the same download ad
        // gate and counter.
        if (isFromResult()) {
            FirebaseAnalytics.getInstance(context).logEvent(
                    "result_apply_show_1", null);
            if (FirebaseConfigUtil.isAdAllowed(context, "call_result_apply_first_time", "call_result_apply_time", "call_result_apply_n")) {
                FirebaseAnalytics.getInstance(context).logEvent(
                        "result_apply_show_2", null);

                CallResultAdHelper.getInstance(context.getApplicationContext()).showAd("resultpage_apply");
            }

        } else {
            showDownloadAd();
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ThemePreviewModel setFromResult(boolean fromResult) {
        fromResultPage = fromResult;
        return this;
    }

    /**
     * Package-private callbacks relayed from ThemeDownloader, on whatever thread that downloader
     * uses.
     */
    interface DownloadListener {
        void onFailure();

        void onProgress(int progress);

        void onDownloaded();
    }
}
