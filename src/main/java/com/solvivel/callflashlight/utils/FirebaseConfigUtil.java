/*
 * Turns Firebase Remote Config strings into show-or-skip decisions for rate prompts and ads.
 * Values arrive as strings, pass isNumeric, and fall back to defaults when missing or not plain
 * digits. Daily caps keep a date and a count in SharedPrefs under a preference name the caller
 * chooses, and shouldAskRate keeps its own call counter under rate_pref, so calling either one
 * just to peek changes later results.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.tordalin.RatePrefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;
import java.util.Random;

public class FirebaseConfigUtil {

    /**
     * Any exception from getInstance is swallowed and reported as null, which the callers below
     * treat as an empty config.
     */
    public static FirebaseRemoteConfig getRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = null;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (Exception e) {
            // ignore
        }
        return remoteConfig;
    }

    /**
     * Returns an empty string when no instance is available, and every numeric check rejects that
     * value.
     */
    public static String getConfigString(String key) {
        if(getRemoteConfig() == null)
            return "";
        return getRemoteConfig().getString(key);
    }

    public static int getInterval(String key) {
        String interval = getConfigString(key);
        if(isNumeric(interval)) {
            return Integer.parseInt(interval);
        }
        return 1;
    }

    public static int getShowType(String key) {
        String showtype = getConfigString(key);
        if(isNumeric(showtype)) {
            return Integer.parseInt(showtype);
        }
        return 1;
    }

    /**
     * Rolls a number from 1 to total and succeeds when the roll is at most the parsed count: total
     * 100 with "30" passes about 30% of the time, "0" never passes and "100" always does. total
     * must be positive, and a non-numeric count returns false.
     */
    public static Boolean isWithinRate(int total, String countstr) {
        if(isNumeric(countstr)) {
            Random rand = new Random();
            int result = rand.nextInt(total) + 1;

            int showCount = Integer.parseInt(countstr);
            return result <= showCount;
        } else {
            return false;
        }
    }

    /**
     * Accepts only unsigned runs of digits, so null, empty, signed and decimal strings are all
     * rejected.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("^\\d+$");
    }

    //检测是否可以弹rate
    public static boolean shouldAskRate(Context context, String showtypename, String configname, String intervalname) {
        // The ask_time counter is bumped before any check, so it also moves on calls that never
        // ask; a missing or non-numeric stored value restarts it at 1.
        int enterProcessCount = 1;
        boolean askFlag = false;
        int sequenceType = 0;

        String askTimeData = SharedPrefs.getValue(context, "rate_pref", "ask_time");
        if (askTimeData != null && FirebaseConfigUtil.isNumeric(askTimeData)) {
            enterProcessCount = Integer.parseInt(askTimeData) + 1;
        }

        SharedPrefs.putValue(context, "rate_pref", "ask_time", String.valueOf(enterProcessCount));

        int enterTime = RatePrefs.getEnterTime(context.getApplicationContext());
        if (enterTime == 0) {
            sequenceType = 1;
        } else {
            sequenceType = 2;
        }

        int showtype = FirebaseConfigUtil.getShowType(showtypename);

        // Show type 1 allows asking only in the first sequence, 2 only in later ones, 3 in both,
        // and any other number never asks.
        switch (showtype) {
            case 1:
                if (sequenceType == 1) {
                    askFlag = true;
                }
                break;
            case 2:
                if (sequenceType == 2) {
                    askFlag = true;
                }
                break;
            case 3:
                askFlag = true;
                break;
            default:
                break;
        }

        //不弹
        if(!askFlag)
            return false;


        // Any stored should_interval value turns on spacing. With interval 2 the prompt can fire
        // only when (count - 1) % 3 == 0, that is on counts 1, 4 and 7, and it still has to pass
        // the percentage roll.
        String interval = SharedPrefs.getValue(context, "rate_pref", "should_interval");
        boolean shouldDelay = interval != null;
        if (shouldDelay) {
            //不触发
            if ((enterProcessCount - 1) % (FirebaseConfigUtil.getInterval(intervalname) + 1) != 0) {
                return false;
            }
            //随机
            return FirebaseConfigUtil.shouldShowAd(configname);
        } else {
            //不控制连弹
            //随机
            return FirebaseConfigUtil.shouldShowAd(configname);
        }
    }


    /**
     * Allows the first show on call number total of the calendar day, then one on every interval+1
     * calls after that. With total 3 and interval 1: call 1 stores count 1, calls 2 and 4 fail,
     * and calls 3 and 5 pass. A total below 1 or a negative interval returns false and writes
     * nothing.
     */
    public static boolean checkAndCountDaily(Context context, String prefName, int total, int interval) {
        boolean showFlag = false;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Calendar months are zero-based. The dashes keep, say, month 1 day 11 apart from month 11
        // day 1.
        String logicDate = "" + year + "-" + month + "-" + day;

        String prefDate = SharedPrefs.getValue(context, prefName, "date");
        String prefTimes = SharedPrefs.getValue(context, prefName, "time");

        if (total > 0 && interval >= 0) {
            if (logicDate.equals(prefDate)) {
                if (!TextUtils.isEmpty(prefTimes)) {
                    int times = Integer.parseInt(prefTimes);
                    int allowTime = 0;
                    times += 1;
                    if (times == allowTime + total) {
                        showFlag = true;
                    } else if (times > allowTime + total && (times - (allowTime + total)) % (interval + 1) == 0) {
                        showFlag = true;
                    }
                    SharedPrefs.putValue(context, prefName, "time", "" + times);
                } else {
                    //同一天但没有次数记录，显示
                    showFlag = true;
                }
            } else {
                //date不同，则count ==1，显示
                SharedPrefs.putValue(context, prefName, "date", logicDate);
                SharedPrefs.putValue(context, prefName, "time", "1");
                if (total == 1) {
                    showFlag = true;
                }
            }
        }
        return showFlag;
    }

    //configTime 同时作为计数用的偏好名
    public static boolean checkDailyLimitFromConfig(Context context, String configTime, String configInterval) {
        String timeStr = FirebaseConfigUtil.getConfigString(configTime);
        String interval = FirebaseConfigUtil.getConfigString(configInterval);
        int max = 0, intervalValue = 0;

        // A missing or non-numeric total passes 0, which checkAndCountDaily turns into false
        // without counting.
        if (!FirebaseConfigUtil.isNumeric(timeStr)) {
            return FirebaseConfigUtil.checkAndCountDaily(context, configTime, 0, 0);
        }

        // A missing interval becomes 0, so every call from the total onward is allowed.
        if (!FirebaseConfigUtil.isNumeric(interval)) {
            max = Integer.parseInt(timeStr);
            return FirebaseConfigUtil.checkAndCountDaily(context, configTime, max, 0);
        }

        if (FirebaseConfigUtil.isNumeric(timeStr)) {
            max = Integer.parseInt(timeStr);
        }
        if (FirebaseConfigUtil.isNumeric(interval)) {
            intervalValue = Integer.parseInt(interval);
        }

        return FirebaseConfigUtil.checkAndCountDaily(context, configTime, max, intervalValue);
    }



    public static boolean isAdAllowed(Context context,String limitKey,String intervalKey,String rateKey) {
        //控制每天广告次数
        boolean showAd = FirebaseConfigUtil.checkDailyLimitFromConfig(context, limitKey, intervalKey);
        if (showAd) {
            //按照百分比随机显示
            showAd = FirebaseConfigUtil.isWithinRate(
                    100, FirebaseConfigUtil.getConfigString(rateKey));
        }
        return showAd;
    }

    /**
     * The named config value is the show percentage out of 100; a missing or non-numeric value
     * means false.
     */
    public static boolean shouldShowAd(String name) {
        String rate = FirebaseConfigUtil.getConfigString(name);
        Log.i("FirebaseUtil", "Name:"+name+" shouldShowAD:"+rate);
        return FirebaseConfigUtil.isWithinRate(100, rate);
    }

    public static boolean shouldShowClickAd(Context context) {
        return isAdAllowed(context,"click_ad_first_time","click_ad_time","click_ad_rate");
    }


    /**
     * True only within a day of first open and when the roll on clickad_notuse_newuserid fails; an
     * unset value there makes the roll false, so new users stay included.
     */
    public static boolean shouldShowClickAdForNewUser() {
        boolean isFirstDay = FirstOpenUtil.isWithinFirstDay();
        boolean isWhiteUser = FirebaseConfigUtil.shouldShowAd("clickad_notuse_newuserid");
        return isFirstDay && !isWhiteUser;
    }

}
