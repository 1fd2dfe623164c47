/*
 * A horizontal filter bar with a like toggle. It inflates its layout, applies the bar height, and
 * fills a RecyclerView with the filters from FilterDataManager through a FilterItemAdapter.
 * Tapping an item records that filter's name in select_name and forwards the click to a listener.
 * The like button flips a "like" or "unlike" value stored in SharedPrefs under that name, then
 * replays the adapter's like animation and rebinds every row. The like toggle therefore always
 * acts on the filter that was tapped last.
 */
package com.camera.main.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import com.solvivel.callflashlight.utils.SharedPrefs;
import photo.lib.filter.res.FilterRes;

public class FilterBarTheme2View extends FrameLayout {

    private Context context;

    public FilterBarTheme2View(Context context) {
        super(context);
        this.initView(context);
    }

    public FilterBarTheme2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FilterBarTheme2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * The bar height is in pixels. Field initializers run before any constructor body, so the
     * three standard constructors use 150. The fourth constructor assigns the height before
     * calling initView, so its value is the one applied.
     */
    private int barHeight = 150;

    public FilterBarTheme2View(Context context, int barHeight) {
        super(context);
        this.barHeight = barHeight;
        this.initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_bar_theme2, this, true);
        this.context = context;

        LinearLayout linearLayout = findViewById(R.id.ly_container);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        // This changes the container's existing LayoutParams object in place, using barHeight as
        // it is at the moment initView runs.
        layoutParams.height = barHeight;

        btn_filter_like = findViewById(R.id.btn_filte_like);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        filterArtManager = new FilterDataManager(context);
        cameraFilterBarViewTheme2Adapter = new FilterItemAdapter(context, filterArtManager.filters, -1, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cameraFilterBarViewTheme2Adapter);

        // The listener field is read at click time, so the listener can be registered after
        // construction.
        cameraFilterBarViewTheme2Adapter.setItemClickListener(new FilterItemAdapter.FilterItemClickListener() {

            @Override
            public void onItemClick(View v, int position, FilterRes item) {
                select_name = item.getName();
                if (position > 0) {
                    // Position 0 is skipped here. Every click still updates select_name and
                    // reaches the listener.
                    SharedPrefs.getValue(context, "camera_filterbar_icon_like", "" + select_name);
                }
                if (onFilterBarTheme2ViewItemClickListener != null) {
                    onFilterBarTheme2ViewItemClickListener.onItemClick(v, position, item);
                }
            }
        });
        findViewById(R.id.ly_camera_filter_like).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored value is keyed by select_name. Before any item has been tapped,
                // select_name is null, and "" + null produces the key "null".
                String isLike = SharedPrefs.getValue(context, "camera_filterbar_icon_like", "" + select_name);
                // Any value other than "like", including null, is treated as not liked, so the
                // toggle stores "like" in that case.
                if (isLike != null && isLike.equals("like")) {
                    SharedPrefs.putValue(context, "camera_filterbar_icon_like", "" + select_name, "unlike");
                } else {
                    SharedPrefs.putValue(context, "camera_filterbar_icon_like", "" + select_name, "like");
                }

                // The flag is set before notifyDataSetChanged runs so that it is already in place.
                cameraFilterBarViewTheme2Adapter.setPlayLikeAnim(true);
                cameraFilterBarViewTheme2Adapter.notifyDataSetChanged();
            }
        });
    }

    private String select_name;
    private ImageView btn_filter_like;

    public interface OnFilterBarItemClickListener {
        void onItemClick(View v, int position, FilterRes item);
    }

    private OnFilterBarItemClickListener onFilterBarTheme2ViewItemClickListener;

    public void setOnFilterBarTheme2ViewItemClickListener(OnFilterBarItemClickListener onFilterBarTheme2ViewItemClickListener) {
        this.onFilterBarTheme2ViewItemClickListener = onFilterBarTheme2ViewItemClickListener;
    }

    private FilterDataManager filterArtManager;

    private FilterItemAdapter cameraFilterBarViewTheme2Adapter;

    public void setTextColor(int color) {
        // Rebinding every row lets the adapter apply the new selected-text color to rows that are
        // already on screen.
        cameraFilterBarViewTheme2Adapter.setSelectedTextColor(color);
        cameraFilterBarViewTheme2Adapter.notifyDataSetChanged();
    }

    public void setIsPreviewbar(boolean isPreviewbar) {
        if (isPreviewbar) {
            findViewById(R.id.btn_filte_pull).setVisibility(VISIBLE);
        } else {
            // INVISIBLE hides the pull button but keeps its space in the layout, unlike GONE.
            findViewById(R.id.btn_filte_pull).setVisibility(INVISIBLE);
        }

    }

    public void setBgColor(int color) {
        LinearLayout linearLayout = findViewById(R.id.ly_container);
        // This colors the same ly_container whose height initView set.
        linearLayout.setBackgroundColor(color);
    }

    public void dispose() {
        // Only the manager reference is cleared. The adapter and the RecyclerView are left as they
        // are.
        if (filterArtManager != null) {
            filterArtManager = null;
        }
    }
}
