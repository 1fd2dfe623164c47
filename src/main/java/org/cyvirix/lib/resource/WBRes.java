/*
 * Holds the data of one bar item: its name, its caption and whether to show it, and where its icon
 * is read from. getIconBitmap decodes the icon on demand through BitmapLoader. It needs the
 * context from setContext and a location type of ASSERT, so both must be set before the icon is
 * asked for.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import sticker.camera.core.utils.BitmapLoader;

/**
 * An item of the filter and tool bars: its name, the text shown under it and its icon file.
 */
public class WBRes {

    /**
     * Where the icon file is read from. ASSERT is the app's assets.
     */
    public enum LocationType {
        ASSERT
    }

    private Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    private boolean isShowText;
    private String showText;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * Decodes a new bitmap on each call, so callers may recycle it. Null when no icon location is
     * set or the file cannot be read.
     */
    public Bitmap getIconBitmap() {
        // Any other type, including an unset null, gives no icon instead of a failed read.
        if (iconType != LocationType.ASSERT) {
            return null;
        }
        // setContext must have run first, or context is null here; the file name is a path
        // relative to the assets.
        return BitmapLoader.fromAsset(context.getResources(), iconFileName);
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
