/*
 * Supplies the album pager with one grid fragment per folder list, and mode decides which kind.
 * getItem only creates an empty fragment. instantiateItem sets up each new fragment once with the
 * context, a click bridge to OnPhotoClickListener and its album, and records it so that dispose
 * can free every page. setMode must come before pages are made. The bridges read the listener
 * field when a tap happens, so it must be set before the first tap.
 */
package org.cyvirix.lib.sysphotoselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.media.store.loader.PhotoItem;

/**
 * One page per album: a grid of the album's photos, titled with the name of its folder.
 */
public class PhotoPagerAdapter extends FragmentPagerAdapter {

    public interface OnPhotoClickListener {
        /**
         * A photo was tapped (mode 2), or counted (any other mode).
         */
        void onPhotoClick(PhotoItem photo, View anchorView);

        /**
         * A tap that was not counted because SelectionCounter's limit is reached (not in mode 2).
         */
        void onCancel();
    }

    private final Context context;
    /**
     * Each list must be non-empty, because getPageTitle reads its first photo.
     */
    private List<List<PhotoItem>> photoLists = new ArrayList<List<PhotoItem>>();
    private int mode;
    private OnPhotoClickListener listener;
    /**
     * Every page set up so far, including pages the pager later detached. It backs the once-only
     * check and dispose.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public PhotoPagerAdapter(FragmentManager fm, Context context) {
        // Only the visible page is resumed; the other pages stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setPhotoLists(List<List<PhotoItem>> photoLists) {
        this.photoLists = photoLists;
        notifyDataSetChanged();
    }

    /**
     * 2: each album is a PhotoGridFragment where one tap picks a photo. Any other mode: a
     * CommonPhotoGridFragment that counts the taps in SelectionCounter.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Frees the images of every page made so far.
     */
    public void dispose() {
        for (Fragment fragment : fragments) {
            // Pages are one of the two fragment kinds that getItem makes, so the else branch casts
            // to the other kind.
            if (fragment instanceof PhotoGridFragment) {
                ((PhotoGridFragment) fragment).releaseAdapter();
            } else {
                ((CommonPhotoGridFragment) fragment).clearPhotos();
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mode == 2 ? PhotoGridFragment.newInstance(0) : new CommonPhotoGridFragment();
    }

    /**
     * Hands each page its album and listener once, here rather than in getItem, so that a page
     * the FragmentManager restored after a rotation gets them too; a page the pager re-attaches
     * keeps them.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        // The same fragment object returned again, as when the pager re-attaches a page, is
        // already set up. Returning early keeps the album from loading twice.
        if (fragments.contains(page)) {
            return page;
        }
        if (page instanceof PhotoGridFragment) {
            PhotoGridFragment fragment = (PhotoGridFragment) page;
            fragment.setSingleImage(true);
            fragment.setContext(context);
            fragment.setItemClickListener(new PhotoGridFragment.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(PhotoItem photo, View view) {
                    // Reads the adapter's listener when the tap happens, so a listener set after
                    // the page was made still receives it.
                    listener.onPhotoClick(photo, view);
                }
            });
            // photoLists must have an entry at this position, or get throws.
            fragment.loadPhotos(photoLists.get(position), false);
        } else {
            CommonPhotoGridFragment fragment = (CommonPhotoGridFragment) page;
            fragment.setContext(context);
            fragment.setClickListener(new CommonPhotoGridFragment.OnPhotoSelectListener() {
                @Override
                public void onPhotoSelected(PhotoItem photo, View view) {
                    listener.onPhotoClick(photo, view);
                }

                @Override
                public void onLimitReached() {
                    // A tap refused at the limit reaches the listener as onCancel, not as
                    // onPhotoClick.
                    listener.onCancel();
                }
            });
            fragment.loadPhotos(photoLists.get(position), false);
        }
        fragments.add(page);
        return page;
    }

    @Override
    public int getCount() {
        return photoLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the name of the folder that holds the album's first photo:
        // /sdcard/DCIM/Camera/a.jpg gives Camera.
        return new File(photoLists.get(position).get(0).getPath()).getParentFile().getName();
    }
}
