/*
 * makeText stores the text and timings, and show() plays them: full opacity for mShowDuration ms,
 * then a fade to transparent over mFadeDuration ms; afterwards the view stays VISIBLE at alpha 0.
 */
package com.camera.main.view.countdowntimer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A short message over the picture, like a toast inside the layout.
 */
public class ShowMessage extends TextView {
    private int mFadeDuration;
    private int mShowDuration;

    public ShowMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text, how long it fades out and how long it stays before that, in ms.
     */
    public void makeText(String text, int fadeDuration, int showDuration) {
        setText(text);
        mFadeDuration = fadeDuration;
        mShowDuration = showDuration;
    }

    public void show() {
        // Cancelling and resetting alpha lets a second show() restart from full opacity instead of
        // continuing a half-done fade.
        animate().cancel();
        setAlpha(1F);
        setVisibility(VISIBLE);
        animate().alpha(0F).setStartDelay(mShowDuration).setDuration(mFadeDuration);
    }
}
