/*
 * Builds a Snackbar on the given view, attaches an optional callback, then gives it a gradient
 * background and white text and shows it.
 */
package com.solvivel.callflashlight.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    public static void showSnackbar(final View view, final CharSequence text, final int durationLong, final Snackbar.Callback callback) {
        final Snackbar snackbar = Snackbar.make(view, text, durationLong);
        if (callback != null) {
            snackbar.addCallback(callback);
        }
        // show is called inside styleSnackbar, so the callback must be added before this point to
        // see the shown event. The Snackbar is not returned to the caller.
        styleSnackbar(snackbar);
    }

    private static void styleSnackbar(Snackbar snackbar) {
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundResource(R.drawable.bg_gradient_bar);
        // snackbar_text is the message TextView inside the Material Snackbar layout.
        TextView tv = layout.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
    }
}
