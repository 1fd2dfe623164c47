/*
 * Draws eight dots on a ring and animates each dot's size and opacity with staggered start delays,
 * so a pulse appears to travel around the ring. createAnimators builds two looping animators per
 * dot, and their callbacks write into the shared scales and alphas arrays and then request a
 * redraw. draw reads both arrays on every frame. Both loops assume exactly eight dots, which
 * matches the array lengths set in the constructor.
 */
package com.camera.main.view.loadview.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.camera.main.view.loadview.BaseLoadView;

import java.util.ArrayList;

public class CircleLoadView extends BaseLoadView {

    /**
     * Scale factor for each of the eight dots, written by the animator callbacks and read by draw.
     * Every entry starts at 1, so the dots show at full size before any animator runs.
     */
    float scales[];
    int alphas[];
    public CircleLoadView() {
        scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};
        alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Integer division happens before the conversion to float: a width of 105 gives r = 10.
        // The ring radius width/2 - r keeps each dot inside the view horizontally.
        float r = getWidth() / 10;
        // eight dots spaced 45 degrees apart around the center
        for (int i = 0; i < 8; i++) {
            canvas.save();
            // Dot i sits at angle i*pi/4. For example, i = 2 gives pi/2, where cos is 0 and sin is
            // 1, so that dot lands straight below the center because canvas y grows downward.
            Point point = calculatePoint(getWidth(), getHeight(), getWidth() / 2 - r, i * (Math.PI / 4));
            // Translating to the dot first and then scaling makes the scale shrink the dot around
            // its own center. save and restore undo both changes before the next dot is drawn.
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setColor(Color.parseColor("#ff4569"));
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, r, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {

        ArrayList<ValueAnimator> arrayList = new ArrayList<>();

        // Dot i waits 120 ms more than dot i-1 up to dot 6 at 720 ms, and dot 7 starts at 780 ms.
        // This staggering is what makes the pulse move around the ring.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int index = i;

            // The scale goes 1 -> 0.4 -> 1 over 1000 ms, so each cycle ends where it began and
            // repeats with no jump.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            // The animation loops until it is cancelled.
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[index]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is captured as a final copy of the loop variable, so each callback
                    // updates only its own dot's slot.
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });


            // The alpha goes 255 -> 77 -> 255 with the same duration and delay as the scale
            // animator, so a dot fades while it shrinks.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[index]);

            addUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            // The returned list holds 16 animators, a scale animator followed by an alpha animator
            // for each dot in order.
            arrayList.add(scaleAnim);
            arrayList.add(alphaAnim);
        }


        return arrayList;
    }

    /**
     * Returns the point at distance radius from the view center along angle degree, in radians. w
     * / 2 and h / 2 use integer division.
     */
    Point calculatePoint(int w, int h, float radius, double degree) {
        return new Point((float) (w / 2 + radius * Math.cos(degree)), (float) (h / 2 + radius * Math.sin(degree)));
    }

    final class Point {

        public float x;
        public float y;

        public Point(float xx, float yy) {
            x = xx;
            y = yy;
        }
    }
}
