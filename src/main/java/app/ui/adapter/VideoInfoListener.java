/*
 * Reacts to the first rendered video frame by clearing the card's video background to transparent,
 * which removes the thumbnail drawn there; other info codes return false as unhandled.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPreparedListener outer;

    VideoInfoListener(VideoPreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean res = false;
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            outer.holder.videoView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            res = true;
        }
        return res;
    }
}
