/*
 * Feeds a list of aspect-ratio choices. Each cell is sized like the border grid, from setSize dp
 * values with a 100 dp default, and shows a BorderRatioItem's bitmap and label. A click on the
 * cell's root passes the item's frame shape and bitmap to the OnRatioChangeListener, which must be
 * set before the user can click.
 */
package com.camera.main.Border.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.main.Border.Resource.BorderRatioItem;
import com.camera.main.Border.Resource.FSFrameBorderManager;

import photolib.common.base.util.DensityUtils;
import stickercam.camera.core.idRes;
import stickercam.camera.core.layoutRes;

import java.util.ArrayList;
import java.util.List;

public class FSFrameBorderRatioAdapter extends BaseAdapter {

    private Context mContext;
    private List<BorderRatioItem> list = new ArrayList<BorderRatioItem>();
    private int subWidth = 0;
    private int subHeight = 0;
    private OnRatioChangeListener mListener;

    public FSFrameBorderRatioAdapter(Context context, List<BorderRatioItem> list) {
        this.mContext = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes.item_frame_border_ratio, null);
        }
        View rootView = convertView.findViewById(idRes.root);
        // Same sizing rule as the border grid: 0 means 100 dp, and any other value is that many dp
        // converted to pixels. The root is expected inside a LinearLayout.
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
        ImageView imgRatio = convertView.findViewById(idRes.img_ratio);
        TextView textRatio = convertView.findViewById(idRes.text_ratio);
        // Captured as final so the click listener below reports the item of this binding; when the
        // cell is reused, a new listener replaces the old one.
        final BorderRatioItem item = list.get(position);
        Bitmap bitmap = item.getBitmap();

        imgRatio.setImageBitmap(bitmap);
        textRatio.setText(item.getLabel());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bitmap again at click time, so the listener gets whatever the item
                // holds at that moment.
                mListener.onRatioSelected(item.getShape(),item.getBitmap());
            }
        });
        return convertView;
    }

    public void setOnRatioChangeListener(OnRatioChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Dp values read by getView; cells already on screen keep their old size until they are
     * rebound.
     */
    public void setSize(int width, int height) {
        this.subWidth = width;
        this.subHeight = height;
    }

    public interface OnRatioChangeListener {
        void onRatioSelected( FSFrameBorderManager.FrameShape shape,Bitmap bitmap);
    }
}
