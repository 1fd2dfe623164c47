/*
 * The callback through which FilterRes.loadIconBitmap hands over a thumbnail bitmap, which may be
 * null.
 */
package org.cyvirix.lib.resource;

import android.graphics.Bitmap;

/**
 * Receives the bitmap an item has loaded for its thumbnail.
 */
public interface OnResBitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
}
