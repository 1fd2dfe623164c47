package com.solvivel.callflashlight.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享相关工具类
 */
public class ShareUtils2 {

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
}
