/*
 * Sends every touch to a GestureDetector and forwards only a completed single tap to the
 * IAutoFocus given by setIAutoFocus; the interface's other callbacks are never called from this
 * view.
 */
package com.camera.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer over the camera picture; it passes a single tap to its IAutoFocus.
 */
public class RectOnCamera extends View {
    private IAutoFocus mIAutoFocus;
    private final GestureDetector mGestureDetector;

    public RectOnCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes this view the touch target for the gesture;
                // without it the up never arrives and no tap is detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires on the up of a first tap, without waiting to rule out a double tap.
                mIAutoFocus.onSingleTap(e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public void setIAutoFocus(IAutoFocus iAutoFocus) {
        mIAutoFocus = iAutoFocus;
    }

    public interface IAutoFocus {
        void onAutoFocus(boolean autoFocus);

        void onZoom(boolean zoom);

        void onScale(double scale);

        void onScaleEnd();

        void onFocusTouch(MotionEvent event, boolean autoFocus);

        void onSingleTap(MotionEvent event);
    }
}
