/*
 * A vertical slider drawn as a background bitmap, with a star icon that follows the finger and
 * switches between one, two and three stars depending on height. onLayout insets the drawing area.
 * onTouchEvent stores the touch Y, reports a 0 to 1 progress to the listener and calls invalidate.
 * onDraw clamps that Y, picks the star bitmap and draws it inside a square scaled by scaleRect.
 * Pressing grows the icon through anim_big and releasing shrinks it through anim_small; both
 * animators write scaleRect and redraw on each frame.
 */
package com.camera.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.color.phone.callflash.callerscreen.ledlight.R;

import java.io.IOException;
import java.io.InputStream;

public class StarSwitchView extends FrameLayout {

    ValueAnimator anim_big;
    ValueAnimator anim_small;

    private Paint mPaint;
    private Rect bmpSrcRect;
    private RectF viewDstRect,viewSrcRect;
    /**
     * Decoded once in init; the three star bitmaps are drawn with bgBmp's source rect, so each is
     * sampled over the same pixel area as the background.
     */
    private Bitmap oneStarBmp, twoStarBmp, threeStarBmp, bgBmp;
    /**
     * Set in onLayout: otherDis is the inset on every side, and viewW and viewH are the width and
     * height left inside it; all are 0 until the first layout.
     */
    private int viewH,viewW,otherDis;
    /**
     * Only currentY starts at -1, which onDraw reads as no touch yet and replaces with a Y derived
     * from progress.
     */
    private int currentX, currentY = -1;
    /**
     * Default position from 0 to 1, read only while currentY is still -1, so it has to be set
     * before the first draw.
     */
    private float progress;
    private int currentStarBmpIndex = 1;
    private Context mContext;
    /**
     * Scale applied to the star's square about its center, animated between 1.0 and 1.2.
     */
    private float scaleRect=1.0f;

    private OnProgressListener mOnStarSwitchViewListener;

    /**
     * Reads the raw resource stream and decodes it; returns null if an IOException is thrown, and
     * BitmapFactory also returns null for data it can't decode.
     */
    private Bitmap getImageFromResourceFile(int resourcesId) {
        Bitmap returnBitmap = null;

        try {
            InputStream ins = mContext.getResources().openRawResource(resourcesId);
            returnBitmap = BitmapFactory.decodeStream(ins);
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnBitmap;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.star_switch_ly, this, true);
        // mContext has to be assigned before the decode calls below, since
        // getImageFromResourceFile reads resources through it.
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        oneStarBmp = getImageFromResourceFile(R.drawable.icon_onestar);
        twoStarBmp = getImageFromResourceFile(R.drawable.icon_twostar);
        threeStarBmp = getImageFromResourceFile(R.drawable.icon_threestar);
        bgBmp = getImageFromResourceFile(R.drawable.bg_star_switch);
        // FrameLayout skips onDraw by default; without this the background and star would never be
        // drawn.
        setWillNotDraw(false);

        // Covers the whole background bitmap and is reused as the source rect for every star
        // bitmap.
        bmpSrcRect = new Rect(0, 0, bgBmp.getWidth(), bgBmp.getHeight());

        viewDstRect=new RectF();
        Log.i("dbgttt", "init");
    }

    public StarSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StarSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarSwitchView(Context context) {
        this(context, null);
    }

    // 将触摸位置换算为0~1之间的进度
    private void updateProgress(int progressY){
        // Uses the raw touch Y, not the clamped one, so 0 is the top of the inset area and 1 its
        // bottom; with otherDis 49 and viewH 260, y 179 gives (179-49)/260 = 0.5, and y 20 gives a
        // negative value clamped to 0.
        float temp=( progressY-otherDis)*1.0f/(viewH*1.0f);
        if (temp<=0){
            temp=0;
        }
        if (temp>=1){
            temp=1;
        }
        // Called without a null check, so a listener must be set before the first touch.
        mOnStarSwitchViewListener.onProgressChanged(temp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (currentY==-1){
            // Example: progress 0.5 with viewH 260 and otherDis 49 gives 179.
            currentY =(int) (viewH * progress+otherDis);
        }

        // 开启抗锯齿和位图过滤
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bgBmp, bmpSrcRect,
                new Rect(otherDis + 0, otherDis + 0, otherDis + viewW, otherDis + viewH),
                mPaint);

        Log.i("dbgview","onDraw  currentX:" + currentX + " currentY:" + currentY);
        // 限制星标的上下范围
        if (currentY< (viewH * 0.115384616f + otherDis)) {
            // Keeps the star center between 0.115384616 and 0.88461536 of viewH below the inset;
            // with viewH 260 and otherDis 49 that is y 79 to 279, and the clamped value stays in
            // currentY until the next touch.
            currentY = (int) (viewH * 0.115384616f + otherDis);
        }
        if (currentY > (viewH * 0.88461536f + otherDis)) {
            currentY = (int) (viewH * 0.88461536f + otherDis);
        }

        // 根据位置选择星级
        if (currentY <=
                (viewH * 0.34615386f + otherDis)) {
            // With the same numbers, y up to about 139 shows three stars, up to about 199 two, and
            // lower one, so higher on screen means more stars.
            currentStarBmpIndex = 3;
        } else if (currentY < (viewH * 0.5769231f + otherDis)
                && currentY > (viewH * 0.34615386f + otherDis)) {
            currentStarBmpIndex = 2;
        } else if (currentY >= (viewH * 0.5769231f + otherDis)) {
            currentStarBmpIndex = 1;
        }

        // A square viewW on each side, spanning the inset width and centered vertically on
        // currentY; with viewW 202 and currentY 179 it runs from y 78 to 280.
        viewSrcRect=new RectF( otherDis+0,  currentY-viewW*0.5f,  otherDis+viewW, currentY+viewW*0.5f);

        Matrix matrix = new Matrix();
        // Scaling about the square's center keeps the icon centered on the touch while it grows;
        // at 1.2 the 202-pixel square becomes about 242 pixels.
        matrix.setScale(scaleRect, scaleRect, otherDis+viewW*0.5f, currentY);

        matrix.mapRect(viewDstRect, viewSrcRect);

        switch (currentStarBmpIndex) {
            case 1:
                canvas.drawBitmap(oneStarBmp, bmpSrcRect, viewDstRect, mPaint);
                break;
            case 2:
                canvas.drawBitmap(twoStarBmp, bmpSrcRect, viewDstRect, mPaint);
                break;
            case 3:
                canvas.drawBitmap(threeStarBmp, bmpSrcRect, viewDstRect, mPaint);
                break;
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewW=getWidth();
        // Example: width 300 gives otherDis (int)49.98 = 49 and viewW 300 - 98 = 202, and height
        // 358 gives viewH 260.
        otherDis=(int)(viewW*0.1666f);
        viewW=viewW-otherDis*2;
        viewH=getHeight()-otherDis*2;
        Log.i("dbgttt", "onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("dbgttt", "onMeasure");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, move and up change state; returning true for every event keeps the move and
        // up events of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                // Star choice on press uses the unclamped Y; onDraw chooses again after clamping.
                if (currentY <= (viewH * 0.34615386f + otherDis)) {
                    currentStarBmpIndex = 3;
                } else if (currentY < (viewH * 0.5769231f + otherDis)
                        && currentY > (viewH * 0.34615386f + otherDis)) {
                    currentStarBmpIndex = 2;
                } else if (currentY >= (viewH * 0.5769231f + otherDis)) {
                    currentStarBmpIndex = 1;
                }
                updateProgress(currentY);
                invalidate();
                startBigAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                Log.i("dbgview","ACTION_MOVE  currentX:" + currentX + " currentY:" + currentY);
                updateProgress(currentY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                Log.i("dbgview","ACTION_UP  currentX:" + currentX + " currentY:" + currentY);
                updateProgress(currentY);
                invalidate();
                // Release shrinks the icon back from 1.2, cancelling a grow still in progress.
                startSmallAnim();
                break;
        }
        return true;
    }


    /**
     * Only read by onDraw before any touch; later calls don't move the star.
     */
    public void setDefaultProgress(float progress) {
        this.progress = progress;
    }

    public void setOnStarSwitchViewListener(OnProgressListener mOnStarSwitchViewListener) {
        this.mOnStarSwitchViewListener = mOnStarSwitchViewListener;
    }

    public interface OnProgressListener {
        /**
         * Receives the progress just computed from the touch, clamped to 0 to 1.
         */
        void onProgressChanged( float previousProgress);
    }

    public void startBigAnim() {
        // Grows scaleRect from 1.0 to 1.2 over 800 ms, redrawing on each frame.
        scaleRect=1.0f;
        // A shrink still running from the last release would fight the grow.
        if (anim_small!=null){
            anim_small.cancel();
        }
        anim_big = ValueAnimator.ofFloat(1.0f, 1.2f);
        anim_big.setDuration(800);
        anim_big.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleRect = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim_big.start();
    }

    public void startSmallAnim() {
        // Jumps to 1.2 first so the shrink starts from full size even if the grow was cut short.
        scaleRect=1.2f;
        if (anim_big!=null){
            anim_big.cancel();
        }
        anim_small = ValueAnimator.ofFloat(1.2f,1.0f);
        anim_small.setDuration(600);
        anim_small.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleRect = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim_small.start();

    }
}
