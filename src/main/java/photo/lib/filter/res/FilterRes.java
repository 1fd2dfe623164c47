/*
 * Adds to a bar item the filter type, the tone-curve asset the filter is built from, and a source
 * picture for its thumbnail. The thumbnail goes out through a listener as a new immutable copy of
 * src, so the item keeps its own bitmap while callers recycle theirs.
 */
package photo.lib.filter.res;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.OnResBitmapLoadListener;
import org.cyvirix.lib.resource.WBRes;

/**
 * A colour filter of the filter bars: its filter type, its tone-curve (.acv) asset and the
 * picture its thumbnail shows.
 */
public class FilterRes extends WBRes {

    private GPUFilterType filterType;
    private String filterFileName;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setFilterFileName(String filterFileName) {
        this.filterFileName = filterFileName;
    }

    /**
     * The asset path of the .acv tone curve; null for a filter without one.
     */
    public String getFilterPath() {
        return filterFileName;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    /**
     * Hands the listener a copy of the picture set by setSrc, which the caller may recycle, or
     * null when there is none.
     */
    public void loadIconBitmap(OnResBitmapLoadListener listener) {
        // The copy is made and delivered at once on the calling thread; Bitmap.copy itself may
        // return null.
        listener.onBitmapLoaded(src == null ? null : src.copy(Bitmap.Config.ARGB_8888, false));
    }
}
