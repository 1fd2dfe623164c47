/*
 * When a card's video is prepared, mutes it, attaches the listener that removes the thumbnail on
 * the first frame, loops it and starts playback.
 */
package app.ui.adapter;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ThemeListAdapter.ThemeViewHolder holder;

    VideoPreparedListener(ThemeListAdapter.ThemeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0f, 0f);
        mp.setOnInfoListener(new VideoInfoListener(this));
        mp.setLooping(true);
        mp.start();
    }
}
