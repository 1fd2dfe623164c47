/*
 * Serves a horizontal bar of filter thumbnails from a FilterRes array, one square row per filter
 * sized from the bar height. getView builds or reuses a row through FilterViewHolder, loads the
 * icon through a listener, and marks liked filters and the selected one. Each rendered row is kept
 * in posViewMap by position, which is how setLikeSelected and setSelectedStatus reach rows without
 * rebinding the list. dispose recycles the bitmaps of every holder the adapter has created.
 */
package com.camera.main.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.main.view.BorderImageView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import app.util.DisplayUtils;
import photo.lib.filter.res.FilterRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.resource.OnResBitmapLoadListener;

public class BestFilterAdapter extends BaseAdapter {

    /**
     * Caches the child views of one row so reused rows skip findViewById; it is stored as the row
     * view's tag.
     */
    private static class FilterViewHolder {

        public ImageView image;
        public ImageView likeIcon;
        public TextView nameText;
        public View divider;
        public BorderImageView borderImage;

        /**
         * The image is cleared before its bitmap is recycled, so the view is never left drawing a
         * recycled bitmap; any drawable found here must be a BitmapDrawable or the cast throws.
         */
        private void recycleImage(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bDrawable = (BitmapDrawable) drawable;
                    bDrawable.setCallback(null);
                    Bitmap bitmap = bDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();

                }
            }
        }

        /**
         * borderImage is the same object as image, so recycling image covers both.
         */
        public void recycle() {
            recycleImage(image);
            recycleImage(likeIcon);
        }
    }

    /**
     * Every holder ever created by getView, kept only so dispose can free their bitmaps.
     */
    private List<FilterViewHolder> holderArr = new ArrayList<FilterViewHolder>();
    private Context mContext;
    private FilterRes[] mResArray;
    private LayoutInflater mInflater;
    /**
     * Position of the selected filter; -1 means none.
     */
    private int selectpos = -1;
    /**
     * Rendered row view by position; each getView call overwrites the entry for its position.
     */
    HashMap<Integer,View> posViewMap=new HashMap<Integer, View>();
    /**
     * Bar height in pixels; all row dimensions are fractions of it.
     */
    private int mBarHeight;
    /**
     * Count of liked filters at the head of the list; the divider is drawn under the item at index
     * sum_like - 1.
     */
    private int sum_like;
    FilterViewHolder mCurSelectedHolder;
    BorderImageView mCurSelectedItem;
    /**
     * Stays null when the constructor gets null or an empty string, which turns off the name check
     * in getView.
     */
    private String mLikeFiltersStr = null;
    /**
     * Positions whose like state was switched on in setLikeSelected, stored as decimal strings
     * such as "4".
     */
    private List<String> currentLikeSelected = new ArrayList<String>();
    /**
     * Only an initial value, since getView reloads it from the color resource on every call.
     */
    private int mSelectBorderColor = Color.argb(185, 87, 215, 194);

    private boolean isBottomSelState=false;

    public BestFilterAdapter(Context context, FilterRes[] resArray,int barHeight,String likeFilters,int sum_like) {
        mContext = context;
        mBarHeight=barHeight;
        this.sum_like = sum_like;
        if (likeFilters != null && likeFilters.length() > 0) {
            mLikeFiltersStr = likeFilters;
        }
        mResArray = resArray;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResArray != null ? mResArray.length : 0;
    }

    @Override
    public Object getItem(int pos) {
        Object res = null;
        if (mResArray != null) {
            res = mResArray[pos];
        }
        return res;
    }

    public int getSelectpos() {
        return selectpos;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    public void dispose() {
        for (int i = 0; i < holderArr.size(); i++) {
            FilterViewHolder fHolder = holderArr.get(i);
            fHolder.recycle();
        }
        holderArr.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder = null;
        mSelectBorderColor = mContext.getResources().getColor(R.color.camera_filter_color);
        // Indexes the array directly, so the list view must not ask for a position outside
        // mResArray.
        final FilterRes localResource = mResArray[position];
        localResource.setContext(mContext);
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.stickercamera_adapter_filter_item, parent, false);
            ViewGroup l=convertView.findViewById(R.id.ly_item);
            ViewGroup.LayoutParams paramf= l.getLayoutParams();
            // Worked example with a bar height of 100 px: the row is 100x100, the filter frame and
            // image are 80 high, the image is 80 wide, and the name text sits 60 down in a box 20
            // high and 80 wide.
            paramf.height=mBarHeight;
            paramf.width=mBarHeight;
            l.setLayoutParams(paramf);
            FrameLayout ly_filter_item = convertView
                    .findViewById(R.id.ly_filter_item);
            FrameLayout.LayoutParams layoutParamsLyFilterItem = (FrameLayout.LayoutParams)

                    ly_filter_item.getLayoutParams();
            layoutParamsLyFilterItem.height = (int)(mBarHeight*0.8f);
            layoutParamsLyFilterItem.gravity= Gravity.CENTER_VERTICAL;
            ly_filter_item.setLayoutParams(layoutParamsLyFilterItem);
            BorderImageView image = convertView
                    .findViewById(R.id.img_main);
            FrameLayout.LayoutParams layoutParamsImage = (FrameLayout.LayoutParams)
                    image.getLayoutParams();
            layoutParamsImage.height = (int)(mBarHeight*0.8f);
            layoutParamsImage.width = (int)(mBarHeight*0.8f);
            image.setLayoutParams(layoutParamsImage);
            TextView nameText = convertView.findViewById(R.id.txt_name);
            FrameLayout.LayoutParams layoutParamsTextName = (FrameLayout.LayoutParams)
                    nameText.getLayoutParams();
            layoutParamsTextName.topMargin = (int)(mBarHeight*0.6f);
            layoutParamsTextName.height = (int)(mBarHeight*0.2f);
            layoutParamsTextName.width = (int)(mBarHeight*0.8f);
            // The text size is the 20% text band converted to dp and divided by 1.3, so the glyphs
            // fit inside the band.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtils.pxToDp(mContext, mBarHeight*0.2f) / 1.3f);
            nameText.setLayoutParams(layoutParamsTextName);



            ImageView likeIcon = convertView
                    .findViewById(R.id.img_like);
            FrameLayout.LayoutParams layoutParamsLikeIcon = (FrameLayout.LayoutParams)
                    likeIcon.getLayoutParams();

            likeIcon.setLayoutParams(layoutParamsLikeIcon);
            View divider = convertView.findViewById(R.id.filter_like_divide_line);

            ViewGroup ly_ad_filter_item = convertView.findViewById(R.id.ly_main);
            RelativeLayout.LayoutParams layoutParamsLyAdFilterItem = (RelativeLayout.LayoutParams)

                    ly_ad_filter_item.getLayoutParams();
            layoutParamsLyAdFilterItem.addRule(RelativeLayout.CENTER_IN_PARENT);
            ly_ad_filter_item.setLayoutParams(layoutParamsLyAdFilterItem);
            holder = new FilterViewHolder();
            holder.image = image;
            holder.likeIcon = likeIcon;
            holder.nameText = nameText;
            holder.divider = divider;
            holder.borderImage = image;
            // A freshly inflated row starts unbordered, so only the selected position needs its
            // border turned on here.
            if (selectpos == position) {
                holder.borderImage.setBorderColor(mSelectBorderColor);
                holder.borderImage.setShowBorder(true);
                holder.borderImage.invalidate();
                mCurSelectedItem = image;
                mCurSelectedHolder = holder;
            }

            convertView.setTag(holder);
            holderArr.add(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
            holder.borderImage.setTag(localResource);
            // A reused row may still show the border of the position it held before, so the border
            // is set again from selectpos.
            if (this.selectpos != position) {
                holder.borderImage.setShowBorder(false);
            } else {
                mCurSelectedItem = holder.borderImage;
                holder.borderImage.setBorderColor(mSelectBorderColor);
                holder.borderImage.setShowBorder(true);
            }
            holder.image.setImageBitmap(null);
        }
        if (holder == null)
            return null;
        if (mResArray != null) {
            // Frees bitmaps left from the row's previous binding before the new icon arrives; the
            // listener only sets the icon when it is non-null.
            holder.recycle();
            localResource.setContext(mContext);
            final FilterViewHolder finalHolder = holder;
            localResource.loadIconBitmap(new OnResBitmapLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap icon) {
                    if (icon != null) {
                        finalHolder.image.setImageBitmap(icon);
                    }
                }
            });
            holder.nameText.setText(localResource.getName());
            // The name is matched as a substring of the liked-filters string, or the position is
            // matched in the toggled list.
            if (mLikeFiltersStr != null && mLikeFiltersStr.contains(localResource.getName())
                || currentLikeSelected.contains("" + position)) {
                holder.likeIcon.setVisibility(View.VISIBLE);

            } else {
                holder.likeIcon.setVisibility(View.INVISIBLE);
            }

            // Example: with sum_like 3 the divider shows only under position 2; with sum_like 0 it
            // never shows.
            if (sum_like > 0 && position == sum_like - 1) {
                holder.divider.setVisibility(View.VISIBLE);

            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }
        }

        posViewMap.put(position, convertView);
        return convertView;
    }

    /**
     * Switches the like icon of a rendered row and records or removes the position, so a later
     * getView shows the same state; positions never rendered are ignored.
     */
    public void setLikeSelected(int pos) {

        if (posViewMap != null && posViewMap.get(pos) != null) {
            FilterViewHolder holder = (FilterViewHolder) posViewMap.get(pos).getTag();
            // The visible icon is the current state, so a filter liked through mLikeFiltersStr is
            // hidden here but comes back on the next bind, because getView checks the string
            // again.
            if (holder.likeIcon.getVisibility() == View.VISIBLE) {
                if (currentLikeSelected.contains("" + pos)) {
                    currentLikeSelected.remove("" + pos);
                }

                holder.likeIcon.setVisibility(View.INVISIBLE);
            } else {
                if (!currentLikeSelected.contains("" + pos)) {
                    currentLikeSelected.add("" + pos);
                }

                holder.likeIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Stores the new selection, then moves the border from the previous row to the row for this
     * position if that row has been rendered; otherwise getView applies it when the row is bound.
     */
    public void setSelectedStatus(int currentSelectPos) {

        this.selectpos=currentSelectPos;
        View currentView = posViewMap.get(currentSelectPos);
        if (currentView != null) {
            FilterViewHolder holder = (FilterViewHolder) currentView.getTag();
            // The old border is only cleared when the selection moves to a different view, so
            // selecting the same row again just redraws its border.
            if (holder.borderImage != mCurSelectedItem) {
                if (mCurSelectedItem != null) {
                    mCurSelectedItem.setShowBorder(false);
                    mCurSelectedItem.invalidate();
                }
                mCurSelectedItem = holder.borderImage;
                mCurSelectedHolder = holder;
            }
            if (mCurSelectedItem != null) {
                mCurSelectedItem.setBorderColor(mSelectBorderColor);
                mCurSelectedItem.setShowBorder(true);
                mCurSelectedItem.invalidate();
            }

        }
    }

}
