package sticker.camera.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import sticker.camera.core.utils.save.OnSaveListener;

/** Job 12: the star search behind the editor's stars and slider, and the photo save into DCIM. */
@RunWith(RobolectricTestRunner.class)
public class EditorUtilsTest {

    /** A black 300x300 picture with grey points given as x, y, grey. */
    private static Bitmap picture(int... spots) {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        for (int i = 0; i < spots.length; i += 3) {
            b.setPixel(spots[i], spots[i + 1], Color.rgb(spots[i + 2], spots[i + 2], spots[i + 2]));
        }
        return b;
    }

    @Test
    public void brightPointsAreFoundAndThresholdDensityAndSpacingChangeHowMany() {
        Bitmap b = picture(50, 50, 255, 150, 50, 255, 250, 250, 140);
        assertArrayEquals(new float[]{50, 50}, StarPointFinder.findStars(b, 160, 35, 1, 60).get(0), 0);
        assertEquals(2, StarPointFinder.findStars(b, 160, 35, 1, 60).size());
        assertEquals(3, StarPointFinder.findStars(b, 120, 35, 1, 60).size());
        assertEquals(2, StarPointFinder.findStars(b, 120, 35, 1, 200).size());
        assertEquals(1, StarPointFinder.findStars(b, 160, 150, 1, 60).size());
        assertEquals(0, StarPointFinder.findStars(picture(150, 150, 100), 120, 35, 1, 40).size());
    }

    @Test
    public void savedPhotoIsInDcimAndReportedWithPathAndUri() {
        final String[] done = new String[2];
        BitmapSaver.save(RuntimeEnvironment.getApplication(), picture(), SaveDIR.DCIM, Bitmap.CompressFormat.JPEG, new OnSaveListener() {
            public void onSaving(int progress) {
            }

            public void onSaveFail(Exception e) {
            }

            public void onSaveDone(String fileSavePath, Uri desPath) {
                done[0] = fileSavePath;
                done[1] = desPath.toString();
            }
        });
        File file = new File(done[0]);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file.getParentFile());
        assertTrue(file.length() > 0);
        assertEquals(Uri.fromFile(file).toString(), done[1]);
    }
}
