/*
 * A trimming control laid over VideoFrameView. Two edge handles and a center handle, dragged with
 * ViewDragHelper, pick a time window within a video of the given duration. Handle positions are
 * stored as ConstraintLayout margins, rewritten at each drag step. They are turned back into
 * milliseconds by scaling pixel offsets by the duration over the track width, which is the view
 * width minus both handle widths. setDuration places the right handle and the pixel limits;
 * onVideoExtractFinish shows the handles and reports the first range.
 */
package com.solvivel.callflashlight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.customview.widget.ViewDragHelper;

import com.color.phone.callflash.callerscreen.ledlight.R;

public class RangeSeekBar extends VideoFrameView {

    /**
     * Longest window in ms. It is also the starting window when the video is longer than this.
     */
    public static final long MAX_DURATION = 15000;
    /**
     * Shortest window in ms, turned into pixels as minDragSpace.
     */
    private static final long MIN_DURATION = 3000;

    private View lMask, rMask, lDragView, rDragView, centerDragView;

    private ViewDragHelper mViewDragHelper;

    private long duration;

    /**
     * Both in pixels, set by setDuration. minDragSpace is the width of MIN_DURATION on the track.
     * curMaxDragSpace is the width of a MAX_DURATION window, or the whole track for shorter
     * videos.
     */
    private float minDragSpace;
    private float curMaxDragSpace;

    private ConstraintLayout rangeControl;

    private RangeStateListener mRangeStateChangeListener;

    private ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            // Only the three handles can be grabbed; touches elsewhere start no drag.
            return child == rDragView || child == lDragView || child == centerDragView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Right handle: it can go from the left handle's right edge up to flush with the
            // view's right edge.
            if (child == rDragView) {
                final int leftBound = lDragView.getRight();
                final int rightBound = getWidth() - rDragView.getWidth();
                return Math.min(Math.max(leftBound, left), rightBound);
            } else if (child == lDragView) {
                // Left handle: it can go from the view's left edge up to touching the right
                // handle.
                final int leftBound = 0;
                final int rightBound = rDragView.getLeft()-lDragView.getWidth();
                return Math.min(Math.max(left, leftBound), rightBound);
            } else {
                // Center handle: it stays between the two handle widths measured in from either
                // edge.
                final int leftBound = lDragView.getWidth();
                final int rightBound = getWidth() - centerDragView.getWidth() - rDragView.getWidth();
                return Math.min(Math.max(leftBound, left), rightBound);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The new position is written back as margins on a copy of the current constraints,
            // and applied at the end of this step.
            ConstraintSet set = new ConstraintSet();
            set.clone(rangeControl);
            if (changedView == rDragView) {
                int margin = getWidth() - rDragView.getWidth() - left;
                float dragWidth = left-lDragView.getRight();
                // Example: with curMaxDragSpace at 300 px, a gap of 400 px gives offsetSpace 100,
                // so the left handle is pulled 100 px right to keep the window at its maximum.
                int offsetSpace = (int) (dragWidth-curMaxDragSpace);
                if (offsetSpace>0){
                    set.setMargin(lDragView.getId(), ConstraintSet.START, lDragView.getLeft()+offsetSpace);
                    set.setMargin(rDragView.getId(), ConstraintSet.END, margin);
                } else if (dragWidth>=minDragSpace){
                    set.setMargin(rDragView.getId(), ConstraintSet.END, margin);
                }
            } else if (changedView == lDragView) {
                // The same push rule, mirrored: a gap over the maximum widens the right margin,
                // pulling the right handle left.
                float dragWidth = rDragView.getLeft()-left-lDragView.getWidth();
                int offsetSpace = (int) (dragWidth-curMaxDragSpace);
                if (offsetSpace>0){
                    set.setMargin(rDragView.getId(), ConstraintSet.END, getWidth()-rDragView.getRight()+offsetSpace);
                    set.setMargin(lDragView.getId(), ConstraintSet.START, left);
                }else if (dragWidth>=minDragSpace){
                    set.setMargin(lDragView.getId(), ConstraintSet.START, left);
                }
            } else if (changedView == centerDragView) {
                // st is the new left margin and centerMove its change. The right margin shrinks by
                // that same amount, so the window keeps its length while sliding.
                int st = left-lDragView.getWidth();
                int centerMove = st -lDragView.getLeft();
                int ed = getWidth()-rDragView.getRight()-centerMove;
                set.setMargin(rDragView.getId(), ConstraintSet.END, ed);
                set.setMargin(lDragView.getId(), ConstraintSet.START, st);
            }
            set.applyTo(rangeControl);
            if (mRangeStateChangeListener!=null){
                // ms per pixel of track. Example: duration 30000, width 1000 and handles of 50 px
                // give 900 px and about 33.3 ms/px. A left handle at 90 px gives start 3000, and a
                // 450 px right gap gives end 15000.
                float unitTimeSpace = duration * 1f / (getWidth()-lDragView.getWidth()-rDragView.getWidth());
                long start = (long) (lDragView.getLeft() * unitTimeSpace);
                long end = duration - (long) ((getWidth()-rDragView.getRight())*unitTimeSpace);
                mRangeStateChangeListener.onRangeChanged(start, end);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (mRangeStateChangeListener != null) {
                // The same conversion as during dragging, reported once when the finger lifts.
                float unitTimeSpace = duration * 1f / (getWidth()-lDragView.getWidth()-rDragView.getWidth());
                long start = (long) (lDragView.getLeft() * unitTimeSpace);
                long end = duration - (long) ((getWidth()-rDragView.getRight())*unitTimeSpace);
                mRangeStateChangeListener.onRangeDragEnd(start, end);
            }
        }
    };

    public RangeSeekBar(Context context) {
        super(context);
        initView();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // With attachToRoot true, inflate returns the root, which is this view. The cast and the
        // ConstraintSet calls therefore act on this view's own children.
        rangeControl = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_range_seek_bar, this, true);
        lMask = rangeControl.findViewById(R.id.left_mask);
        rMask = rangeControl.findViewById(R.id.right_mask);
        lDragView = rangeControl.findViewById(R.id.left_drag);
        rDragView = rangeControl.findViewById(R.id.right_drag);
        centerDragView = rangeControl.findViewById(R.id.center_drag);
        // The helper is bound to this view and the callback above, and gets its touch events
        // through the two overrides below.
        mViewDragHelper = ViewDragHelper.create(this, mCallback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture away from the children once a handle drag begins.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, even when the touch starts
        // away from a handle.
        return true;
    }


    @Override
    public void onVideoExtractFinish() {
        lDragView.setVisibility(VISIBLE);
        lMask.setVisibility(VISIBLE);
        rMask.setVisibility(VISIBLE);
        rDragView.setVisibility(VISIBLE);
        rDragView.setVisibility(VISIBLE);
        centerDragView.setVisibility(VISIBLE);
        if (mRangeStateChangeListener != null) {
            // Reports the first window, from 0 to the smaller of duration and MAX_DURATION, which
            // matches the margin set in setDuration.
            mRangeStateChangeListener.onRangeInit(0, duration > MAX_DURATION ? MAX_DURATION : duration);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Posted so the sizes are read after layout rather than at call time, when they may still
        // be 0.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                int ldw = rDragView.getWidth();
                int rdw = rDragView.getWidth();
                // Example: duration 30000 on a 900 px track gives 0.03 px/ms and offset 450. The
                // right handle starts 450 px in from the right, curMaxDragSpace is 450 and
                // minDragSpace is 90.
                long showDur = RangeSeekBar.this.duration > MAX_DURATION ? MAX_DURATION : RangeSeekBar.this.duration;
                float maxSpace = width - ldw - rdw;
                float unitDursSpace = maxSpace * 1f / RangeSeekBar.this.duration;
                float offset = (RangeSeekBar.this.duration - showDur) * unitDursSpace;
                curMaxDragSpace = maxSpace - offset;
                minDragSpace = unitDursSpace*MIN_DURATION;
                ConstraintSet set = new ConstraintSet();
                set.clone(rangeControl);
                set.setMargin(rDragView.getId(), ConstraintSet.END, (int) offset);
                set.applyTo(rangeControl);
            }
        });
    }

    public void setRangeStateChangeListener(RangeStateListener mRangeStateChangeListener) {
        // Ranges are reported only while a listener is set, so one set after onVideoExtractFinish
        // misses onRangeInit.
        this.mRangeStateChangeListener = mRangeStateChangeListener;
    }

    /**
     * All values are milliseconds from the start of the video, derived from the handle positions.
     */
    public interface RangeStateListener {
        void onRangeInit(long start, long end);

        void onRangeDragEnd(long startInms, long endInms);

        void onRangeChanged(long start, long end);
    }
}
