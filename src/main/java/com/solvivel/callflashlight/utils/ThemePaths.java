/*
 * Holds fixed theme file locations under the app's internal files directory, together with a
 * built-in theme list in JSON. The paths are computed once when the class first loads, using
 * BaseApplication's context. lastThemeJson is a mutable string field that starts out empty.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;

import com.solvivel.callflashlight.application.BaseApplication;

public class ThemePaths {
    /**
     * Evaluated when the class is first used, so BaseApplication.getAppContext() must already
     * return a context by then.
     */
    public static final String filesDir = BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
    public static final String themeDir = filesDir + "/theme";
    /**
     * This path and video002Path are the ones ThemeDownloader copies from assets and reports as
     * done right away.
     */
    public static final String video001Path = ThemePaths.themeDir + "/video_001.mp4";
    public static final String video002Path = ThemePaths.themeDir + "/video_002.mp4";
    public static final String video003Path = ThemePaths.themeDir + "/video_003.mp4";
    public static final String video004Path = ThemePaths.themeDir + "/video_004.mp4";

    public static String lastThemeJson = "";

    static {
        String bg001Path = themeDir + "/bg_001";
        String bg002Path = themeDir + "/bg_002.png";
        String bg003Path = themeDir + "/bg_003";
        String bg004Path = themeDir + "/bg_004";
        String bg001ItemPath = themeDir + "/bg_001_item";
        String bg002ItemPath = themeDir + "/bg_002_item";
    }

    public static String defaultThemeJson = "{\n" +
            "  \"status\": 1,\n" +
            "  \"data\": [\n" +
            "    {\n" +
            "      \"conf\": [\n" +
            "        {\n" +
            "          \"is_lock\": \"0\",\n" +
            "          \"is_hot\": \"0\",\n" +
            "          \"is_new\": \"0\",\n" +
            "          \"is_voice\": \"0\",\n" +
            "          \"material\": {\n" +
            "            \"item_name\": \"\\u72fc\",\n" +
            "            \"small_image_url\": \"file:///android_asset/mp4/Hero/bigimg.jpg\",\n" +
            "            \"big_image_url\": \"file:///android_asset/mp4/Hero/bigimg.jpg\",\n" +
            "            \"video_url\": \"asset:///mp4/Hero/video.mp4\"\n" +
            "          }\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "}";

    public static void init(Context context) {

    }
}
