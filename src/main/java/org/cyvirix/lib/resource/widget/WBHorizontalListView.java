/*
 * Adds no behaviour to Gallery and offers only the constructor that layout inflation uses, so it
 * is placed through XML attributes.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal list of an adapter's items, scrolled by swiping, reporting taps to its item-click
 * listener. The platform Gallery does the work.
 */
public class WBHorizontalListView extends Gallery {

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
