/*
 * Adds nothing to CountDownTimer; both constructor arguments, the total time and the tick
 * interval, are milliseconds passed straight to it.
 */
package com.camera.main.tools;

import android.os.CountDownTimer;

/**
 * The camera's count-down; callers give onTick and onFinish.
 */
public abstract class CameraCountDownTimer extends CountDownTimer {
    public CameraCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
