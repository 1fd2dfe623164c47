/*
 * A RecyclerView that swaps its own visibility with that of a separate empty view, based on the
 * adapter's item count. setEmptyView attaches the empty view to the root view. setAdapter then
 * registers one observer on the adapter and runs it straight away. When the adapter has no items,
 * the observer shows the empty view and sets the list to GONE; otherwise it does the reverse.
 */
package com.solvivel.callflashlight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private View mEmptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            try {
                // registerAdapterDataObserver throws IllegalStateException if this observer is
                // already registered, for example when the same adapter is set twice. That error
                // is only logged.
                adapter.registerAdapterDataObserver(mDataObserver);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Runs once straight away so visibility matches the new adapter. setEmptyView must be
        // called first, or this throws.
        mDataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        ((ViewGroup)getRootView()).addView(mEmptyView);
    }

    /**
     * Only onChanged is overridden, so item insert and remove notifications do not change
     * visibility. notifyDataSetChanged and setAdapter do.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A list whose adapter was set to null keeps its views as they are.
            if (getAdapter() == null) {
                return;
            }
            if (getAdapter().getItemCount()== 0) {
                mEmptyView.setVisibility(VISIBLE);
                setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }
    };
}
