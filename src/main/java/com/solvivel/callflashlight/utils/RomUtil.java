/*
 * Identifies the device ROM family once per process. It checks vendor system properties read with
 * the getprop command, then Build.DISPLAY, then the manufacturer, and answers name checks against
 * that cached result.
 */
package com.solvivel.callflashlight.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {
    private static final String TAG = "CallRomUtil";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_OPPO_VERSION_NAME = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION_NAME = "ro.vivo.os.version";
    private static final String KEY_SMARTISAN_VERSION_NAME = "ro.smartisan.version";

    /**
     * romProp keeps the last value probed, and cachedRomName holds the detected family in upper
     * case after the first isRom call.
     */
    private static String romProp;
    private static String cachedRomName;

    /**
     * Returns the first output line of getprop for the property, or null on an IOException.
     */
    public static String getSystemProperty(String name) {
        String line = null;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
            process.destroy();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + name, ex);
            line = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * The first call probes the MIUI, EMUI, OPPO, VIVO and Smartisan properties in that order and
     * stops at the first non-empty value. If none is set, FLYME in Build.DISPLAY wins; otherwise
     * the upper-cased manufacturer is used, so isRom("Samsung") is true on a device whose
     * manufacturer is samsung. Later calls only compare, upper-casing the argument.
     */
    public static boolean isRom(final String romName) {
        if(cachedRomName != null) {
            return cachedRomName.equals(romName.toUpperCase());
        }
        if (!TextUtils.isEmpty(romProp = getSystemProperty(KEY_MIUI_VERSION_NAME))) {
            cachedRomName = "MIUI";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty(KEY_EMUI_VERSION_NAME))) {
            cachedRomName = "EMUI";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty(KEY_OPPO_VERSION_NAME))) {
            cachedRomName = "OPPO";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty(KEY_VIVO_VERSION_NAME))) {
            cachedRomName = "VIVO";
        } else if (!TextUtils.isEmpty(romProp = getSystemProperty(KEY_SMARTISAN_VERSION_NAME))) {
            cachedRomName = "SMARTISAN";
        } else {
            romProp = Build.DISPLAY;
            if (romProp.toUpperCase().contains("FLYME")) {
                cachedRomName = "FLYME";
            } else {
                romProp = "unknown";
                cachedRomName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return cachedRomName.equals(romName.toUpperCase());
    }

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }
}
