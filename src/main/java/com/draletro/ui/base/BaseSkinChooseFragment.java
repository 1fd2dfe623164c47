package com.draletro.ui.base;

import android.app.DialogFragment;

/**
 * Base of the skin picker dialog: a framework DialogFragment, shown through the activity's
 * framework FragmentManager.
 */
public class BaseSkinChooseFragment extends DialogFragment {
}
