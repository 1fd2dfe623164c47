/*
 * Draws a countdown as a translucent grey wedge that shrinks clockwise from the top as the main
 * progress rises, and can animate that over a given number of seconds. startCartoom and
 * stopCartoom hand off to the inner CartoomEngine, whose Timer task posts a message every tick.
 * The engine's Handler counts the ticks and feeds the count to setMainProgress. Once the count
 * passes mMaxProgress, it stops itself and notifies the ProgressOverListener. CircleAttribute
 * holds the bounds and fill mode, which onSizeChanged recomputes. mMaxProgress is shared: the
 * engine swaps in a tick count while running and restores the earlier value on stop.
 */
package com.camera.main.view.circleProgress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.color.phone.callflash.callerscreen.ledlight.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleTimer extends View {

    private static final int DEFAULT_PAINT_COLOR = 0xffffcc00;
    private static final int DEFAULT_PAINT_WIDTH = 10;
    private static final int DEFAULT_INSIDE_VALUE = 0;
    private static final boolean DEFAULT_FILL_MODE = true;
    private static final int DEFAULT_MAX_VALUE = 100;

    private CircleAttribute mCircleAttribute;
    /**
     * Upper bound that both progress setters clamp to and onDraw divides by; during a cartoom it
     * holds the total tick count instead of the styled max.
     */
    private float mMaxProgress;
    private float mMainCurProgress;
    private float mSubCurProgress;

    private CartoomEngine mCartoomEngine;

    public interface ProgressOverListener{
        public void onProgressOver();
    }

    ProgressOverListener progressOver;

    class CircleAttribute {
        public RectF bounds;
        public Paint paint;
        public boolean fill;
        public int strokeWidth;
        public int paintColor;
        public int insideInterval;

        public CircleAttribute() {
            bounds = new RectF();
            fill = DEFAULT_FILL_MODE;
            insideInterval = DEFAULT_INSIDE_VALUE;
            strokeWidth = 0;
            paintColor = DEFAULT_PAINT_COLOR;

            paint = new android.graphics.Paint();
            paint.setAntiAlias(true);

            if(fill)
                paint.setStyle(Paint.Style.FILL);
            else
                paint.setStyle(Paint.Style.STROKE);

            paint.setStrokeWidth(strokeWidth);
            paint.setColor(paintColor);
        }

        public void updateBounds(int w, int h) {
            float left;
            float top;
            float right;
            float bottom;

            // A nonzero insideInterval replaces the padding as the inset on all four sides. For
            // example, w=200 with padding 10 and strokeWidth 0 gives (10,10,190,190), while
            // insideInterval 5 gives (5,5,195,195).
            if(insideInterval != 0) {
                left = insideInterval + strokeWidth / 2;
                top = insideInterval + strokeWidth / 2;
                right = w - strokeWidth / 2 - insideInterval;
                bottom = h - strokeWidth / 2 - insideInterval;
            } else {
                left = getPaddingLeft() + strokeWidth / 2;
                top = getPaddingTop() + strokeWidth / 2;
                right = w - getPaddingRight() - strokeWidth / 2;
                bottom = h - getPaddingBottom() - strokeWidth / 2;
            }

            bounds.set(left, top, right, bottom);
        }

        /**
         * Only the paint style changes here; the fill flag is also read by onDraw as the useCenter
         * argument of drawArc.
         */
        public void setFill(boolean fill) {
            this.fill = fill;
            if(fill) {
                paint.setStyle(Paint.Style.FILL);
            }
            else {
                paint.setStyle(Paint.Style.STROKE);
            }
        }

        public void setPaintColor(int color) {
            paint.setColor(color);
        }

        public void setPaintWidth(int width) {
            paint.setStrokeWidth(width);
        }
    }

    class CartoomEngine {
        //play state
        public boolean running;
        //timer
        public Timer timer;
        public ProgressTask task;

        //original max progress value(if mMaxProgress changed durind playing the cartoom, the mMaxProgress can be restored by originalMax)
        public float originalMax;
        //time interval between two ticks((ms) default 50ms)
        public float tickInterval;
        //the number ticks since the cartoom started
        public float elapsedTicks;

        /**
         * The Timer is created once per engine and kept across runs; stop cancels only the task,
         * so the same Timer schedules the next run's task.
         */
        public CartoomEngine() {
            running = false;
            timer = new Timer();
            originalMax = 0.0f;
            tickInterval = 50;
            elapsedTicks = 0;
        }

        final CircleTimer owner() {
            return CircleTimer.this;
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that builds the view, so ticks
         * posted from the Timer thread are applied on that thread, where invalidate and
         * setVisibility are made.
         */
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 16) {
                    // UI updating should only happen if the cartoom is running
                    if (!running) {
                        return;
                    }

                    /* set progress */
                    elapsedTicks += 1;
                    owner().setMainProgress((int) elapsedTicks);

                    // With 60 ticks, tick 61 triggers this: setMainProgress clamps 61 to 60, then
                    // stop resets to 0. The listener must be registered through setCircleTimerOver
                    // before this point, because it is called without a null check.
                    if (elapsedTicks > owner().mMaxProgress) {
                        CartoomEngine.this.stop();
                        progressOver.onProgressOver();
                    }
                }
            }
        };

        class ProgressTask extends TimerTask {
            @Override
            public void run() {
                handler.obtainMessage(16).sendToTarget();
            }
        }

        /**
         * Start the cartoom that fills the progress circle over the given number of seconds.
         *
         * @param durationSeconds the number of seconds for the cartoom to run.
         */
        public synchronized void start(float durationSeconds) {
            // Non-positive durations and a second start while running are ignored rather than
            // restarting the count.
            if ((durationSeconds <= 0) || running) {
                return;
            }

            running = true;
            setCircleVisible(VISIBLE);
            setMainProgress(0);
            originalMax = mMaxProgress;
            // The duration is turned into a tick count; at the default 50 ms interval, 3 seconds
            // gives 1000/50*3 = 60 ticks.
            mMaxProgress = 1000 / tickInterval * durationSeconds;
            elapsedTicks = 0;

            task = new ProgressTask();
            // The first tick comes one interval after start, then one every interval.
            timer.schedule(task, (long) (tickInterval), (long) tickInterval);
        }

        /**
         * Stops the cartoom before it is complete and resets the progress circle.
         */
        public synchronized void stop() {
            if (!running) {
                return;
            }
            running = false;
            // Restores the max that start saved, so styled values survive an animation.
            mMaxProgress = originalMax;
            setMainProgress(0);
            setCircleVisible(INVISIBLE);

            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }

    public CircleTimer(Context context) {
        super(context);
        defaultParam();
    }

    public CircleTimer(Context context, AttributeSet attrs){
        super(context, attrs);
        defaultParam();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // The styled max is kept only until a cartoom starts; see CartoomEngine.start.
        mMaxProgress = a.getInteger(R.styleable.CircleProgressBar_max, DEFAULT_MAX_VALUE);
        boolean fill = a.getBoolean(R.styleable.CircleProgressBar_fill, DEFAULT_FILL_MODE);
        int paintWidth = a.getInt(R.styleable.CircleProgressBar_Paint_Width, DEFAULT_PAINT_WIDTH);
        mCircleAttribute.setFill(fill);
        // The stroke width is applied only in stroke mode; in fill mode the styled width is read
        // but not used.
        if(!fill)
            mCircleAttribute.setPaintWidth(paintWidth);

        int paintColor = a.getColor(R.styleable.CircleProgressBar_Paint_Color, DEFAULT_PAINT_COLOR);
        Log.i("", "paintColor = " + Integer.toHexString(paintColor));
        mCircleAttribute.setPaintColor(paintColor);

        mCircleAttribute.insideInterval = a.getInt(R.styleable.CircleProgressBar_Inside_Interval, DEFAULT_INSIDE_VALUE);

        a.recycle();
    }

    private void defaultParam() {
        mCircleAttribute = new CircleAttribute();
        mCartoomEngine = new CartoomEngine();
        mMaxProgress = 100.0f;
        mMainCurProgress = 0.0f;
        mSubCurProgress = 0.0f;
    }

    public synchronized float getMainProgress() {
        return mMainCurProgress;
    }

    public synchronized float getSubProgress() {
        return mSubCurProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        p.setColor(Color.argb(128, 128, 128, 128));
        // Progress maps to the start angle, and the rest of the circle is swept. For example,
        // progress 15 of 60 gives start 90 and sweep 270.
        float startAngle = mMainCurProgress / mMaxProgress * 360;
        float sweepAngle = 360 - startAngle;
        RectF oval = new RectF();
        float circleRight = mCircleAttribute.bounds.right;
        float circleSqure = circleRight*circleRight+circleRight*circleRight; //圆的外包矩形两边长的平方和
        // The oval is grown to about the diagonal of the square whose side is bounds.right, so a
        // filled wedge reaches the view's corners. For bounds.right=100, the diagonal is 145.42,
        // the offset (145.42-100)/2 is 22.71, and the oval spans -30.71 to 122.71.
        float ciecleDiagonal = (float) (Math.sqrt(circleSqure + 0.0) + 4); //圆的外包矩形斜边长度加4
        oval.set(-(ciecleDiagonal - circleRight)/2 - 8, -(ciecleDiagonal - circleRight)/2 - 8,
                ciecleDiagonal - (ciecleDiagonal - circleRight)/2, ciecleDiagonal - (ciecleDiagonal - circleRight)/2);
        // The -90 moves angle 0 to twelve o'clock; drawArc sweeps clockwise, so the shaded part is
        // the time still left.
        canvas.drawArc(oval, startAngle-90, sweepAngle, mCircleAttribute.fill, p);
    }

    /* Use the larger of the two given values as both width and height of the view,
     * that means the view is always square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure-spec mode is ignored; only the two sizes are compared.
        int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCircleAttribute.updateBounds(w, h);
    }

    /**
     * Sets the single listener invoked when a cartoom completes on its own; a later call replaces
     * the earlier one.
     */
    public void setCircleTimerOver(ProgressOverListener progressOverListener) {
        progressOver = progressOverListener;
    }

    public void setCircleVisible(int visible) {
        setVisibility(visible);
    }

    public synchronized void setMainProgress(int progress) {
        mMainCurProgress = progress;

        // The value is clamped to 0..mMaxProgress before redrawing, so the start angle in onDraw
        // stays within 0 to 360.
        if(mMainCurProgress < 0) {
            mMainCurProgress = 0;
        }

        if(mMainCurProgress > mMaxProgress) {
            mMainCurProgress = mMaxProgress;
        }
        invalidate();
    }

    public synchronized void setSubProgress(int progress) {
        // Sub progress is clamped the same way but is not used by onDraw.
        mSubCurProgress = progress;
        if(mSubCurProgress < 0) {
            mSubCurProgress = 0;
        }
        if(mSubCurProgress > mMaxProgress) {
            mSubCurProgress = mMaxProgress;
        }
        invalidate();
    }

    public void startCartoom(float durationSeconds) {
        mCartoomEngine.start(durationSeconds);
    }

    public void stopCartoom() {
        mCartoomEngine.stop();
    }
}
