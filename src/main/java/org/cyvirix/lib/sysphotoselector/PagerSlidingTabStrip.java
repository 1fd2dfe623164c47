/*
 * Keeps a strip of tab titles in step with a ViewPager. setViewPager builds one TextView per page
 * and registers a page listener. The listener records the scroll position and offset, which onDraw
 * reads to slide the indicator, and scrolls the strip to centre the selected tab. Colours are
 * fields read at draw time, so the setters only invalidate.
 */
package org.cyvirix.lib.sysphotoselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvivel.callflashlight.utils.ScreenUtils;

/**
 * A scrolling row of the pager's page titles: tapping a title shows its page, a line in the
 * indicator colour follows the pager under the current title, and lines in the divider colour
 * part the titles.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of this scroll view; its children are the tabs in page order, so a child
     * index equals a page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final int indicatorHeight;
    private int indicatorColor;
    private int dividerColor;
    /**
     * The page the pager is scrolled from, with currentOffset as the fraction from 0 to 1 toward
     * the next page, both from onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs together are narrower.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator and dividers are drawn there.
        setWillNotDraw(false);
        indicatorHeight = ScreenUtils.dpToPx(context, 3);
        paint.setStrokeWidth(ScreenUtils.dpToPx(context, 1));
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setViewPager(final ViewPager pager) {
        // The tabs match the adapter's count at this call; later adapter changes do not rebuild
        // them.
        tabsContainer.removeAllViews();
        int padding = ScreenUtils.dpToPx(getContext(), 16);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                View tab = tabsContainer.getChildAt(position);
                // Centres the selected tab: a 100-pixel tab at left 500 in a 400-pixel strip
                // scrolls to 500 - 150 = 350. HorizontalScrollView clamps targets that lie beyond
                // its ends.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // There are no tabs before setViewPager, so there is nothing to draw.
        if (count == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the line slides from one title to the next.
        if (currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges are interpolated: at offset 0.25 from a tab spanning 0 to 100 toward one
            // spanning 100 to 250, the line spans 25 to 137.5.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        paint.setColor(dividerColor);
        // Dividers sit at each tab's right edge except the last one's and cover the middle half of
        // the strip's height.
        for (int i = 0; i < count - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
        }
    }
}
