/*
 * setStyle runs in onCreate, before the dialog is built in onCreateDialog, which is when the style
 * takes effect; theme 0 keeps the default dialog theme.
 */
package com.rate.main.viewscode;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments: an androidx DialogFragment whose dialog has no title bar,
 * so only the subclass's own layout shows.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
