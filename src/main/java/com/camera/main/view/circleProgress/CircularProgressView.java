/*
 * Draws everything inside the top-left square whose side is the smaller of width and height. The
 * ring and the disc always draw; the progress arc draws only in video mode, as a clockwise sweep
 * from twelve o'clock in proportion to mProcess / mTotal. Setters that redraw through invalidate
 * must be called on the UI thread.
 */
package com.camera.main.view.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shutter: a disc in mSecondColor inside a ring in mNormalColor; in video mode the ring shows
 * process of total in mVideoProcessColor.
 */
public class CircularProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mNormalColor;
    private int mSecondColor;
    private int mVideoProcessColor;
    private int mTotal = 100;
    private int mProcess;
    private boolean mVideo;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without it a touch listener that returns false never gets the release.
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is a tenth of the smaller side wide.
        float size = Math.min(getWidth(), getHeight());
        float ring = size / 10;
        // For size 200: ring 20, oval inset 10, so the 20-wide stroke spans 0 to 200; the disc
        // below gets radius 100 - 30 = 70, leaving a 10 px gap inside the ring.
        mOval.set(ring / 2, ring / 2, size - ring / 2, size - ring / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        mPaint.setColor(mNormalColor);
        canvas.drawOval(mOval, mPaint);
        if (mVideo) {
            mPaint.setColor(mVideoProcessColor);
            // A start angle of -90 is twelve o'clock; process 25 of the default total 100 sweeps
            // 90 degrees.
            canvas.drawArc(mOval, -90, 360f * mProcess / mTotal, false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSecondColor);
        canvas.drawCircle(size / 2, size / 2, size / 2 - ring * 1.5f, mPaint);
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    /**
     * May be called from any thread.
     */
    public void setProcess(int process) {
        mProcess = process;
        postInvalidate();
    }

    public void setVideo(boolean video) {
        mVideo = video;
        invalidate();
    }

    public void setmNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setmSecondColor(int color) {
        mSecondColor = color;
        invalidate();
    }

    public void setmVideoProcessColor(int color) {
        mVideoProcessColor = color;
    }
}
