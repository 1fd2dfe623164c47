/*
 * Each method builds an implicit intent. share lets the user pick an app through a chooser and
 * lets start failures propagate, while rateApp and sendFeedbackEmail catch them, so their callers
 * never see an exception.
 */
package com.solvivel.callflashlight.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 分享相关工具类
 * <p>
 * Shares text, opens the store page of an app for rating, and a feedback e-mail.
 */
public class ShareUtils {

    /**
     * 分享文字, 通过系统选择器选择应用
     *
     * @param activityTitle 选择器标题, 可为null
     */
    public static void share(Activity activity, String activityTitle, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * marketPkg names the store app to open; an empty one lets the system choose. With no app that
     * handles market: URIs, nothing happens.
     */
    public static void rateApp(Context context, String appPkg, String marketPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                // Limits the intent to that store app; if that app is not installed,
                // ActivityNotFoundException is caught and no other store is tried.
                intent.setPackage(marketPkg);
            }
            // Needed because context may be an application or service context, which cannot start
            // an activity inside an existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SENDTO with a bare mailto URI offers only mail apps; the recipients go in EXTRA_EMAIL.
     */
    public static void sendFeedbackEmail(Context context, String[] emails, String subject) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, emails);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Unlike rateApp, no FLAG_ACTIVITY_NEW_TASK is added, so this relies on an Activity
            // context; from other contexts the platform may refuse the start, and that exception
            // is only printed below.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
