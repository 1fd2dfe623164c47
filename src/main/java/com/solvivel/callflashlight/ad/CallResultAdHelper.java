/*
 * Wraps AdHelper for callers and adds frequency rules kept in SharedPrefs. Requests go to AdHelper
 * with the caller's listener wrapped in DelegatingAdListener, and shows go to AdHelper.showFullAd,
 * which updates the call and show counters named by prefName, countKey and adShowKey.
 * getDailyCount reads those counters with a per-key 24-hour reset, and shouldShowCallResultAd
 * compares them with remote-config limits read through getIntConfig. It also keeps a first-use
 * check, a random gate for the download_rc placement and a click-slide counter.
 */
package com.solvivel.callflashlight.ad;

import android.content.Context;

import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

import java.util.Random;

import com.solvivel.callflashlight.utils.SharedPrefs;

public class CallResultAdHelper {
    private static CallResultAdHelper instance;
    private Context appContext = null;

    private CallResultAdHelper(Context context) {
        appContext = context;

        // Building this singleton also makes sure the AdHelper singleton exists, creating it with
        // the same context if it does not yet.
        initAdHelper(context);
    }

    private void initAdHelper(Context context) {
        AdHelper.getInstance(context);
    }

    public static  CallResultAdHelper getInstance(Context context)
    {
        if (instance == null) {
            synchronized (CallResultAdHelper.class) {
                if (instance == null) {
                    instance = new CallResultAdHelper(context);
                }
            }
        }

        return instance;
    }


    /**
     * Public so that AdHelper.showFullAd writes the same preference file and keys that
     * getDailyCount reads.
     */
    public static String prefName = "callresult_pref";
    public static String countKey = "callresult_count";
    public static String adShowKey = "callresult_adshow";

    public void requestAd(String adName, com.google.android.gms.ads.AdListener listener) {
        AdHelper.getInstance(appContext).requestAd(adName, new CallResultAdHelper.DelegatingAdListener(listener,adName));
    }

    public void showAd(String adName) {
        AdHelper.getInstance(appContext).showFullAd(adName);
    }

    /**
     * Forwards five callbacks to the wrapped listener and does nothing for them when it is null;
     * callbacks not overridden here keep the AdListener defaults.
     */
    public class DelegatingAdListener extends com.google.android.gms.ads.AdListener {
        private com.google.android.gms.ads.AdListener delegate;

        public DelegatingAdListener(com.google.android.gms.ads.AdListener delegate,String adName) {
            this.delegate = delegate;
        }

        @Override
        public void onAdClosed() {
            if (this.delegate != null) {
                this.delegate.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (this.delegate != null) {
                this.delegate.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (this.delegate != null) {
                this.delegate.onAdLeftApplication();
            }
        }

        @Override
        public void onAdLoaded() {
            if (this.delegate != null) {
                this.delegate.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            if (this.delegate != null) {
                this.delegate.onAdOpened();
            }
        }


    }

    /**
     * Sets AdHelper's listener for adName to null, so later loader events reach no external
     * listener.
     */
    public void clearAdListener(String adName, com.google.android.gms.ads.AdListener listener) {
        AdHelper.getInstance(appContext).setListener(adName, null);
    }

    /**
     * True when no first-use time is stored, or when the stored time is under 24 hours old: stored
     * 10 hours ago gives true, 30 hours ago gives false. An empty stored string gives false.
     */
    public boolean isFirstUse(Context context) {
        String firsttime = SharedPrefs.getValue(context, "user_info", "firstusetime");
        boolean firstUse = firsttime == null;
        if (firsttime != null && firsttime.length() > 0) {
            long firsttimevalue = Long.parseLong(firsttime);
            firstUse = System.currentTimeMillis() - firsttimevalue  < 24 * 60 * 60 * 1000;
        }

        return firstUse;
    }

    /**
     * Counts come from getDailyCount, so reading can reset a key whose day has passed. With
     * call_result_ad_most_time 3 and call_result_ad_time 2, four shows block the ad; at three
     * shows it is allowed when calls are 3 or more, or exactly 0, and refused at 1 or 2. Unset
     * limits read as 0, so then any show count of 1 or more blocks.
     */
    public boolean shouldShowCallResultAd(Context context) {
        int callresult_ad_most_time = getIntConfig("call_result_ad_most_time");
        int callresult_ad_time = getIntConfig("call_result_ad_time");
        int dailyCallTime = getDailyCount(context, prefName, countKey);
        int dailyAdShowTime = getDailyCount(context, prefName, adShowKey);

        boolean dailyShowLimitReached = dailyAdShowTime > callresult_ad_most_time;
        if (dailyShowLimitReached) {
            return false;
        }

        // A zero call count, from a missing value or a fresh reset, also allows the ad.
        return dailyCallTime > callresult_ad_time || dailyCallTime == 0;
    }

    /**
     * Returns the stored count when the key holds only digits, otherwise 0. Once more than 24 h
     * have passed since the key's last_use stamp, it writes 1 to the key, restamps it and
     * returns 0.
     */
    public static int getDailyCount(Context context, String prefName, String key) {
        String storedCount = SharedPrefs.getValue(context, prefName, key);
        int count = 0;
        if (storedCount != null && storedCount.length() > 0 && storedCount.matches("^\\d+$")) {
            count = Integer.parseInt(storedCount);
        }
        // Each key keeps its own last_use stamp, so one key's reset does not restamp another's.
        String lastUse = SharedPrefs.getValue(context, prefName, key + "_last_use");
        // The first read for a key stamps the current time, so its first 24-hour window starts
        // now.
        if (lastUse == null || lastUse.length() == 0) {
            lastUse = String.valueOf(System.currentTimeMillis());
            SharedPrefs.putValue(context, prefName, key + "_last_use", lastUse);
        }

        long lastUseValue = Long.parseLong(lastUse);
        boolean dayPassed = System.currentTimeMillis() - lastUseValue > 24 * 60 * 60 * 1000;
        if (dayPassed) {
            SharedPrefs.putValue(context, prefName, key + "_last_use", String.valueOf(System.currentTimeMillis()));
            incrementCount(context, prefName, key, true);
            count = 0;
        }

        return count;
    }

    /**
     * With reset true the key becomes "1" whatever it held. Otherwise a digits-only value is
     * raised by one, e.g. "4" to "5", and a missing or non-numeric value becomes "1".
     */
    public static  void incrementCount(Context context, String prefName, String key, boolean reset) {
        if (reset) {
            SharedPrefs.putValue(context, prefName, key, "1");
        } else {
            String count = SharedPrefs.getValue(context, prefName, key);
            if (count != null && count.length() > 0 && count.matches("^\\d+$")) {
                int intcount = Integer.parseInt(count);
                SharedPrefs.putValue(context, prefName, key, String.valueOf(intcount + 1));
            } else {
                SharedPrefs.putValue(context, prefName, key, "1");
            }
        }
    }

    /**
     * Returns 0 for a missing, empty or non-digit value (so negatives read as 0) and for any
     * exception, including a digit string too long for an int.
     */
    public  int getIntConfig(String key) {
        try {
            String value = FirebaseConfigUtil.getConfigString(key);
            if (value != null && value.length() > 0 && value.matches("^\\d+$")) {
                return Integer.parseInt(value);
            }
        }catch (Exception e) {

        }

        return 0;
    }

    public void resetAd(String adName) {
        AdHelper.getInstance(appContext).resetAd(adName);
    }

    /**
     * nextInt(100) yields 0..99, so a config of 30 passes on 30 of 100 rolls; 0 never passes and
     * 100 or more always does.
     */
    public boolean shouldDownloadRcAd(Context context, boolean firstTimeFresh) {
        int download_rc_ad = getIntConfig("download_rc_ad");
        Random rd = new Random();
        int nextInt = rd.nextInt(100);
        return download_rc_ad > nextInt;
    }

    /**
     * Only a digits-only stored value is returned; anything else reads as 0.
     */
    public int getUseClickSlide(Context context) {
        String clickslide = SharedPrefs.getValue(context, "user_info", "use_click_slide");
        if (clickslide != null && clickslide.length() > 0 && clickslide.matches("^\\d+$")) {
            return Integer.parseInt(clickslide);
        }

        return 0;
    }

    /**
     * clear writes "0"; otherwise a stored value is raised by one, and a missing or empty one
     * becomes "1".
     */
    public void updateClickSlide(Context context, boolean clear) {

        if (clear) {
            SharedPrefs.putValue(context, "user_info", "use_click_slide", "0");
        } else {
            String clickslide = SharedPrefs.getValue(context, "user_info", "use_click_slide");
            if (clickslide != null && clickslide.length() > 0) {
                SharedPrefs.putValue(context, "user_info", "use_click_slide", String.valueOf(Integer.parseInt(clickslide) + 1));
            } else {
                SharedPrefs.putValue(context, "user_info", "use_click_slide", "1");
            }
        }
    }


}
