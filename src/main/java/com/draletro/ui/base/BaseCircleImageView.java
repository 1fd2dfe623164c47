/*
 * An image view that adds no drawing of its own: its onDraw, onLayout and onMeasure overrides only
 * call the superclass. The class also carries static helpers that need no instance. One pair reads
 * and writes a single int in a private SharedPreferences file, with 0 as the default. Others
 * report the screen size in pixels, or in dp through DisplayUtils.pxToDp. resizeView scales a
 * view's margins and fixed size in place.
 */
package com.draletro.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DisplayUtils;

public class BaseCircleImageView extends AppCompatImageView {
    public BaseCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The file name and key together address the stored value, and the getter and the resetter
     * must use the same pair.
     */
    private static final String FILE_NAME = "CALL_FLASH_RATE";
    private static final String LAST_USE_ENTER_TIME = "LAST_USE_ENTER_TIME";
    private static final int DEFAULT_USE_ENTER = 0;

    /**
     * Returns defVal when no preferences object comes back. SharedPreferences.getInt also returns
     * defVal for a key that has never been written.
     */
    private static int getInt(Context context, String fileName, String key, int defVal) {
        SharedPreferences preferences = getSharedPreferences(context, fileName);
        if (preferences == null) {
            return defVal;
        } else {
            return preferences.getInt(key, defVal);
        }
    }

    /**
     * Yields DEFAULT_USE_ENTER, 0, until resetLastUseEnterTime has stored a value.
     */
    public static int getLastUseEnterTime(Context context) {
        return getInt(context, FILE_NAME, LAST_USE_ENTER_TIME, DEFAULT_USE_ENTER);
    }

    private static SharedPreferences getSharedPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String fileName, String key, int value) {
        SharedPreferences preferences = getSharedPreferences(context, fileName);
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        editor.apply();
    }

    public static void resetLastUseEnterTime(Context context, int newTime) {
        putInt(context, FILE_NAME, LAST_USE_ENTER_TIME, newTime);
    }

    /**
     * density is the factor from dp to pixels, for example 2.0 on a 320 dpi screen.
     */
    public static float screenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The width is read in pixels and converted by DisplayUtils.pxToDp, which decides the
     * rounding.
     */
    public static int screenWidthDp(Context context) {
        return DisplayUtils.pxToDp(context,
                context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenHeightDp(Context context) {
        return DisplayUtils.pxToDp(context,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Scales the params object in place and does not call setLayoutParams or request a layout.
     * Params of any type other than the two handled here are left unchanged.
     */
    static public void resizeView(View view, float scaleX, float scaleY) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            // Adding 0.5 before the int cast rounds to nearest for non-negative values. For
            // example, a 15 px margin with scaleX 1.5 gives 22.5 + 0.5 = 23.
            layoutParams.setMargins(
                    (int) (layoutParams.leftMargin * scaleX + 0.5),
                    (int) (layoutParams.topMargin * scaleY + 0.5),
                    (int) (layoutParams.rightMargin * scaleX + 0.5),
                    (int) (layoutParams.bottomMargin * scaleY + 0.5));
            // Negative sizes are the MATCH_PARENT (-1) and WRAP_CONTENT (-2) constants and are
            // skipped. Only fixed sizes scale, so width 100 with scaleX 0.8 becomes 80.
            if (layoutParams.width >= 0)
                layoutParams.width = (int) (layoutParams.width * scaleX + 0.5);
            if (layoutParams.height >= 0)
                layoutParams.height = (int) (layoutParams.height * scaleY + 0.5);
        }
        // Neither params class extends the other, so at most one of the two branches runs for a
        // given view.
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
            layoutParams.setMargins(
                    (int) (layoutParams.leftMargin * scaleX + 0.5),
                    (int) (layoutParams.topMargin * scaleY + 0.5),
                    (int) (layoutParams.rightMargin * scaleX + 0.5),
                    (int) (layoutParams.bottomMargin * scaleY + 0.5));
            if (layoutParams.width >= 0)
                layoutParams.width = (int) (layoutParams.width * scaleX + 0.5);
            if (layoutParams.height >= 0)
                layoutParams.height = (int) (layoutParams.height * scaleY + 0.5);
        }
    }

    /**
     * The three overrides only delegate, so drawing, layout and measuring are exactly those of
     * AppCompatImageView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
