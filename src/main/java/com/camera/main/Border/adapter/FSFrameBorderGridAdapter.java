/*
 * Feeds a grid of frame-border thumbnails. getView inflates or reuses a cell, sizes its root from
 * the dp values given to setSize, and shows the icon of the matching FSFrameBorderRes. It also
 * adds a touch listener that tints the thumbnail while pressed and, on release, reports the
 * position to the registered OnGridBorderChangeListener. Every ImageView that getView fills is
 * kept in list_borderImg so dispose can later recycle the bitmaps they show. getView reads the
 * size and the listener when it runs, so set both before the grid first asks for views.
 */
package com.camera.main.Border.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.camera.main.Border.Resource.FSFrameBorderRes;

import photolib.common.base.util.DensityUtils;
import stickercam.camera.core.ColorIds;
import stickercam.camera.core.idRes;
import stickercam.camera.core.layoutRes;
import stickercam.camera.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FSFrameBorderGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<FSFrameBorderRes> list = new ArrayList<FSFrameBorderRes>();
    /**
     * Cell width and height in dp; 0 means the 100 dp default is used.
     */
    private int subWidth = 0;
    private int subHeight = 0;
    private OnGridBorderChangeListener mListener;

    /**
     * Appended on every getView call, including calls that reuse a cell, so it can hold one view
     * more than once; releaseImage does nothing for a view whose drawable is already cleared.
     */
    private List<ImageView> list_borderImg = new ArrayList<>();

    public FSFrameBorderGridAdapter(Context context, List<FSFrameBorderRes> list) {
        this.mContext = context;
        this.list = list;
    }


    /**
     * Detaches and recycles the bitmap shown by one thumbnail. The image is cleared from the view
     * before recycle, so the view no longer points at a recycled bitmap. Afterwards getDrawable
     * returns null, so a repeated call for the same view does nothing. The drawable is cast to
     * BitmapDrawable, which is what getView sets through setImageBitmap.
     */
    private void releaseImage(ImageView imageView) {
        if (imageView != null) {
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null) {
                imageView.setBackgroundResource(0);
                drawable.setCallback(null);
                Bitmap bitmap = drawable.getBitmap();
                imageView.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Recycles the bitmaps of every thumbnail collected by getView; cells filled before this call
     * have no image afterwards, so call it once the grid is no longer shown.
     */
    public void dispose() {
        if (list_borderImg != null && list_borderImg.size() > 0) {
            for (int i = 0; i < list_borderImg.size(); i++) {
                if (list_borderImg.get(i) != null) {
                    releaseImage(list_borderImg.get(i));

                }
            }


        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes.item_frame_border_grid, null);
        }
        View rootView = convertView.findViewById(idRes.root);
        // Assumes the root view sits in a LinearLayout. Dp values are converted to pixels, e.g.
        // setSize(80, 0) gives a cell 80 dp wide and 100 dp tall.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if (param != null) {
            if (subWidth == 0) {
                param.width = DensityUtils.dpToPx(this.mContext, 100);
            } else {
                param.width = DensityUtils.dpToPx(this.mContext, subWidth);
            }
            if (subHeight == 0) {
                param.height = DensityUtils.dpToPx(this.mContext, 100);
            } else {
                param.height = DensityUtils.dpToPx(this.mContext, (subHeight));
            }
            rootView.setLayoutParams(param);
        }
        final ImageView imgRatio = convertView.findViewById(idRes.img_ratio);
        // The icon is prepared on each call, so a reused cell shows the icon of its new position.
        imgRatio.setImageBitmap(ImageUtils.prepareBitmap(list.get(position).getIcon()));
        // highlight while pressed, report the selection on release
        imgRatio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgRatio.setColorFilter(mContext.getResources().getColor(ColorIds.camera_border_selected_color));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    imgRatio.setColorFilter(Color.WHITE);
                    // Selection fires only on ACTION_UP; a cancelled gesture just resets the tint
                    // to white.
                    mListener.onBorderSelected(position);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                    imgRatio.setColorFilter(Color.WHITE);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        list_borderImg.add(imgRatio);
        return convertView;
    }

    public void setOnGridBorderChangeListener(OnGridBorderChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Sizes are in dp and only affect cells built or rebound after this call.
     */
    public void setSize(int width, int height) {
        this.subWidth = width;
        this.subHeight = height;
    }

    public interface OnGridBorderChangeListener {
        void onBorderSelected(int position);
    }
}
