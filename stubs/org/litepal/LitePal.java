// Stand-in for LitePal (org.litepal.android:core), which no registry here serves. The app only
// initializes it; nothing else of LitePal is used.
package org.litepal;

import android.content.Context;

public class LitePal {
    /**
     * Does nothing, where LitePal's initialize keeps the context.
     */
    public static void initialize(Context context) {
    }
}
