/*
 * Horizontal filter picker that fills a scroll list from its own FilterDataManager, with liked
 * filters from preferences placed first, and shows each entry on a preview thumbnail. The
 * constructor builds and reorders the data and loads a demo image as the default preview. The
 * owner then replaces the preview through setSrcBitmap, sets the bar height and calls initData,
 * which builds the BestFilterAdapter once from those values. Taps mark the item in the adapter and
 * are reported to the base class's resource listener; dispose detaches and releases the adapter.
 */
package com.camera.main.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.camera.main.resource.adapter.BestFilterAdapter;

import com.color.phone.callflash.callerscreen.ledlight.R;

import org.cyvirix.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.d.WBResManager;

import photo.lib.filter.res.FilterRes;
import sticker.camera.core.utils.BitmapLoader;
import com.solvivel.callflashlight.utils.SharedPrefs;

/**
 * 滤镜选择栏
 */
public class ViewSelectorFilter extends FilterViewScrollSelectorBase {
    /**
     * A private instance rather than the shared one, so the liked entries prepended here do not
     * reach users of FilterDataManager.getInstance.
     */
    FilterDataManager mArtManager;
    protected BestFilterAdapter filterAdapter;
    private String[] mLikeFilters;
    /**
     * Count of liked names read at construction, passed to the adapter; stays 0 when none are
     * stored.
     */
    private int likeFiltersSum = 0;

    private int pos;
    private int filterbar_height;
    private Context mContext;
    private Bitmap mSrc;

    private String filter_like;
    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mArtManager = new FilterDataManager(context);
        // Liked names are prepended here, before initData reads the manager, so they sit at the
        // front of the list.
        mLikeFilters = getLikeFilter();
        if(mLikeFilters != null){
            if(mLikeFilters.length > 0){
                setLikeFilter(mLikeFilters);
                likeFiltersSum = mLikeFilters.length;
            }
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stickercamera_sel_filter, this, true);
        mSrc = BitmapLoader.fromAsset(getResources(), "filter/img_filter_demo.png");
        scrollView = this.findViewById(R.id.horizontalListView2);
        setDataAdapter(mArtManager);
    }

    /**
     * Splits the stored text on commas, so "A,B" gives ["A", "B"]; returns null when the value is
     * missing or empty.
     */
    private String[] getLikeFilter() {
        filter_like = SharedPrefs.getValue(mContext.getApplicationContext(), "setting", "filter_like");
        if (filter_like == null || filter_like.length() <= 0) {
            return null;
        }
        return filter_like.split(",");
    }

    private void setLikeFilter(String[] seg) {
        for (int i = 0; i < seg.length; i++) {
            mArtManager.addLikeFilter(seg[i]);
        }
    }

    /**
     * Scales so the shorter side equals edgeLength, then crops the centre square. For 400x300 and
     * 130: longer edge 130*400/300 = 173, scaled to 173x130, x offset (173-130)/2 = 21, y offset
     * 0, result 130x130. If either side is already at most edgeLength the input comes back
     * unscaled; null comes back for null input, a non-positive edge or a failed scale or crop.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            catch (Exception e) {
                return null;
            }

            int xOffset = (scaledWidth - edgeLength) / 2;
            int yOffset = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xOffset, yOffset, edgeLength, edgeLength);
                // A crop that covers the whole scaled bitmap may hand back that bitmap itself.
                if (result != scaledBitmap) {
                    scaledBitmap.recycle();
                }
            }
            catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    /**
     * Clears the manager and detaches the adapter from the list before disposing the adapter;
     * afterwards the manager and list are null, so the view cannot be bound again.
     */
    public void dispose() {
        if (mArtManager != null) {
            mArtManager = null;
        }
        if (scrollView != null) {
            scrollView.setAdapter(null);
            scrollView = null;
        }
        if (filterAdapter != null)
            filterAdapter.dispose();
        filterAdapter = null;
    }

    public BestFilterAdapter getFilterAdapter() {
        return filterAdapter;
    }

    public void initData() {
        bindFilterAdapter(mArtManager);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (filterAdapter != null) {
            filterAdapter.setSelectedStatus(position);
            WBRes res = (WBRes) filterAdapter.getItem(position);
            mResListener.onResourceChanged(res, "", filterAdapter.getCount(), position);
        }
    }

    /**
     * Gives every entry the current preview bitmap, so setSrcBitmap must run first for the owner's
     * image to show.
     */
    public void bindFilterAdapter(WBResManager resManager) {
        int resSum = resManager.getCount();
        FilterRes[] crops = new FilterRes[resSum];
        for (int i = 0; i < resSum; ++i) {
            crops[i] = (FilterRes) resManager.getRes(i);
            crops[i].setSrc(mSrc);
        }

        // Built only on the first call; later calls reuse it with the height and liked values from
        // that call, though the shared entries still receive the new preview.
        if (filterAdapter == null)
            filterAdapter = new BestFilterAdapter(getContext(), crops , filterbar_height , filter_like , likeFiltersSum);
        scrollView.setAdapter(filterAdapter);
        scrollView.setOnItemClickListener(this);
    }

    public void setFilterBarHeight(int height){
        filterbar_height = height;
    }

    public void setLikeSelected(int pos) {
        if (filterAdapter != null)
            filterAdapter.setLikeSelected(pos);
    }

    public void setPos(int pos){
        this.pos = pos;
    }

    public void setSrcBitmap(Bitmap src) {
        if(mSrc != null){
            if(!mSrc.isRecycled()){
                mSrc.recycle();
                mSrc = null;
            }
        }

        // The stored preview is a 130 px centre square of the given bitmap, or null when src is
        // null.
        mSrc = centerSquareScaleBitmap(src, 130);
    }
}
