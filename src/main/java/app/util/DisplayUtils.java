/*
 * Screen size in pixels and pixel-to-dp conversion, both from the current display metrics.
 */
package app.util;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The +0.5 before the int cast rounds to the nearest value: 3 px at density 2 gives 1.5 + 0.5
     * = 2 dp.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
