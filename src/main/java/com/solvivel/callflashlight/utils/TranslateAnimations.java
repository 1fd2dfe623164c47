package com.solvivel.callflashlight.utils;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.solvivel.callflashlight.application.BaseApplication;

public class TranslateAnimations {

    /**
     * Every type is Animation.ABSOLUTE, so offsets are pixels. Y moves from the
     * ScreenUtils.dpToPx(-50) or (-20) value to 0, 500 ms per leg, reversing forever.
     */
    public static TranslateAnimation createBounceAnimation(boolean highBounce) {
        TranslateAnimation bounceAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ScreenUtils.dpToPx(BaseApplication.getAppContext(), highBounce ? -50 : -20), Animation.ABSOLUTE, 0.0F);
        OvershootInterpolator bounceInterpolator = new OvershootInterpolator();
        bounceAnimation.setInterpolator(bounceInterpolator);
        bounceAnimation.setDuration(500);
        bounceAnimation.setRepeatCount(Animation.INFINITE);
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        return bounceAnimation;
    }
}
