/*
 * Robolectric tests of the star-light editor activity. setUp reports a GL ES version, builds a
 * 400×400 black picture with an 8×8 grid of alternating bright and dim spots, hands it over
 * through the static BitmapHolder.sourceBitmap and starts the editor. Tests read private fields by
 * reflection: faceOffsets, imageFilter, filterGroup and stickerRenderer. Where a frame must be
 * drawn, they call the renderer's onDrawFrame on the test thread. Background work is awaited by
 * polling with real sleeps while idling the main looper.
 */
package com.camera.main.activityui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.main.resource.adapter.BestFilterAdapter;
import com.camera.main.widget.filterbar.FilterBarView;
import com.camera.main.widget.filterbar.ViewSelectorFilter;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import sticker.camera.core.utils.BitmapHolder;

/** The star-light editor over a picture with bright spots, started by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class StarLightEditorTest {
    private Bitmap picture;
    private ActivityController<TemplateStarPicVideoActivity> controller;
    private TemplateStarPicVideoActivity editor;

    @Before
    public void setUp() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // Reports a GL ES version through the shadowed ActivityManager before the editor starts.
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // black, with a spot every 50 px: bright (220) and dim (140) ones by turns
        picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        // i % 8 picks the column and i / 8 the row, 50 px apart from 25. Even i are 220 and odd i
        // 140, so i = 9 is a dim spot at (75, 75).
        for (int i = 0; i < 64; i++) {
            int v = i % 2 == 0 ? 220 : 140;
            picture.setPixel(25 + i % 8 * 50, 25 + i / 8 * 50, Color.rgb(v, v, v));
        }
        // Static hand-off that the activity reads at creation; withoutAPictureItFinishesAtOnce
        // clears it.
        BitmapHolder.sourceBitmap = picture;
        controller = start().setup();
        editor = controller.get();
    }

    private ActivityController<TemplateStarPicVideoActivity> start() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(TemplateStarPicVideoActivity.class,
                new Intent(app, TemplateStarPicVideoActivity.class));
    }

    @After
    public void tearDown() {
        controller.pause(); // ends the editor's refresh thread
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times with 100 ms real sleeps, about 10 s, idling the main looper each
        // time so posted results arrive. It then asserts the condition once more.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private List<float[]> stars() {
        // Detected spots as x, y pairs; the tests watch for a new list instance to see that
        // detection has rerun.
        return getField(editor, "faceOffsets");
    }

    private void tapSlider(float y) {
        View slider = editor.findViewById(R.id.starswitchview_id);
        // Only a down event is sent; its y sets the threshold.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    @Test
    public void findsTheBrightSpotsAndTheSliderChangesHowMany() throws Exception {
        await(() -> stars() != null);
        List<float[]> found = stars();
        assertFalse(found.isEmpty());
        for (float[] s : found) {
            // Every found point lies on a 220 spot, so at the start the dim 140 spots fall below
            // the threshold.
            assertEquals(220, Color.red(picture.getPixel((int) s[0], (int) s[1])));
        }
        tapSlider(0); // top: lowest threshold, the dim spots count too
        await(() -> stars() != found);
        List<float[]> more = stars();
        assertTrue(more.size() > found.size());
        tapSlider(editor.findViewById(R.id.starswitchview_id).getHeight()); // bottom: fewest
        await(() -> stars() != more);
        assertTrue(stars().size() < found.size());
    }

    @Test
    public void pickingAFilterPutsItIntoTheChain() {
        GPUImageFilter before = getField(editor, "imageFilter");
        editor.findViewById(R.id.img_filter).performClick();
        RecyclerView bar = editor.findViewById(R.id.recycler_view);
        // The bar is measured and laid out by hand at 1000×200 so that a holder exists at position
        // 2.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        // The click goes to the item's ly_mian view.
        bar.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ly_mian).performClick();

        GPUImageFilter picked = getField(editor, "imageFilter");
        // The picked filter must replace the old one in the group, not be added beside it.
        assertNotSame(before, picked);
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) getField(editor, "filterGroup")).getFilters();
        assertTrue(chain.contains(picked));
        assertFalse(chain.contains(before));
    }

    private void save(int button) {
        editor.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void saveAsPhotoWritesIntoDcimAndOpensThePictureScreen() {
        save(R.id.preview_photo_bt);
        // The save is carried out on the next drawn frame, which the test draws itself.
        GLSurfaceView.Renderer renderer = getField(getField(editor, "stickerRenderer"), "renderer");
        renderer.onDrawFrame(null); // the GL thread's next frame
        ShadowLooper.idleMainLooper();

        // Exactly one non-empty file in public DCIM.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(TemplateStickerPicActivity.class.getName(), next.getComponent().getClassName());
        // Checked to within 0.001 of 16 / 9 ≈ 1.778.
        assertEquals(16f / 9f, next.getFloatExtra("pic_ratio", 0), 0.001f);
    }

    @Test
    public void aCaptureRequestIsAnsweredEvenWhenNoPictureCouldBeWrittenForIt() {
        Context app = RuntimeEnvironment.getApplication();
        // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT makes this a capture request.
        ActivityController<TemplateStarPicVideoActivity> capture = Robolectric.buildActivity(TemplateStarPicVideoActivity.class,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setClass(app, TemplateStarPicVideoActivity.class)).setup();
        editor = capture.get();
        save(R.id.preview_photo_bt);
        GLSurfaceView.Renderer renderer = getField(getField(editor, "stickerRenderer"), "renderer");
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper(); // no EXTRA_OUTPUT: the copy goes to /sdcard, which this host lacks
        capture.pause();
        // Even though nothing was written, the editor finishes with RESULT_CANCELED, so the caller
        // gets an answer.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void saveAsVideoOpensTheVideoPreviewWhoseShareGoesHome() throws Exception {
        save(R.id.preview_video_bt);
        await(() -> shadowOf(editor).peekNextStartedActivity() != null); // records for 4 s
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(TemplateVideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        String video = next.getStringExtra("videopath");
        // The recording must exceed 10 * 1024 bytes.
        assertTrue(new File(video).length() > 10 * 1024);

        TemplateVideoPreviewActivity preview = Robolectric.buildActivity(TemplateVideoPreviewActivity.class, next).setup().get();
        preview.findViewById(R.id.ly_share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video, share.getStringExtra("uri"));
        // Returning the share's result with request code 273 finishes the preview.
        shadowOf(preview).receiveResult(share, 273, null);
        assertTrue(preview.isFinishing());
    }

    private boolean tapTheShutterTakesAPhoto() throws Exception {
        View shutter = editor.findViewById(R.id.mCapture);
        // A 100 ms press followed by a release, both timed in real time, since the press is
        // watched on its own thread.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(100);
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Thread.sleep(800); // the press's own thread sees the release and starts no video
        GLSurfaceView.Renderer renderer = getField(getField(editor, "stickerRenderer"), "renderer");
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(editor).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(TemplateStickerPicActivity.class.getName());
    }

    @Test
    public void aShortTapTakesAPhotoAgainAfterAPhotoAndAfterAVideo() throws Exception {
        // A short tap must reach the picture screen three times: on a fresh start, after a pause
        // and resume, and after a recorded video.
        assertTrue(tapTheShutterTakesAPhoto());
        controller.pause().resume(); // back from the picture screen
        assertTrue(tapTheShutterTakesAPhoto());
        save(R.id.preview_video_bt);
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        shadowOf(editor).getNextStartedActivity(); // the video preview
        assertTrue(tapTheShutterTakesAPhoto());
    }

    @Test
    public void holdingTheShutterRecordsAVideo() throws Exception {
        // Only a down is sent, so the press is held.
        editor.findViewById(R.id.mCapture).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        await(() -> shadowOf(editor).peekNextStartedActivity() != null); // up to the 4 s limit
        assertEquals(TemplateVideoPreviewActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTimerRingIsSquareOnTheLargerOfTheSizesItIsGiven() {
        View ring = editor.findViewById(R.id.circleTimer);
        // AT_MOST 300 wide and EXACTLY 200 high; the ring takes the larger value, 300, for both
        // sides.
        ring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(300, ring.getMeasuredWidth());
        assertEquals(300, ring.getMeasuredHeight());
    }

    @Test
    public void theFilterBarTakesTapsBeforeItHasAListenerAndLikesOnlyShownFilters() {
        // Built directly from the picture; the pull-down is tapped before any listener is set.
        FilterBarView bar = new FilterBarView(editor, picture, 0, 290);
        bar.findViewById(R.id.camera_pull_down_ly).performClick();
        BestFilterAdapter filters = ((ViewSelectorFilter) bar.findViewById(R.id.viewSelectorFilter)).getFilterAdapter();
        FrameLayout strip = new FrameLayout(editor);
        // Binds positions 3 and 4 into a throwaway parent so that both have views.
        filters.getView(3, null, strip);
        View shown = filters.getView(4, null, strip);
        filters.setLikeSelected(1); // never shown
        // Liking 4 after the unshown 1 must still show the like icon on 4's view.
        filters.setLikeSelected(4);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.img_like).getVisibility());
    }

    @Test
    public void backOpensThePicker() {
        editor.findViewById(R.id.img_back).performClick();
        assertEquals(TemplateStickerCameraPhotoSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Back starts the picker and finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withoutAPictureItFinishesAtOnce() {
        BitmapHolder.sourceBitmap = null;
        // Only create runs: without a picture, the editor must already be finishing after
        // onCreate; destroy then releases it.
        ActivityController<TemplateStarPicVideoActivity> none = start().create();
        assertTrue(none.get().isFinishing());
        none.destroy();
    }
}
