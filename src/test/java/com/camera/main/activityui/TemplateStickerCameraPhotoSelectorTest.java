/*
 * Exercises the photo picker against a Robolectric MediaStore filled by addPicture, which inserts
 * a row under Pictures/<folder>/ and writes a real PNG of the given size at the path the row
 * reports. The picker reads pictures on a loader thread, and open and idleUntil pump the main
 * looper until PhotoLoader.getInstance() goes null, the sign that the result reached the main
 * thread. The tests check one tab and grid page per folder, and that a tap or a camera result
 * starts the editor with the height-to-width ratio. They also cover a recreated or destroyed
 * picker, the counting grid's limit and the empty case.
 */
package com.camera.main.activityui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;

import org.cyvirix.lib.sysphotoselector.CommonPhotoGridFragment;
import org.cyvirix.lib.sysphotoselector.SelectionCounter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import photo.media.store.loader.PhotoItem;
import photo.media.store.loader.PhotoLoader;
import sticker.camera.core.utils.BitmapHolder;

/** The photo picker over pictures in the MediaStore, started by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class TemplateStickerCameraPhotoSelectorTest {

    /** A MediaStore row in Pictures/folder and its file on disk. */
    private File addPicture(String folder, String name, int width, int height) throws Exception {
        // Display name, type and relative path are all the row gets; the DATA column is read back
        // afterwards for the file path the row points at.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + folder + "/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // The try-with-resources block closes the cursor. A null cursor or missing row fails here,
        // so the insert must have succeeded.
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // The folder may not exist on the test file system yet, so it is created before ImageIO
        // writes the black image; its width and height are what the later ratio checks compare
        // against.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), running due main-thread tasks each
     * time. When time runs out it returns quietly, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Builds and sets up the picker, then waits for its picture load to finish before the test
     * looks at any views.
     */
    private TemplateStickerCameraPhotoSelectorActivity open() throws InterruptedException {
        TemplateStickerCameraPhotoSelectorActivity picker =
                Robolectric.buildActivity(TemplateStickerCameraPhotoSelectorActivity.class).setup().get();
        // the loader thread hands its result to the main thread, then shuts the loader down
        idleUntil(() -> PhotoLoader.getInstance() == null);
        return picker;
    }

    @Test
    public void showsATabPerFolderAndATapOpensTheEditorWithThePicture() throws Exception {
        Map<String, Float> ratios = new HashMap<>();
        // Keys are file paths and values are height divided by width: 60/40 = 1.5, 30/60 = 0.5,
        // 50/50 = 1.
        ratios.put(addPicture("Trips", "beach.png", 40, 60).getPath(), 1.5f);
        ratios.put(addPicture("Trips", "hill.png", 60, 30).getPath(), 0.5f);
        ratios.put(addPicture("Pets", "cat.png", 50, 50).getPath(), 1f);
        TemplateStickerCameraPhotoSelectorActivity picker = open();

        // The tab strip's first child holds one TextView per tab; titles go into a set because tab
        // order is not checked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tabs)).getChildAt(0);
        HashSet<String> titles = new HashSet<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(new HashSet<>(List.of("Trips", "Pets")), titles);
        Map<String, Integer> shown = new HashMap<>();
        // Each fragment is one folder page. The folder of its first item names the page, and its
        // adapter count must match the pictures inserted there: two in Trips, one in Pets.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            GridView grid = page.getView().findViewById(R.id.gridView);
            PhotoItem first = (PhotoItem) grid.getAdapter().getItem(0);
            shown.put(new File(first.getPath()).getParentFile().getName(), grid.getAdapter().getCount());
        }
        assertEquals(Map.of("Trips", 2, "Pets", 1), shown);

        ViewPager pager = picker.findViewById(R.id.pager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.gridView);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.photo_thumb);
        // Thumbnails load off the main thread, so the looper is pumped until the first cell has a
        // drawable.
        idleUntil(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());
        String path = ((PhotoItem) grid.getAdapter().getItem(0)).getPath();
        // Tapping the first cell must start TemplateStarPicVideoActivity with pic_ratio equal to
        // that picture's height/width. It must also put a bitmap of the same proportions into
        // BitmapHolder.sourceBitmap and finish the picker.
        shadowOf(grid).performItemClick(0);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(TemplateStarPicVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(ratios.get(path), editor.getFloatExtra("pic_ratio", 0), 0.001f);
        assertEquals(ratios.get(path), BitmapHolder.sourceBitmap.getHeight() / (float) BitmapHolder.sourceBitmap.getWidth(), 0.001f);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aTakenPictureOpensTheEditorToo() throws Exception {
        // 90 tall by 30 wide gives the ratio 3 the editor must receive.
        File taken = addPicture("Camera", "shot.png", 30, 90);
        TemplateStickerCameraPhotoSelectorActivity picker = open();
        // Request code 1 with RESULT_OK and the file's Uri stands for the camera returning a
        // picture; the picker must route it to the editor just like a tap.
        picker.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taken)));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(TemplateStarPicVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3f, editor.getFloatExtra("pic_ratio", 0), 0.001f);
    }

    @Test
    public void afterARotationTheGridStillShowsAndPicks() throws Exception {
        addPicture("Trips", "beach.png", 40, 60);
        ActivityController<TemplateStickerCameraPhotoSelectorActivity> controller =
                Robolectric.buildActivity(TemplateStickerCameraPhotoSelectorActivity.class).setup();
        // The first wait covers the original instance's load. recreate then destroys and rebuilds
        // the activity, and the second wait covers the new instance's load.
        idleUntil(() -> PhotoLoader.getInstance() == null);
        controller.recreate();
        idleUntil(() -> PhotoLoader.getInstance() == null);
        // After recreate, controller.get() returns the new instance, so the views are read from
        // it.
        ViewPager pager = controller.get().findViewById(R.id.pager);
        GridView grid = pager.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        assertEquals(TemplateStarPicVideoActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCountingGridStopsAtTheMaximumItIsGiven() throws Exception {
        // The counter is a shared singleton, so selections left by earlier tests are cleared
        // first.
        SelectionCounter.getInstance().clear();
        TemplateStickerCameraPhotoSelectorActivity picker = open();
        // A counting fragment built by hand with a limit of 1 is added over the picker's content
        // and fed three items directly, with no MediaStore involved.
        CommonPhotoGridFragment page = new CommonPhotoGridFragment();
        page.setMaxSelectCount(1);
        int[] picked = new int[2];
        page.setClickListener(new CommonPhotoGridFragment.OnPhotoSelectListener() {
            @Override
            public void onPhotoSelected(PhotoItem photo, View view) {
                picked[0]++;
            }

            @Override
            public void onLimitReached() {
                picked[1]++;
            }
        });
        // commitNow attaches the fragment and creates its view at once, so getView below is not
        // null.
        picker.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadPhotos(List.of(new PhotoItem("1", "/a.png"), new PhotoItem("2", "/b.png"), new PhotoItem("3", "/c.png")), false);
        GridView grid = page.getView().findViewById(R.id.gridView);
        // The first click selects and reaches the limit of 1; the other two clicks call
        // onLimitReached instead, hence counts of 1 and 2.
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals(1, picked[0]);
        assertEquals(2, picked[1]);
    }

    @Test
    public void picturesThatArriveAfterThePickerClosedAreNotShownInIt() throws Exception {
        addPicture("Trips", "beach.png", 40, 60);
        ActivityController<TemplateStickerCameraPhotoSelectorActivity> controller =
                Robolectric.buildActivity(TemplateStickerCameraPhotoSelectorActivity.class).create();
        // Calling create without start or resume, then destroy, gives a picker that is gone before
        // its loader has finished.
        controller.destroy(); // back, while the loader thread still reads
        idleUntil(() -> PhotoLoader.getInstance() == null);
        assertNull(PhotoLoader.getInstance());
        // The late load result must be dropped: no adapter is ever set on the destroyed picker's
        // pager.
        assertNull(((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void withNoPicturesItSaysSoAndHomeOpensMainActivity() throws Exception {
        TemplateStickerCameraPhotoSelectorActivity picker = open();
        // With an empty MediaStore the picker shows this toast and leaves the pager without an
        // adapter.
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) picker.findViewById(R.id.pager)).getAdapter());

        // The back container leads to MainActivity and finishes the picker.
        picker.findViewById(R.id.back_container).performClick();
        Intent home = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }
}
