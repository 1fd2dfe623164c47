/*
 * A Drawable that owns one Paint and hands it to the subclass's draw(Canvas, Paint) on each draw,
 * so setAlpha and setColorFilter on the Drawable reach whatever the subclass paints. Width and
 * height come from the bounds, so subclasses size their shapes to what setBounds gave.
 */
package com.camera.main.view.loadview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A loading indicator drawn in its bounds; subclasses draw one frame and make their animators.
 */
public abstract class BaseLoadView extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        // invalidateSelf asks the Drawable's callback, usually the host view, to redraw; with no
        // callback set, nothing happens.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
