// Stand-in for LitePal (org.litepal.android:core), which no registry here serves. The app only
// initializes it; nothing else of LitePal is used.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
