package org.cyvirix.lib.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: an androidx FragmentActivity.
 */
public class FragmentActivityTemplate extends FragmentActivity {
}
