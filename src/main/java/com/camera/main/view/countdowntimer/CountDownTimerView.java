/*
 * A TextView with one OnFinishListener slot; setFinishLintener overwrites it, and passing null
 * empties it.
 */
package com.camera.main.view.countdowntimer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The count-down shown before a timed picture. Nothing here starts one, so the finish listener
 * is only kept.
 */
public class CountDownTimerView extends TextView {
    private OnFinishListener mFinishListener;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishLintener(OnFinishListener listener) {
        mFinishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
