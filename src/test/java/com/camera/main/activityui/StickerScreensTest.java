/*
 * Drives two screens under Robolectric: the camera setting screen and the video preview. The
 * setting screen's choices are expected to land in the "setting" shared preferences and to show
 * again on a fresh instance. The preview gets its file through the "videopath" extra. The helper
 * start binds any intent to the given class before setup. preview also waits for the delayed
 * player setup before the tests reach into the VideoView, and both preview tests end by checking
 * which activity the screen asked to start next.
 */
package com.camera.main.activityui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The camera setting screen and the video preview, started by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class StickerScreensTest {

    /**
     * setClass fills in the component from the application context, making the intent explicit.
     * setup runs create, start, resume and the first layout, so the returned activity is visible.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Reads the checked state of a SwitchCompat by id; the cast throws if the id belongs to
     * another view type.
     */
    private boolean on(Activity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    @Test
    public void settingStoresTheDateFormatAndSwitchesAndShowsThemAgain() {
        // A first instance finds no stored values, so the switches show their defaults: sound off,
        // front mirror on, time stamp off.
        TemplateStickerCameraSettingActivity a = start(TemplateStickerCameraSettingActivity.class, new Intent());
        assertFalse(on(a, R.id.mSlideSwitchView_sound));
        assertTrue(on(a, R.id.mSlideSwitchView_frontmirror));
        assertFalse(on(a, R.id.mSlideSwitchView_time));
        a.findViewById(R.id.select_timestamp).performClick();
        // The timestamp choice opens an AlertDialog with a list; picking position 4 (item id 4) is
        // expected to store the string "4" under time_format.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, 4, 4);
        // One click on each switch flips it, so the stored values become the opposite of the
        // defaults checked above: open, close, open.
        a.findViewById(R.id.mSlideSwitchView_sound).performClick();
        a.findViewById(R.id.mSlideSwitchView_frontmirror).performClick();
        a.findViewById(R.id.mSlideSwitchView_time).performClick();

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences p = a.getSharedPreferences("setting", 0);
        assertEquals("4", p.getString("time_format", null));
        assertEquals("open", p.getString("shutter_sound", null));
        assertEquals("close", p.getString("frontmirror", null));
        assertEquals("open", p.getString("time_stamp", null));
        // A second instance reads the same preferences, so its label and switches must show what
        // the first one saved.
        TemplateStickerCameraSettingActivity b = start(TemplateStickerCameraSettingActivity.class, new Intent());
        String shown = ((TextView) b.findViewById(R.id.select_timestamp)).getText().toString();
        // Format 4 renders the current time as two dot-separated two-digit fields, a four-digit
        // year, hours and minutes, then AM or PM; the shown text doubles as the failure message.
        assertTrue(shown, shown.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertTrue(on(b, R.id.mSlideSwitchView_sound));
        assertFalse(on(b, R.id.mSlideSwitchView_frontmirror));
        assertTrue(on(b, R.id.mSlideSwitchView_time));
    }

    private TemplateVideoPreviewActivity preview() throws Exception {
        // An empty file gives the screen a real path under the app's files directory; the player
        // info for that path is registered separately by the test that needs it.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        new FileOutputStream(video).close();
        TemplateVideoPreviewActivity a = start(TemplateVideoPreviewActivity.class, new Intent()
                .putExtra("videopath", video.getPath()));
        Thread.sleep(700); // the player is set up 500 ms after resume
        // After the wait, idling the main looper runs the tasks it has due, so the VideoView has
        // its path and prepared listener before the tests read them.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Pops the next intent the activity started and returns its target class name; a
     * NullPointerException here means nothing was started.
     */
    private String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void previewPlaysTheVideoLoopingAndSaveGoesHome() throws Exception {
        TemplateVideoPreviewActivity a = preview();
        VideoView view = a.findViewById(R.id.vv_main_vedio);
        String path = shadowOf(view).getVideoPath();
        assertTrue(path.endsWith("clip.mp4"));
        // The shadow player prepares only data sources it has media info for; a 1000 ms duration
        // with preparation delay 0 lets prepare() finish at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // Calling the view's prepared listener by hand with this player checks what the screen
        // does on prepare: it must start playback and turn on looping.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // Save is expected to show a toast, send a media-scanner broadcast, start MainActivity and
        // finish the preview.
        a.findViewById(R.id.img_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), next(a));
        assertEquals(a.getString(R.string.preview_save_done), ShadowToast.getTextOfLatestToast());
        // get(0) assumes the scan broadcast is the first one the application sent in this test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewBackGoesHome() throws Exception {
        TemplateVideoPreviewActivity a = preview();
        // Back leads to MainActivity as well, rather than only closing the preview.
        a.findViewById(R.id.ly_back).performClick();
        assertEquals(MainActivity.class.getName(), next(a));
    }
}
