/*
 * Feeds a GridView with square photo thumbnails. getView shows a cached bitmap at once, or queues
 * a decode on PhotoSessionManager's executor. The decoded bitmap is then cached through
 * gridView.post and set on whichever ImageView still carries the photo's path as its tag.
 * setGridView, setThumbBitmapInfo and an acquired session must all be in place before the first
 * getView.
 */
package org.cyvirix.lib.sysphotoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.media.store.loader.PhotoItem;
import photo.media.store.loader.PhotoSessionManager;
import stickercam.camera.core.util.BitmapUtils;

/**
 * The grid cells: one square thumbnail per photo, decoded on the photo session's thread and kept
 * in a cache of the size setThumbBitmapInfo gives.
 */
public class PhotoGridAdapter extends BaseAdapter {

    protected final Context context;
    private List<PhotoItem> photoItems = new ArrayList<PhotoItem>();
    private GridView gridView;
    private int thumbWidth;
    /**
     * Keyed by file path. Its size counts entries, not bytes, because sizeOf is not overridden.
     */
    private LruCache<String, Bitmap> thumbs;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    /**
     * The list is kept rather than copied, so the caller's later changes show after the next
     * notifyDataSetChanged.
     */
    public void setPhotoItems(List<PhotoItem> photoItems) {
        this.photoItems = photoItems;
        notifyDataSetChanged();
    }

    /**
     * Cells are width pixels square; at most maxCount thumbnails are kept.
     */
    public void setThumbBitmapInfo(int width, int maxCount) {
        thumbWidth = width;
        thumbs = new LruCache<String, Bitmap>(maxCount);
    }

    /**
     * Drops the kept thumbnails; cells decode theirs again when shown.
     */
    public void clearAll() {
        thumbs.evictAll();
    }

    /**
     * Drops the thumbnails and the photos, so the grid shows nothing.
     */
    public void dispose() {
        clearAll();
        setPhotoItems(new ArrayList<PhotoItem>());
    }

    @Override
    public int getCount() {
        return photoItems.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return photoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
            // The height equals thumbWidth, so cells are square when the column width matches it.
            // It is set only on new views, so recycled cells keep the height they were made with.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbWidth));
        }
        final String path = getItem(position).getPath();
        ImageView thumb = convertView.findViewById(R.id.photo_thumb);
        // The tag marks which photo the cell shows now. A recycled cell gets a new tag, so a late
        // decode for its old photo no longer finds it.
        thumb.setTag(path);
        Bitmap cached = thumbs.get(path);
        // A null clears a recycled cell's old picture while its own picture decodes.
        thumb.setImageBitmap(cached);
        if (cached == null) {
            // Several binds of the same uncached path can queue more than one decode; the later
            // put replaces the earlier one.
            PhotoSessionManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapUtils.loadBitmap(context, Uri.fromFile(new File(path)), thumbWidth);
                    // Views must be touched on the main thread, and the cache put is done there
                    // too.
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A file that cannot be decoded leaves its cell empty.
                            if (bitmap != null) {
                                thumbs.put(path, bitmap);
                                ImageView shown = gridView.findViewWithTag(path);
                                if (shown != null) {
                                    shown.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                }
            });
        }
        return convertView;
    }
}
