/*
 * Stores the first-open time in milliseconds once and reports whether the current time is within
 * 24 hours of it.
 */
package com.solvivel.callflashlight.utils;

public class FirstOpenUtil {

    //检测是否在首次启动后的一天之内
    public static boolean isWithinFirstDay() {
        String savedValue = PrefUtils.getString("first_open");
        // A missing or one-character value counts as still in the first day.
        if(savedValue == null || savedValue.length() <= 1) {
            return true;
        }

        boolean within_first_day = true;
        long time = System.currentTimeMillis();
        long savedTime = Long.parseLong(savedValue);
        //判断首次保存日期距离当前日期是否超过一天
        if(time - savedTime > 24*60*60*1000) {
            within_first_day = false;
        }


        return within_first_day;
    }

    /**
     * Writes only when nothing usable is stored, so later calls keep the first time.
     */
    public static void recordFirstOpen() {
        String savedValue = PrefUtils.getString("first_open");
        if(savedValue == null || savedValue.length() <= 1) {
            PrefUtils.putString("first_open","" + System.currentTimeMillis());
        }
    }

}
