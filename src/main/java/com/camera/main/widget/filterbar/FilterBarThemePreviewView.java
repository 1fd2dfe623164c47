/*
 * A filter bar for preview use with an optional pull button. It inflates its own layout, applies
 * the bar height, and fills a RecyclerView with the filters from FilterDataManager through a
 * FilterItemAdapter. Item taps record the filter name and go to a single
 * OnFilterBarPreviewListener. Pull taps reach the same listener through onPullClick, but only
 * after setIsPreviewbar(true) has attached the click handler. setTextColor recolors the selected
 * text and switches the pull icon to its black variant only when the color is exactly opaque
 * black.
 */
package com.camera.main.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import java.io.IOException;
import java.io.InputStream;

import photo.lib.filter.res.FilterRes;

public class FilterBarThemePreviewView extends FrameLayout {

    private Context context;

    public FilterBarThemePreviewView(Context context) {
        super(context);
        this.initView(context);
    }

    public FilterBarThemePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FilterBarThemePreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * The bar height is in pixels. The three standard constructors see 150, because field
     * initializers run before their bodies. The fourth constructor sets the height before calling
     * initView.
     */
    private int barHeight = 150;

    public FilterBarThemePreviewView(Context context, int barHeight) {
        super(context);
        this.barHeight = barHeight;
        this.initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_bar_theme_preview, this, true);
        this.context = context;

        LinearLayout linearLayout = findViewById(R.id.ly_container);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        // This changes the container's existing LayoutParams object in place, using barHeight as
        // it is when initView runs.
        layoutParams.height = barHeight;

        btn_filter_like = findViewById(R.id.btn_filte_like);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        filterArtManager = new FilterDataManager(context);
        filterItemAdapter = new FilterItemAdapter(context, filterArtManager.filters, -1, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(filterItemAdapter);

        // Unlike the other bar, a tap here only records the name and forwards the click. Nothing
        // is written to SharedPrefs.
        filterItemAdapter.setItemClickListener(new FilterItemAdapter.FilterItemClickListener() {

            @Override
            public void onItemClick(View v, int position, FilterRes item) {
                select_name = item.getName();
                if (previewListener != null) {
                    previewListener.onItemClick(v, position, item);
                }
            }
        });
    }

    private String select_name;
    private ImageView btn_filter_like;

    public interface OnFilterBarPreviewListener {
        void onItemClick(View v, int position, FilterRes item);

        void onPullClick();
    }

    /**
     * One listener serves both item taps and pull taps, and each call site checks it for null at
     * the moment of the event.
     */
    private OnFilterBarPreviewListener previewListener;

    public void setOnFilterBarPreviewListener(OnFilterBarPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    private FilterDataManager filterArtManager;

    private FilterItemAdapter filterItemAdapter;

    public void setTextColor(int color) {
        filterItemAdapter.setSelectedTextColor(color);
        filterItemAdapter.notifyDataSetChanged();

        // Color.argb(255, 0, 0, 0) is opaque black, 0xFF000000. Only that exact value swaps the
        // pull icon. Any other color, including a later switch away from black, leaves the current
        // icon in place.
        int blackColor = Color.argb(255, 0, 0, 0);
        if (color == blackColor) {
            ImageView imageView = findViewById(R.id.btn_filte_pull);
            Bitmap bmp = getImageFromResourceFile(R.drawable.icon_filterbar_pull_black);
            imageView.setImageBitmap(bmp);
        }
    }

    public void setIsPreviewbar(boolean isPreviewbar) {
        if (isPreviewbar) {
            findViewById(R.id.ly_camera_filter_pull).setVisibility(VISIBLE);
            // Each call with true installs a new click handler that replaces the previous one. The
            // handler reads previewListener at click time, so the listener may be set later.
            findViewById(R.id.ly_camera_filter_pull).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewListener != null) {
                        previewListener.onPullClick();
                    }
                }
            });
        } else {
            // INVISIBLE keeps the pull area's space in the layout. A click handler attached by an
            // earlier call with true stays registered.
            findViewById(R.id.ly_camera_filter_pull).setVisibility(INVISIBLE);
        }
    }

    public Bitmap getImageFromResourceFile(int resourceFile) {

        InputStream is = null;
        Bitmap bmp = null;
        try {
            is = context.getResources().openRawResource(resourceFile);
            // decodeStream returns null when the data cannot be decoded, and that null is then
            // passed on to the caller.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public void setBgColor(int color) {
        LinearLayout linearLayout = findViewById(R.id.ly_container);
        linearLayout.setBackgroundColor(color);
    }

    public void dispose() {
        // Only the manager reference is cleared. The adapter built from its filters stays attached
        // to the RecyclerView.
        if (filterArtManager != null) {
            filterArtManager = null;
        }
    }
}
