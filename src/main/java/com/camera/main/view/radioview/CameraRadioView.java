/*
 * Shows a horizontal, scrollable strip of icons and reports which one the user taps. It inflates
 * its layout and fills the RecyclerView with the items from RadioDataSource through a
 * RadioAdapter. It then forwards each adapter click to a single listener. Because the adapter
 * callback reads that listener field at click time, the listener can be set after construction.
 */
package com.camera.main.view.radioview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import org.cyvirix.lib.resource.IconRes;

public class CameraRadioView extends FrameLayout {
    private Context mContext;

    public CameraRadioView(Context context) {
        super(context);
        this.initView(context);
    }

    public CameraRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public CameraRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * All three constructors call this. Inflating with attachToRoot set to true makes this
     * FrameLayout the parent, so findViewById can then find recycler_view.
     */
    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_camera_radio, this, true);
        mContext = context;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        RadioDataSource radioDataSource = new RadioDataSource(mContext);
        // Passing 0 as the selected position makes the first item start without the dimming filter
        // that the adapter applies to the other items.
        RadioAdapter adapter = new RadioAdapter(mContext, radioDataSource.getItems(), 0, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // A horizontal orientation turns the list into a single scrollable row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // When no listener has been set, the click is dropped here, but the adapter still moves
        // its own selection highlight.
        adapter.setOnItemClickListener(new RadioAdapter.OnRadioItemClickListener() {

            @Override
            public void onItemClick(View v, int position, IconRes item) {
                if (onCameraRadioViewItemClickListener != null) {
                    onCameraRadioViewItemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    public interface OnCameraRadioItemClickListener {
        void onItemClick(View v, int position, IconRes item);
    }

    /**
     * Stays null until setOnCameraRadioViewItemClickListener is called, and the click callback
     * checks for that null.
     */
    private OnCameraRadioItemClickListener onCameraRadioViewItemClickListener;

    public void setOnCameraRadioViewItemClickListener(OnCameraRadioItemClickListener onCameraRadioViewItemClickListener) {
        this.onCameraRadioViewItemClickListener = onCameraRadioViewItemClickListener;
    }
}
