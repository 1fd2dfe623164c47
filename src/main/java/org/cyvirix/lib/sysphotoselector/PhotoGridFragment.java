/*
 * Shows PhotoItem thumbnails in a GridView whose column count and spacing can change at runtime,
 * and passes each tap to the host with no selection limit. The cell width comes from the screen
 * width minus the gaps, divided by the column count. The item count comes from the rows that fit
 * on the screen plus slack. loadPhotos, setColumnCount and onCreateView each repeat this
 * calculation. Settings made before the view exists wait in fields until onCreateView inflates the
 * grid. loadPhotos builds a fresh adapter for every list, and onCreateView builds one only when
 * none exists yet.
 */
package org.cyvirix.lib.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import com.color.phone.callflash.callerscreen.ledlight.R;

import app.util.DisplayUtils;
import photo.media.store.loader.PhotoItem;

/**
 * 用于显示图片列表的Fragment
 */
public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * 图片点击回调接口
     */
    public interface OnPhotoClickListener {
        /**
         * 当图片点击后
         */
        public void onPhotoClick(PhotoItem photo, View view);
    }

    private Context context;

    private PhotoGridAdapter photoAdapter;

    private GridView gridView;

    private boolean singleImage = false;

    /**
     * Must stay above zero, since it divides the screen width in every sizing step.
     */
    private int columnCount = 4;

    /**
     * Pixel gaps that are applied to the grid and also subtracted columnCount + 1 times when
     * sizing cells.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private OnPhotoClickListener clickListener;

    /**
     * 获取一个PhotoGridFragment的实例
     */
    public static PhotoGridFragment newInstance(int thumbPicWidth) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle args = new Bundle();
        // Stored in the arguments Bundle so the value survives the framework recreating the
        // fragment.
        args.putInt("thumbPicWidth", thumbPicWidth);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 释放图片占用的内存空间
     */
    public void clearPhotos() {
        if (photoAdapter != null) {
            photoAdapter.clearAll();
        }
    }

    public void releaseAdapter() {
        if (photoAdapter != null) {
            // Calls the adapter's dispose, a separate step from the clearAll that clearPhotos and
            // onDestroy use; the adapter reference is kept.
            photoAdapter.dispose();
        }
    }

    public void setContext(Context con) {
        context = con;
    }

    /**
     * 加载图片
     *
     * @param photoList 照片列表
     */
    public void loadPhotos(List<PhotoItem> photoList, boolean isScrollPause) {
        clearPhotos();
        photoAdapter = new PhotoGridAdapter(context);
        photoAdapter.setGridView(gridView);
        // Every new adapter gets its own observer, just as onCreateView registers one on the
        // adapter it creates.
        photoAdapter.registerDataSetObserver(new AdapterDataObserver());
        photoAdapter.setPhotoItems(photoList);
        if (gridView != null) {

            gridView.setAdapter(photoAdapter);
            // Reapplies columns and spacing, which may have changed since onCreateView.
            gridView.setNumColumns(columnCount);
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setHorizontalSpacing(horizontalSpacing);
            int width;
            int max;
            // With a 1080x1920 screen, 4 columns and 10 px spacing: (1080 - 50) / 4 = 257 px wide,
            // 1920 / 257 + 2 = 9 rows, 9 * 4 + 3 = 39 items.
            width = (DisplayUtils.getScreenWidth(context)
                    - horizontalSpacing * (columnCount + 1)) / columnCount;
            max = DisplayUtils.getScreenHeight(context) / width + 2;
            max = max * columnCount + 3;
            photoAdapter.setThumbBitmapInfo(width, max);
        }

    }

    public void setSpacing(int horSpace, int verSpace) {
        horizontalSpacing = horSpace;
        verticalSpacing = verSpace;
        // Only the grid is updated here; the adapter's width is recomputed with the new spacing on
        // the next loadPhotos, setColumnCount or onCreateView.
        if (gridView != null) {
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setHorizontalSpacing(horizontalSpacing);
        }
    }
    public void setColumnCount(int count){
        columnCount = count;
        if (gridView != null) {
            gridView.setNumColumns(columnCount);
            // Resizes only when an adapter exists; otherwise loadPhotos or onCreateView sizes it
            // later.
            if (photoAdapter != null) {
                int width, max;
                // The width must come out above zero, or the rows division on the next line throws
                // ArithmeticException.
                width = (DisplayUtils.getScreenWidth(context)
                        - horizontalSpacing * (columnCount + 1)) / columnCount;
                max = DisplayUtils.getScreenHeight(context) / width + 2;
                max = max * columnCount + 3;
                photoAdapter.setThumbBitmapInfo(width, max);
            }
        }
    }

    public void setItemClickListener(OnPhotoClickListener listener) {

        clickListener = listener;
    }

    public void setSingleImage(boolean isSingle){
        singleImage = isSingle;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        try {
            // getArguments() is null when the fragment was built without newInstance; the catch
            // then logs the exception and creation continues.
            int pictureWidth = getArguments().getInt("thumbPicWidth");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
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
        // Applies any columns and spacing that were set before the view existed.
        gridView.setNumColumns(columnCount);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Taps do nothing until a listener is set; no limit or counter is
                        // consulted here.
                        if (clickListener != null) {
                            PhotoItem photo = (PhotoItem) photoAdapter
                                    .getItem(position);
                            clickListener.onPhotoClick(photo, view);
                        }
                    }
                });
        // Reuses an adapter from an earlier loadPhotos call so its list is not lost.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getActivity());
            photoAdapter.registerDataSetObserver(
                    new AdapterDataObserver());
        }
        photoAdapter.setGridView(gridView);

        int width, max;
        width = (DisplayUtils.getScreenWidth(context)
                - horizontalSpacing * (columnCount + 1)) / columnCount;
        max = DisplayUtils.getScreenHeight(context) / width + 2;
        max = max * columnCount + 3;
        photoAdapter.setThumbBitmapInfo(width, max);
        gridView.setAdapter(photoAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {

        }

        @Override
        public void onInvalidated() {

        }
    }
}
