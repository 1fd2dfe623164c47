/*
 * Keeps one process-wide table from placement names such as "click_ad_request" to AdUnit wrappers,
 * each holding a PartAdManager loader, and drives loading and showing through it. Callers first
 * use requestAd, which attaches their listener, returns if a load is running, sets the loader's
 * level mode and starts a load while logging an analytics event named after the placement.
 * showFullAd later shows the ad only if the loader reports it loaded, and logs a show or not-shown
 * event; for the call-result placement it also updates the counters that CallResultAdHelper reads.
 * The level-mode decision is a remote-config percentage roll cached in SharedPrefs for five hours.
 */
package com.solvivel.callflashlight.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.ad.g.PartAdManager;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.solvivel.callflashlight.utils.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper {
    private static AdHelper instance;
    private Context appContext;
    /**
     * Keyed by the exact placement strings callers pass; an unknown or empty name makes requestAd,
     * setListener, resetAd and showFullAd return without effect.
     */
    private Map<String, AdUnit> adUnits;

    private AdHelper(Context appCxt) {
        adUnits = new HashMap<String, AdUnit>();
        appContext = appCxt;
        initAdUnits();
    }

    /**
     * Only the context from the first call is stored and later ones are ignored; ad units are
     * built with BaseApplication.getAppContext(), while this stored context serves SharedPrefs and
     * analytics.
     */
    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Rolls against the "uselevelmode" field of a remote-config JSON string. With "30", randValue
     * falls in 1..100 and the result is true for 30 of those 100 values; "0" never passes and
     * "100" always does. A missing field, a value with anything but digits, or malformed JSON
     * yields false.
     */
    private boolean shouldUseLevelMode() {
        String levelpartInfo = FirebaseConfigUtil.getConfigString("fastcallflash_ad_inte_am_levelpart_info");
        Log.d("AdHelper", "getUseLevelMode: " + levelpartInfo);

        try {
            JSONObject uselevelStr = new JSONObject(levelpartInfo);
            String uselevelmode = uselevelStr.optString("uselevelmode");
            if (uselevelmode.matches("^\\d+$")) {
                int randValue = new Random().nextInt(100) + 1;
                int uselevelValue = Integer.parseInt(uselevelmode);
                return randValue <= uselevelValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initAdUnits() {
        // Clearing first leaves the map holding only the placements registered below.
        adUnits.clear();
        AdUnit downloadAdUnit = new AdUnit("ca-app-pub-0000000000000000/0000000001",BaseApplication.getAppContext());
        adUnits.put("download_ad_request", downloadAdUnit);



        AdUnit downloadRcAdUnit = new AdUnit("download_ad","ca-app-pub-0000000000000000/0000000002",BaseApplication.getAppContext());
        adUnits.put("download_rc_ad_request", downloadRcAdUnit);

        AdUnit clickAdUnit = new AdUnit("click_ad","ca-app-pub-0000000000000000/0000000003",BaseApplication.getAppContext());
        adUnits.put("click_ad_request", clickAdUnit);
//click_ad_newuser_request
        AdUnit clickNewUserAdUnit = new AdUnit("click_new","ca-app-pub-0000000000000000/0000000004",BaseApplication.getAppContext());
        adUnits.put("click_ad_newuser_request", clickNewUserAdUnit);

        AdUnit triggerAdUnit = new AdUnit("ca-app-pub-0000000000000000/0000000005",BaseApplication.getAppContext());
        adUnits.put("trigger_ad_show", triggerAdUnit);

        //返回广告
        AdUnit backAdUnit = new AdUnit("ca-app-pub-0000000000000000/0000000006",BaseApplication.getAppContext());
        adUnits.put("back_ad_show", backAdUnit);


        AdUnit resultpage_more = new AdUnit("ca-app-pub-0000000000000000/0000000007",BaseApplication.getAppContext());
        adUnits.put("resultpage_click_more", resultpage_more);
        AdUnit resultClickUnit = new AdUnit("ca-app-pub-0000000000000000/0000000008",BaseApplication.getAppContext());
        adUnits.put("resultpage_click", resultClickUnit);
        AdUnit resultDownloadUnit = new AdUnit("ca-app-pub-0000000000000000/0000000009",BaseApplication.getAppContext());
        adUnits.put("resultpage_download", resultDownloadUnit);
        AdUnit resultApplyUnit = new AdUnit("ca-app-pub-0000000000000000/0000000010",BaseApplication.getAppContext());
        adUnits.put("resultpage_apply", resultApplyUnit);
        AdUnit callResultUnit = new AdUnit("ca-app-pub-0000000000000000/0000000015",BaseApplication.getAppContext());
        adUnits.put("call_result_ad_request", callResultUnit);


    }

    /**
     * The stamp and the boolean are written together, and the roll is repeated only when no stamp
     * exists or it is older than 5 * 60 * 60 * 1000 = 18,000,000 ms. Stamped at 12:00, a call at
     * 16:00 reuses the stored mode, and one at 18:00 rolls again and restamps.
     */
    private boolean isLevelPartAdEnabled() {
        String levelModeTime = SharedPrefs.getValue(appContext, "lens_levelpartad", "levelpartad");
        // The null and empty checks come first, so Long.parseLong is reached only with a stored
        // stamp.
        if (levelModeTime == null || levelModeTime.length() <= 0 || new Date().getTime() - Long.parseLong(levelModeTime) > 5 * 60 * 60 * 1000) {
            long current = new Date().getTime();
            boolean usemode = shouldUseLevelMode();
            SharedPrefs.putValue(appContext, "lens_levelpartad", "levelpartad", current + "");
            SharedPrefs.putValue(appContext, "lens_levelpartad", "levelpartad_mode", usemode + "");

            return usemode;
        } else {
            return Boolean.parseBoolean(SharedPrefs.getValue(appContext, "lens_levelpartad", "levelpartad_mode"));
        }
    }

    /**
     * Detaches the caller's listener from the unit, so later loader events reach no external
     * listener.
     */
    public void resetAd(String adName) {
        if (TextUtils.isEmpty(adName))
            return;

        AdUnit ad = adUnits.get(adName);
        if (ad == null)
            return;

        ad.getLoader();
        ad.setListener(null);
    }
    /**
     * 请求广告
     *
     * @param adName
     * @param adListener
     */
    public void requestAd(String adName,AdListener adListener) {
        if (TextUtils.isEmpty(adName))
            return;

        AdUnit ad = adUnits.get(adName);
        if (ad == null)
            return;
        // The listener is replaced before the loading check, so even a request that returns early
        // because a load is running swaps in the new listener.
        ad.setListener(adListener);

        PartAdManager loader = ad.getLoader();
        if (loader.isLoading()){
            return;
        }

        // Level mode is set before the load starts, so each load uses the current cached decision.
        loader.setLevelMode(isLevelPartAdEnabled());

        if (loader.isLoaded()) {
            loader.restart();
        } else {
            loader.loadNext();
        }
        Log.i("adlog666",adName+"请求了");

        // Logged only when a load was actually started; the event name is the placement name
        // itself.
        FirebaseAnalytics.getInstance(appContext).logEvent(adName, null);
        ad.setDelay(0);
    }

    /**
     * Swaps the listener without starting a load, unlike requestAd.
     */
    public void setListener(String adName,AdListener adListener) {
        if (TextUtils.isEmpty(adName))
            return;

                AdUnit ad = null;
        if (adUnits != null) {
            ad = adUnits.get(adName);
        }

        if (ad == null)
            return;

        ad.setListener(adListener);
    }

    public void showFullAd(String adName) {
        if (TextUtils.isEmpty(adName))
            return;

        AdUnit ad = adUnits.get(adName);
        if (ad == null)
            return;

        PartAdManager loader = ad.getLoader();
        if (loader == null)
            return;

        // Showing depends only on the loader's loaded flag, so a load started by requestAd must
        // have finished for anything to appear.
        if (loader.isLoaded()) {
            Log.d("adshow", "showFullAd showFullAd:ad.isLoaded()");
            loader.showAd();
            if (adName.equals("download_ad_request")) {
                FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("download_ad_show", null);
            } else if (adName.equals("click_ad_request")) {
                FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("click_ad_show", null);
            }else if (adName.equals("click_ad_newuser_request")) {
                // Logs the same event as click_ad_request, so the show events of the two click
                // placements are not told apart.
                FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("click_ad_show", null);
            }else if (adName.equals("call_result_ad_request")) {
                FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("call_result_ad_show", null);
                // After a call-result show, the call count is set back to 1 and the daily show
                // count rises by one; both feed CallResultAdHelper.shouldShowCallResultAd.
                CallResultAdHelper.incrementCount(BaseApplication.getAppContext(), CallResultAdHelper.prefName, CallResultAdHelper.countKey, true);
                CallResultAdHelper.incrementCount(BaseApplication.getAppContext(), CallResultAdHelper.prefName, CallResultAdHelper.adShowKey, false);
            }  else if (adName.equals("download_rc_ad_request")) {
                FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("download_rc_ad_show", null);
            }else {
                // Other placements log their name plus "_show", e.g. "trigger_ad_show" becomes
                // "trigger_ad_show_show".
                FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent(adName + "_show", null);
            }
        } else {
            Log.d("adshow", "showFullAd showFullAd: !ad.isLoaded()");
            // For example, "back_ad_show" requested but not yet loaded logs
            // "back_ad_show_notshow_load".
            FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent(adName + "_notshow_load", null);
        }
    }


}
