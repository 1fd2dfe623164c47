/*
 * Draws the image first and then, while mShowBorder is set, strokes a rectangle in mBorderPaint's
 * colour on top of it.
 */
package com.camera.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can draw a border along its edges, as the selected filter thumbnail does.
 */
public class BorderImageView extends ImageView {
    private final Paint mBorderPaint = new Paint();
    private boolean mShowBorder;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBorder) {
            // The 3 px inset is half the 6 px stroke, which is centred on the rectangle, so the
            // whole border lies inside the view instead of half of it being clipped.
            canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, mBorderPaint);
        }
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setShowBorder(boolean show) {
        mShowBorder = show;
        invalidate();
    }
}
