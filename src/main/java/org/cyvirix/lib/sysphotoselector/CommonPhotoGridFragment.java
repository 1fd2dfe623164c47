/*
 * Shows a grid of PhotoItem thumbnails and limits how many taps count as picks, using the
 * process-wide SelectionCounter singleton. onCreateView inflates the grid and builds an adapter
 * only if loadPhotos has not already built one. loadPhotos replaces the adapter with a new one for
 * each list and attaches it once the grid exists. Both paths size the thumbnails from the screen
 * dimensions before handing them to the adapter. A tap asks the counter whether another pick fits
 * under maxSelectCount, then either reports the photo and records its id or reports the limit.
 */
package org.cyvirix.lib.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.utils.ScreenUtils;

import app.util.DisplayUtils;
import photo.media.store.loader.PhotoItem;

/**
 * 用于显示图片列表的Fragment
 *
 */
public class CommonPhotoGridFragment extends Fragment{

    /**
     * Implemented by the host: onPhotoSelected fires only while the shared counter's total is
     * under the limit, and onLimitReached fires otherwise.
     */
    public interface OnPhotoSelectListener {
        /**
         * 当一张图片点击后的回调
         */
        public void onPhotoSelected(PhotoItem photo, View view);

        /**
         * 当已选图片数量达到最大张数的回调
         */
        public void onLimitReached();
    }

    /**
     * Set by setContext or, if still null, taken from the host activity in onCreateView; used for
     * every screen measurement.
     */
    private Context context;

    private CommonPhotoGridAdapter photoAdapter;

    private GridView gridView;

    /**
     * Picks the single or multi layout in onCreateView and the sizing branch in both sizing paths.
     */
    private boolean singleImage = false;

    /**
     * The click handler hands it to the shared SelectionCounter as its limit before each check.
     */
    private int maxSelectCount = 1;
    /**
     * Read only by the single-image sizing in loadPhotos; onCreateView uses a fixed 3 columns.
     */
    private int columnCount = 3;

    private OnPhotoSelectListener clickListener;

    /**
     * 释放图片占用的内存空间
     */
    public void clearPhotos() {
        // Does nothing before any adapter exists, so it is safe to call first thing in loadPhotos
        // and in onDestroy.
        if (photoAdapter != null) {
            photoAdapter.clearAll();
        }
    }

    public void setContext(Context con){
        context = con;
    }

    /**
     * 加载图片
     */
    public void loadPhotos(List<PhotoItem> photoList, boolean isScrollPause) {
        // Clears the old adapter's contents before the field is overwritten by the new adapter.
        clearPhotos();
        photoAdapter = new CommonPhotoGridAdapter(context, maxSelectCount);
        photoAdapter.setGridView(gridView);
        photoAdapter.setPhotoItems(photoList);
        // Before onCreateView the grid is null, so the new adapter is only stored; onCreateView
        // later attaches it and sizes it.
        if (gridView != null) {

            gridView.setAdapter(photoAdapter);
            int width = 90;
            int max = 1;
            if (singleImage == true) {
                // For example, a 1080 px wide screen with 3 columns and dpToPx(20) = 60 gives
                // (1080 - 60) / 3 = 340 px per cell. A 1920 px tall screen gives 1920 / 340 + 2 =
                // 7 rows, and 7 * 3 + 3 = 24 thumbnails.
                width = (DisplayUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 5 * (columnCount + 1))) / columnCount;
                max = DisplayUtils.getScreenHeight(context) / width + 2;
                max = max * columnCount + 3;
            } else {
                width = 90;
                // Multi mode uses a fixed width of 90, and the count is the number of 80 px tiles
                // across times down: a 1080x1920 screen gives (13 + 1) * (24 + 1) = 350.
                max = DisplayUtils.getScreenWidth(context) / 80 + 1;
                max = max * (DisplayUtils.getScreenHeight(context) / 80 + 1);
            }
            photoAdapter.setThumbBitmapInfo(width, max);
        }

    }

    public void setMaxSelectCount(int maxSelectCount){
        this.maxSelectCount = maxSelectCount;
    }

    public void setClickListener(OnPhotoSelectListener listener) {

        this.clickListener = listener;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(context == null){
            context = getActivity();
        }
        View view;
        if (singleImage == true) {
            view = inflater.inflate(
                    R.layout.single_image_grid_fragment, container, false);
        } else {
            view = inflater.inflate(
                    R.layout.mult_image_grid_fragment, container, false);
        }// 在GridView上设置监听器

        gridView = view.findViewById(R.id.gridView);
        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        if (clickListener != null) {
                            // The limit is written on every tap because any caller of the shared
                            // counter can change it.
                            SelectionCounter.getInstance().setMaxCount(maxSelectCount);
                            if (SelectionCounter.getInstance().canSelectMore()) {
                                PhotoItem photo = (PhotoItem) photoAdapter
                                        .getItem(position);

                                // The host is told before the id is counted, so a canSelectMore
                                // call inside onPhotoSelected still sees the old total.
                                clickListener.onPhotoSelected(photo, view);
                                // Tapping the same photo again adds to its tally instead of
                                // toggling it off.
                                SelectionCounter.getInstance().increment(photo.getId());
                                photoAdapter.notifyDataSetChanged();
                            } else {
                                clickListener.onLimitReached();
                            }
                        }
                    }
                });

        // Keeps an adapter built by an earlier loadPhotos call, so its list survives view
        // creation.
        if (photoAdapter == null) {
            photoAdapter = new CommonPhotoGridAdapter(getActivity(), maxSelectCount);
        }
        photoAdapter.setGridView(gridView);

        int width = 90;
        int max = 1;
        if (singleImage == true) {
            // This path uses a fixed 30 px margin and 3 columns: a 1080x1920 screen gives (1080 -
            // 30) / 3 = 350 wide, 1920 / 350 + 2 = 7 rows, and 7 * 3 + 3 = 24 items.
            width = (DisplayUtils.getScreenWidth(context) - 30) / 3;
            max = DisplayUtils.getScreenHeight(context) / width + 2;
            max = max * 3 + 3;
        } else {
            width = 90;
            max = DisplayUtils.getScreenWidth(context) / 80 + 1;
            max = max * (DisplayUtils.getScreenHeight(context) / 80 + 1);
        }
        photoAdapter.setThumbBitmapInfo(width, max);
        gridView.setAdapter(photoAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the adapter's contents when the fragment is destroyed; the adapter object itself
        // stays referenced.
        clearPhotos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
