/*
 * A subclass must assign scrollView before calling setDataAdapter, which only installs this view
 * as the item-click listener and keeps the resource manager; the list's adapter is not set here.
 * Each tap reports to mResListener the tapped resource, an empty string, the item count and the
 * position.
 */
package org.cyvirix.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.d.WBResManager;
import org.cyvirix.lib.resource.view.WBOnResourceChangedListener;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Base of the filter selectors: a horizontal list (scrollView, found by the subclass) over a list
 * of items, telling mResListener which item was tapped.
 */
public class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView scrollView;
    protected WBOnResourceChangedListener mResListener;
    private WBResManager mResManager;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        mResListener = listener;
    }

    /**
     * Taps on scrollView are reported against this list's items from now on.
     */
    public void setDataAdapter(WBResManager resManager) {
        mResManager = resManager;
        scrollView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mResManager, so the list's adapter must show that manager's items in
        // the same order for the reported resource to match the tapped one.
        mResListener.onResourceChanged(mResManager.getRes(position), "", mResManager.getCount(), position);
    }
}
