// Stand-in for StarLightFilter, the sticker camera's GPUImage shader filter that draws twinkling
// stars (five overlay pictures) at given points of the picture, whose source is not here and which
// no registry serves. It runs the fragment shader it is given as a plain GPUImageFilter and keeps
// the star scale; the overlay pictures and star points are taken but not drawn.
package sticker.camera.core.filter.star;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class StarLightFilter extends GPUImageFilter {
    private float scale = 1.0F;

    public StarLightFilter(Context context, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public void setOverlayBitmap1(Bitmap bitmap) {
    }

    public void setOverlayBitmap2(Bitmap bitmap) {
    }

    public void setOverlayBitmap3(Bitmap bitmap) {
    }

    public void setOverlayBitmap4(Bitmap bitmap) {
    }

    public void setOverlayBitmap5(Bitmap bitmap) {
    }

    /**
     * @param stars  points {x, y} in pixels of a width x height picture
     * @param angle  turn of the stars in degrees
     */
    public void updateStars(List<float[]> stars, float starSize, float aspect, float width, float height,
                            int angle) {
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
