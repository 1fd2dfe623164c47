/*
 * Fades a view from transparent to opaque; it starts at alpha 0 even when the view was already
 * visible.
 */
package sticker.camera.core.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Brings in a frame layer.
 */
public class FrameAnimator {
    /**
     * Fades the view in over 300 ms.
     */
    public static void start(View view) {
        ObjectAnimator.ofFloat(view, "alpha", 0F, 1F).setDuration(300).start();
    }
}
