/*
 * Fills a scrolling tool bar from an array of WBRes items, each of which must really be a ToolRes
 * because getView casts it. Each row is inflated with a size in dp, a scale type and a background
 * alpha set through the setters, and then filled with an icon, a label and a selection background.
 * The setters are read only when a row is inflated, so they must be called before the list first
 * draws. setSelectPosition stores the position, recycles held bitmaps through dispose and then
 * asks the list to rebind every row.
 */
package com.camera.main.resource.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import com.solvivel.callflashlight.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.ToolRes;

public class ScrollToolBarArrayAdapter extends ArrayAdapter<WBRes> {


    /**
     * Child views of one row plus the icon bitmap the holder answers for, stored as the row's tag.
     */
    private class ToolBarViewHolder {
        public ImageView image;
        public TextView nameText;
        public View selectBackground;
        public Bitmap bitmap;
    }

    /**
     * Every holder created, walked by dispose.
     */
    private List<ToolBarViewHolder> holderArray = new ArrayList<ToolBarViewHolder>();
    private Context mContext;

    private int selectedPos = -1;
    /**
     * Rendered row by position and by resource; getView writes both and nothing else in this class
     * reads them.
     */
    HashMap<Integer,View> posViewMap=new HashMap<Integer, View>();
    HashMap<ToolRes, View> resViewMap = new HashMap<ToolRes, View>();

    /**
     * Sizes are in dp and converted with dpToPx. The default is 70 dp.
     */
    private int itemHeight = 70;
    private int itemWidth = 70;
    /**
     * When set, this one bitmap is shown in every row instead of each resource's own icon.
     */
    private Bitmap item_icon;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float itemAlpha = 1.0f;

    private LayoutInflater mInflater;

    public ScrollToolBarArrayAdapter(Context context, WBRes[] objects) {
        super(context, R.layout.view_toolscrollbar_item, objects);
        mContext = context;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Blanks each row and recycles the bitmap its holder kept; the holders stay in the list, so
     * later calls find their bitmap already null.
     */
    public void dispose() {
        for (int i = 0; i < holderArray.size(); i++) {
            ToolBarViewHolder vh = holderArray.get(i);
            vh.nameText.setText("");
            vh.image.setImageBitmap(null);
            if (vh.bitmap != null && !vh.bitmap.isRecycled())
                vh.bitmap.recycle();
            vh.bitmap = null;
        }

    }

    /**
     * View.setAlpha, used on the selection background below, needs API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolBarViewHolder holder;
        WBRes localResource = (ToolRes) getItem(position);
        localResource.setContext(mContext);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_toolscrollbar_item, parent, false);
            ImageView image = convertView.findViewById(R.id.img_item);
            image.setScaleType(scaleType);
            View view = convertView.findViewById(R.id.root);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // dp sizes are converted here; with the default 70 dp and a density of 2.0 the root
            // and image come out as 140x140 px.
            if (layoutParams != null) {
                layoutParams.height = ScreenUtils.dpToPx(mContext, itemHeight);
                layoutParams.width = ScreenUtils.dpToPx(mContext, itemWidth);
            }
            view.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams fParams = (android.widget.FrameLayout.LayoutParams) image
                    .getLayoutParams();
            if (fParams != null) {
                fParams.width = ScreenUtils.dpToPx(mContext, itemWidth);
                fParams.height = ScreenUtils.dpToPx(mContext, itemHeight);
            }
            TextView nameText = convertView.findViewById(R.id.item_text);
            View selectBack = convertView.findViewById(R.id.select_bg);
            selectBack.setAlpha(itemAlpha);
            // Text visibility is chosen only at inflation, so a reused row keeps the setting of
            // the resource it was first built for.
            if (localResource.isShowText())
                nameText.setVisibility(View.VISIBLE);
            else
                nameText.setVisibility(View.GONE);
            image.setTag(localResource);
            holder = new ToolBarViewHolder();
            holder.image = image;
            holder.nameText = nameText;
            // The holder's bitmap is taken only for new rows; on reuse it is recycled and left
            // null.
            holder.bitmap = localResource.getIconBitmap();
            holder.selectBackground = selectBack;
            convertView.setTag(holder);
            holderArray.add(holder);
        } else {
            holder = (ToolBarViewHolder) convertView.getTag();
            holder.image.setTag(localResource);
            holder.image.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();

            holder.bitmap = null;
        }
        if (item_icon == null) {
            holder.image.setImageBitmap(localResource.getIconBitmap());
        } else {
            holder.image.setImageBitmap(item_icon);
        }
        holder.nameText.setText(localResource.getShowText());
        // The selection background is shown on every row except the selected one.
        if (selectedPos != position) {
            holder.selectBackground.setVisibility(View.VISIBLE);
        } else {
            holder.selectBackground.setVisibility(View.GONE);
        }
        posViewMap.put(position, convertView);
        ((HashMap) resViewMap).put(localResource, convertView);
        return convertView;
    }

    public void setIconImageView(Bitmap icon) {
        item_icon = icon;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setItemAlpha(float alpha) {
        itemAlpha = alpha;
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    /**
     * Running dispose before notifyDataSetChanged recycles the bitmaps held by the holders before
     * getView runs again for the visible rows.
     */
    public void setSelectPosition(int position) {
        selectedPos = position;
        dispose();
        notifyDataSetChanged();
    }


}
