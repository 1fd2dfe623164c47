package org.cyvirix.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.resource.d.a;
import org.cyvirix.lib.resource.view.f_2;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Base of the filter selectors: a horizontal list (scrollView, found by the subclass) over a list
 * of items, telling mResListener which item was tapped.
 */
public class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView scrollView;
    protected f_2 mResListener;
    private a mResManager;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(f_2 listener) {
        mResListener = listener;
    }

    /**
     * Taps on scrollView are reported against this list's items from now on.
     */
    public void setDataAdapter(a resManager) {
        mResManager = resManager;
        scrollView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mResListener.a(mResManager.a(position), "", mResManager.getCount(), position);
    }
}
