/*
 * A looping animation that tilts a view about its vertical centre line by up to five degrees.
 */
package com.solvivel.callflashlight.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

    Camera camera = new Camera();
    int pivotX;
    int pivotY;

    @Override
    protected void applyTransformation(float interpolatedTime, final Transformation transformation) {
        Matrix matrix = transformation.getMatrix();

        camera.save();
        // Turns 0 to 5 degrees around the Y axis over each cycle; translating by the pivot before
        // and back after makes the turn happen around the view's centre.
        camera.rotateY(interpolatedTime * 5);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height,
                           int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        this.pivotX = width / 2;
        this.pivotY = height / 2;

        this.setDuration(4500);
        this.setInterpolator(new LinearInterpolator());
        // The second call replaces the count of 2, so the 4.5-second linear cycle repeats without
        // end.
        this.setRepeatCount(2);
        this.setRepeatCount(Animation.INFINITE);
    }

}
