/*
 * showLoading adds one centred ProgressBar to the content frame on first use and afterwards only
 * toggles its visibility; hideLoading before any showLoading does nothing.
 */
package org.cyvirix.lib.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: an androidx FragmentActivity that can show a loading spinner.
 */
public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressBar loadingView;

    /**
     * Shows a spinner in the middle of the screen until hideLoading(); it takes no keys, so back
     * still reaches the activity.
     */
    public void showLoading() {
        if (loadingView == null) {
            // Added as the content frame's last child, so it draws above the activity's layout; a
            // ProgressBar built in code is the indeterminate spinner.
            loadingView = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
