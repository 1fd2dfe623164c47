/*
 * Reads, writes and increments named counters and a flag in private SharedPreferences. Each public
 * method fixes its file and key and delegates to shared read and write helpers. A counter is
 * raised by reading the stored value, adding one and writing it back.
 */
package app.tordalin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters and a flag kept in two private preference files, "CALL_FLASH_RATE" and "SHOW_ADS". The
 * file name is passed as the fileName parameter.
 */
public class RatePrefs {

    public static boolean canUseCallFlash(Context context) {
        return readBoolean(context, "CALL_FLASH_RATE", "CAN_USE");
    }

    public static int getEnterTime(Context context) {
        return readInt(context, "CALL_FLASH_RATE", "ENTER_TIME", 0);
    }

    private static int readInt(Context context, String fileName, String key, int defaultValue) {
        SharedPreferences sp = getPrefs(context, fileName);
        if (sp != null) {
            return sp.getInt(key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * An absent key reads as true, so canUseCallFlash reports true on a fresh install until
     * setCanUse stores false.
     */
    private static boolean readBoolean(Context context, String fileName, String key) {
        boolean result = true;
        SharedPreferences sp = getPrefs(context, fileName);
        if (sp != null) {
            result = sp.getBoolean(key, true);
        }
        return result;
    }

    public static int getUseTime(Context context) {
        return readInt(context, "CALL_FLASH_RATE", "USE_TIME", 0);
    }

    /**
     * The read and write are not locked together. A first call reads the default 0 and stores 1,
     * but two threads calling at once can both read the same value and store the same count. At
     * Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
     */
    public static void incrementClickTime(Context context) {
        int clickTime = readInt(context, "SHOW_ADS", "CLICK_TIME", 0);
        ++clickTime;
        writeInt(context, "SHOW_ADS", "CLICK_TIME", clickTime);
    }

    public static void incrementDownloadAdTime(Context context) {
        int downloadAdTime = readInt(context, "SHOW_ADS", "DOWNLOAD_AD_TIME", 0);
        ++downloadAdTime;
        writeInt(context, "SHOW_ADS", "DOWNLOAD_AD_TIME", downloadAdTime);
    }

    public static void incrementEnterTime(Context context) {
        int enterTime = readInt(context, "CALL_FLASH_RATE", "ENTER_TIME", 0);
        ++enterTime;
        writeInt(context, "CALL_FLASH_RATE", "ENTER_TIME", enterTime);
    }

    public static void incrementUseTime(Context context) {
        int useTime = readInt(context, "CALL_FLASH_RATE", "USE_TIME", 0);
        ++useTime;
        writeInt(context, "CALL_FLASH_RATE", "USE_TIME", useTime);
    }

    /**
     * MODE_PRIVATE limits the file to this app; the file name chooses which of the two stores is
     * used.
     */
    private static SharedPreferences getPrefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
    public static void setCanUse(Context context, boolean value) {
        writeBoolean(context, "CALL_FLASH_RATE", "CAN_USE", value);
    }
    private static void writeBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = getPrefs(context, fileName);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * apply() updates the in-memory values at once and writes the file in the background, so a
     * following readInt sees the new number before the disk write finishes.
     */
    private static void writeInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = getPrefs(context, fileName);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

}
