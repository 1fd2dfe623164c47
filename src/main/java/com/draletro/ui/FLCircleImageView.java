/*
 * Adds an optional ring on top of the circular clip of CircleImageView; because the parent
 * restores the canvas after drawing the image, the ring itself is not clipped.
 */
package com.draletro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solvivel.callflashlight.view.CircleImageView;

import com.solvivel.callflashlight.utils.ScreenUtils;

/**
 * Round skin thumbnail. While showBorder is set, a 2 dp ring in the border colour is drawn around
 * the image.
 */
public class FLCircleImageView extends CircleImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder = false;

    public FLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 2));
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            // Radius minus half the stroke puts the ring's outer edge on the clip circle: a 100x80
            // view with a 6 px stroke draws radius 37, so the ring spans 34 to 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }
}
