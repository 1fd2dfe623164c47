/*
 * Shows the still picture held in BitmapHolder.sourceBitmap through a GL renderer with an animated
 * star-light effect on top, and saves the result either as a photo or as a short video. A
 * background RefreshLoop calls renderFrame about every 33 ms. renderFrame builds the star filter
 * once, finds star points again when the slider changes, spins and pulses the overlay, and can
 * start a pending recording. Photos reach saveAndScanPhoto and finish through the uiHandler
 * message codes. Videos run through startRecording, tickRunnable and recordRunnable and end in
 * onRecordComplete. Many fields are shared by the UI thread, the refresh loop and worker threads
 * without locks, and an ACTION_IMAGE_CAPTURE caller gets the saved picture back as its result.
 */
package com.camera.main.activityui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.main.Border.FSBorderInfo;
import com.camera.main.Border.Resource.FSFrameBorderManager;
import com.camera.main.render.GPUStickerImage;
import com.camera.main.tools.CameraConfig;
import com.camera.main.tools.CameraCountDownTimer;
import com.camera.main.tools.FileSizeUtil;
import com.camera.main.view.RectOnCamera;
import com.camera.main.view.StarSwitchView;
import com.camera.main.view.circleProgress.CircleTimer;
import com.camera.main.view.circleProgress.CircularProgressView;
import com.camera.main.view.countdowntimer.CountDownTimerView;
import com.camera.main.view.countdowntimer.ShowMessage;
import com.camera.main.widget.filterbar.FilterBarThemePreviewView;
import com.camera.main.widget.filterbar.FilterBarView;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;
import com.solvivel.callflashlight.utils.ScreenUtils;

import app.util.DisplayUtils;
import photo.lib.filter.res.FilterRes;

import sticker.camera.core.anim.FrameAnimator;
import sticker.camera.core.device.camera.CameraManager;
import sticker.camera.core.filter.GPUImageFilterGroup;
import sticker.camera.core.filter.PortraitFilter;
import sticker.camera.core.filter.star.StarLightFilter;
import sticker.camera.core.utils.BitmapCache;
import sticker.camera.core.utils.BitmapHolder;
import sticker.camera.core.utils.BitmapLoader;
import sticker.camera.core.utils.BitmapSaver;
import sticker.camera.core.utils.OrientationHelper;
import sticker.camera.core.utils.RangeUtil;
import sticker.camera.core.utils.RawResourceReader;
import sticker.camera.core.utils.StarPointFinder;
import sticker.camera.core.utils.save.OnSaveListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cyvirix.lib.activity.FragmentActivityTemplate;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.ToneCurveFilters;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Implements RectOnCamera.IAutoFocus so that rectOnCamera can report touches on the preview; of
 * those callbacks, only onSingleTap does anything here.
 */
public class TemplateStarPicVideoActivity extends FragmentActivityTemplate implements RectOnCamera.IAutoFocus {
    /**
     * Static, so listeners and worker threads can raise it without holding the activity. It is set
     * by the dialog's photo button, by message 26728, on a short shutter press without flash, and
     * by the countdown and circle timer listeners. This class only ever sets it to true.
     */
    public static boolean captureRequested;
    /**
     * Only written here, and reset to false once message 25186 has handled a finished photo save.
     */
    public static boolean photoSaved;
    /**
     * The colour filter picked in the filter bar. updateFilterChain puts it before or after the
     * star filter, depending on useCustomFilter.
     */
    protected GPUImageFilter imageFilter;
    protected GPUFilterType filterType;
    protected String filterName;
    /**
     * True only after "Vivien" or "Audrey" is picked (a PortraitFilter). It then puts imageFilter
     * ahead of the star filter and stops onResume from loading the default tone curve.
     */
    private boolean useCustomFilter = false;
    /**
     * Read by message 22616: at 0 the shutter is enabled again, and at 2 or 4 the circle timer is
     * started with that value.
     */
    protected float zoomLevel = 0;
    protected FrameLayout topFrameLayout;
    protected FrameLayout bottomFrameLayout;
    private FilterBarView filterBar;
    /**
     * These three lists are cleared in onPause and in message 22359; this class never adds to
     * them.
     */
    protected List<byte[]> frameDataList = new ArrayList<>();
    protected List<GPUFilterType> filterTypeList = new ArrayList<>();
    protected List<Boolean> flagList = new ArrayList<Boolean>();
    /**
     * True while the filter preview bar is on screen. showFilterBar sets it, and hideFilterBar and
     * showFilterBar's disposal of an old bar clear it.
     */
    protected boolean filterBarVisible = false;
    protected boolean processing;
    /**
     * Length in milliseconds of the shutter and filter-bar animations.
     */
    protected int animDuration = 300;
    protected FSBorderInfo borderInfo;
    protected Bitmap filterSampleBitmap;
    protected int filterMode = 0;
    /**
     * One quarter of the screen height, set in layoutViews and used for the bottom tool bar, the
     * shutter container and the filter-bar slide distance.
     */
    protected int toolbarHeight;
    /**
     * Passed as "pic_ratio" to the photo result screen unless frameIndex is above 1, in which case
     * 1.0 is sent.
     */
    private float aspectRatio = 16f / 9f;
    private GLSurfaceView previewView;
    private View saveButton;
    private Bitmap capturedBitmap;
    private Uri outputUri;
    private Dialog saveDialog;
    /**
     * True when the activity was started with MediaStore.ACTION_IMAGE_CAPTURE. Message 25186 then
     * returns a result and finishes instead of opening the result screen.
     */
    private boolean imageCaptureIntent;
    private CircularProgressView captureButton;
    private CameraManager cameraManager;
    /**
     * When hasCaptureBack is set, the back key cancels this timer instead of leaving the screen.
     */
    private CameraCountDownTimer backPressHandler;
    private boolean hasFlash = false;
    /**
     * Star positions returned by StarPointFinder.findStars for cameraBitmap. They are kept between
     * frames and found again only when null or when faceOffsetsDirty is set.
     */
    private List<float[]> faceOffsets;
    /**
     * Set by the star slider on the UI thread and cleared by renderFrame on the refresh thread, so
     * the next frame searches again with the new threshold and density.
     */
    private boolean faceOffsetsDirty = false;
    /**
     * Flips between 0 and 1 each frame, so the scale-pulse check in renderFrame runs on every
     * other frame.
     */
    private int frameToggle = 0;
    private long lastSwapTime = 0;
    private long spinStartTime = 0, spinNowTime = 0;
    private int spinAngle = 0;
    /**
     * One full turn of the overlay takes spinSpeed × 6000 ms, which is 48000 ms at the value 8.
     */
    private int spinSpeed = 8;
    private boolean hasCaptureBack = false;
    private List<GPUImageFilter> filterList = new ArrayList<GPUImageFilter>();
    /**
     * Wraps filterList. updateFilterChain clears that list and adds the current filters back
     * through this group before handing it to the renderer.
     */
    private GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filterList);
    /**
     * Chooses the asset folder "s" for SQUARE, or "r" otherwise, in setFrameViewBackground.
     */
    private FSFrameBorderManager.FrameShape frameShape = FSFrameBorderManager.FrameShape.RECTANGLE;
    private boolean flagX = false;
    /**
     * Above 1 makes the photo result ratio 1.0, and message 22616 asks for frame image frameIndex
     * + 1.
     */
    private int frameIndex = 0;
    private Handler handler = new Handler();
    private GPUStickerImage stickerRenderer;
    private FilterBarThemePreviewView filterThemePreview;
    private boolean filterEnabled = false;
    private int filterIndex;
    private LinearLayout bottomToolBar;
    /**
     * The picture taken from BitmapHolder.sourceBitmap in onCreate. The renderer draws it, and
     * renderFrame scans it for star points.
     */
    private Bitmap cameraBitmap;
    private ImageView frameTopView;
    private ImageView frameBaseView;
    /**
     * Created during construction, so it runs on the main looper. Background threads post to it by
     * bare int code. The photo chain is 22359, then 25700, then 25443, which saves or falls back
     * to 24672. A finished save posts 25186, and a failed save posts 24929.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case runs on the main thread, so the view and camera calls inside are made from
            // the UI thread, even when the code was sent by a worker thread.
            switch (msg.what) {
                case 14720:
                    Toast.makeText(TemplateStarPicVideoActivity.this, R.string.no_fitsize_error, Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Recycles the pending capture before reporting the failure, so the bitmap is not
                // kept after the toast.
                case 22102:
                    recycleBitmap(capturedBitmap);
                    Toast.makeText(getApplication(), "Crop Bitmap failure",
                            Toast.LENGTH_LONG).show();
                    hideLoading();
                    break;
                // Switches the GL view to draw only on request and hides the circle timer before
                // clearing the capture buffers.
                case 22359:
                    previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    circleTimer.setVisibility(View.INVISIBLE);

                    // The buffer clearing runs on its own thread. When it ends it posts 25700,
                    // which moves the save back onto the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            Log.i("LibStickerCamera", "total:" + Runtime.getRuntime()
                                    .totalMemory() + " NativeAlloc:" + Debug.getNativeHeapAllocatedSize() / 1024);
                            frameDataList.size();
                            flagsV.clear();
                            frameDataList.clear();
                            filterTypeList.clear();
                            flagList.clear();
                            uiHandler.sendEmptyMessage(25700);
                        }
                    }).start();
                    break;
                case 22616:
                    // Shows the next frame image, frameIndex + 1, then restarts the camera preview
                    // before re-enabling the shutter or restarting the circle timer according to
                    // zoomLevel.
                    setFrameViewBackground(borderInfo.getLayoutType(), frameIndex + 1);
                    cameraManager.camera.startPreview();
                    if (zoomLevel == 0.0F) {
                        captureButton.setEnabled(true);
                    } else if (zoomLevel == 2.0F) {
                        circleTimer.startCartoom(2.0F);
                    } else if (zoomLevel == 4.0F) {
                        circleTimer.startCartoom(4.0F);
                    }
                    break;
                case 22873:
                    // Stops the camera and drops the capture reference, then asks for a collection
                    // once the lists are cleared.
                    cameraManager.stopCamera();
                    processing = false;
                    Log.i("LibStickerCamera", "total:" + Runtime.getRuntime()
                            .totalMemory() + " NativeAlloc:" + Debug.getNativeHeapAllocatedSize() / 1024);
                    capturedBitmap = null;
                    filterTypeList.clear();
                    flagList.clear();
                    hideLoading();
                    System.gc();
                    break;
                // Reached from 25443 when there is no usable capturedBitmap. It restores
                // continuous rendering and restarts the preview if a camera is open.
                case 24672:
                    hideLoading();
                    recycleBitmap(capturedBitmap);
                    previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    processing = false;
                    if (cameraManager != null && cameraManager.camera != null) {
                        cameraManager.camera.startPreview();
                    } else {
                        Toast.makeText(getApplication(),
                                "Camera Instance Failure",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // Posted by saveAndScanPhoto when the save fails. Besides restoring the preview,
                // it re-enables the three tool buttons and the shutter that the save dialog
                // disabled.
                case 24929:
                    hideLoading();
                    recycleBitmap(capturedBitmap);
                    Toast.makeText(getApplication(), "Saved Failure", Toast.LENGTH_LONG)
                            .show();
                    previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    processing = false;
                    setButtonsEnabled(true);
                    captureButton.setEnabled(true);
                    if (cameraManager != null && cameraManager.camera != null) {
                        cameraManager.camera.startPreview();
                    } else {
                        Toast.makeText(getApplication(),
                                "Camera Instance Failure",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 25186:
                    // photo saved: open the result screen or answer the capture intent
                    processing = false;
                    Log.i("LibStickerCamera", "total:" + Runtime.getRuntime()
                            .totalMemory() + " NativeAlloc:" + Debug.getNativeHeapAllocatedSize() / 1024);
                    filterTypeList.clear();
                    flagList.clear();

                    if (!imageCaptureIntent) {
                        hideLoading();

                        // Set on a successful photo save; nothing in this class reads it.
                        returningFromSave = true;
                        trackFilterEvent("photo_filter:" + filterName);
                        Intent intent = new Intent(TemplateStarPicVideoActivity.this, getPhotoResultClass());

                        // For example, frameIndex 2 sends 1.0, while frameIndex 0 or 1 sends
                        // aspectRatio, 16/9 ≈ 1.78.
                        if (frameIndex > 1) {
                            intent.putExtra("pic_ratio", 1.0f);
                        } else {
                            intent.putExtra("pic_ratio", aspectRatio);
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    } else {
                        // Reads back the picture that saveAndScanPhoto stored under the same
                        // getOriginalImageName key, so the result always uses the image just
                        // saved.
                        Bitmap bitmap = BitmapCache.load(getOriginalImageName());

                        if (outputUri != null) {
                            // Writes to the caller's EXTRA_OUTPUT as JPEG quality 90 only when the
                            // Uri resolves outside this app's own package or data directory. Any
                            // other Uri, or a picture that could not be written, is answered with
                            // RESULT_CANCELED.
                            if (isOutsideOwnData(outputUri)) {
                                OutputStream out = null;
                                boolean written = false;
                                try {
                                    out = getContentResolver().openOutputStream(outputUri);
                                    if (out != null) {
                                        // compress returns false when encoding fails, and a null
                                        // bitmap skips it, so written stays false and the caller
                                        // gets RESULT_CANCELED.
                                        written = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                        // The stream is only flushed and closed when
                                        // openOutputStream returned one; a null stream leaves
                                        // written false.
                                        out.flush();
                                        out.close();
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    written = false;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    written = false;
                                }
                                if (written) {
                                    Intent intent = new Intent();
                                    intent.setData(outputUri);
                                    setResult(RESULT_OK, intent);
                                } else {
                                    setResult(RESULT_CANCELED);
                                }
                            } else {
                                setResult(RESULT_CANCELED);
                            }
                            hideLoading();
                            finish();
                        } else {
                            // Without EXTRA_OUTPUT, the image goes to /sdcard/sweetpipcam.jpg and
                            // its file Uri is returned; RESULT_CANCELED if it could not be written.
                            File file = bitmap != null ? saveBitmapToSdcard("sweetpipcam.jpg", bitmap) : null;
                            if (file != null) {
                                Uri uri = Uri.fromFile(file);
                                Intent intent = new Intent();
                                intent.setData(uri);
                                setResult(RESULT_OK, intent);
                            } else {
                                setResult(RESULT_CANCELED);
                            }
                            hideLoading();
                            finish();
                        }
                    }
                    // Runs after both branches, so the save buttons and the shutter are enabled
                    // again whether a result screen opened or a result was returned.
                    photoSaved = false;
                    setButtonsEnabled(true);
                    captureButton.setEnabled(true);
                    break;
                case 25443:
                    // The bitmap must be non-null and not recycled, because 22102, 24672 and 24929
                    // recycle capturedBitmap.
                    if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
                        saveAndScanPhoto(capturedBitmap);
                    } else {
                        uiHandler.sendEmptyMessage(24672);
                    }
                    break;
                case 25700:
                    // Only forwards to 25443, so the save starts as a separate main-thread message
                    // after the worker in 22359 has finished clearing.
                    uiHandler.sendEmptyMessage(25443);
                    break;
                case VIDEO_RECORDING_START:
                    // Switches the shutter ring to video mode. With the filter bar open,
                    // hideFilterBar(true) grows the button from 0.6 to 1.2; otherwise it grows
                    // from 1 to 1.4.
                    captureButton.setVideo(true);
                    if (filterBarVisible) {
                        hideFilterBar(true);
                    } else {
                        animateCaptureButton(1F, 1.4F, 0F, 0F);
                    }
                    break;
                case VIDEO_RECORDING_END:
                    captureButton.setVideo(false);
                    // Reverses the recording-start growth, shrinking the shutter from 1.4 back to
                    // 1.
                    animateCaptureButton(1.4F, 1F, 0F, 0F);
                    break;
                case 26728:
                    // Posted by hideTimerTask half a second after the torch was switched on.
                    captureRequested = true;
                    break;
                case 26985:
                    stickerRenderer.requestRender();
                    break;
                default:
                    break;
            }
            // Passes every code on to the base Handler after the switch, including codes this
            // switch ignores.
            super.handleMessage(msg);
        }
    };
    /**
     * A single-thread executor, so recordRunnable never runs twice at once; tickRunnable submits
     * it at the start of each recording.
     */
    private ExecutorService recordExecutor;
    /**
     * Milliseconds recorded so far. tickRunnable adds to it, and the two recording starts reset it
     * to 0 together with lastTickTime.
     */
    private long recordElapsed;
    private long lastTickTime;
    private long currentTickTime;
    /**
     * Run on a new thread after the torch is switched on. It waits 500 ms and then posts 26728, so
     * the capture is requested half a second after the torch came on.
     */
    Runnable hideTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
                uiHandler.sendEmptyMessage(26728);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set by showFilterBar and cleared by hideFilterBar, so the hide animation plays once per
     * showing.
     */
    private boolean filterBarShown = false;
    private StarSwitchView starSwitchView;
    /**
     * Written on the executor thread by recordRunnable and read on ACTION_UP, where true means the
     * recording passed one second and should be finished rather than dropped.
     */
    private boolean recordLongEnough = false;
    /**
     * Counts recording time in steps of tickInterval until maxRecordTime is passed or recording
     * turns false. Running the full length takes 41 passes: the check 4000 <= 4000 still holds, so
     * the loop ends with sleepTime at 4100.
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("camtest", "recordRunnable run");
            recordLongEnough = false;
            long sleepTime = 0;
            while (sleepTime <= maxRecordTime) {
                if (!recording) {
                    break;
                }

                long start = System.currentTimeMillis();

                // With nothing between the two time readings, interval is about 0, so each pass
                // sleeps close to the full tickInterval of 100 ms.
                long end = System.currentTimeMillis();
                long interval = end - start;

                if ((tickInterval - interval) > 0) {
                    try {
                        Thread.sleep(tickInterval - interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                sleepTime += tickInterval;

                // The first value above 1000 is 1100, reached on the 11th pass.
                if (sleepTime > 1000) {
                    recordLongEnough = true;
                }
            }
            Log.d("camtest", "recordRunnable run 2");

            // Reached only when recording turned false early. For example, a release after half a
            // second leaves sleepTime at 500, so the file is deleted and the user is told the clip
            // is too short. Exactly 1000 goes to the else branch.
            if (sleepTime < 1000) {// 这里不能小于1000毫秒
                Log.d("camtest", "recordRunnable run 3");
                recordLongEnough = false;
                videoRecording = false;
                captureButton.setProcess(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The renderer and UI calls run through runOnUiThread, because this
                        // runnable runs on the executor thread.
                        stickerRenderer.isReady(true);
                        deleteMediaFile(videoPath);
                        Toast.makeText(TemplateStarPicVideoActivity.this, "Recording time is too short!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Log.d("camtest", "recordRunnable run 4");
                //这里已经录制超过1000毫秒了
                recordLongEnough = true;
                // Finishes the clip only if the encoder is still marked as running;
                // onRecordComplete clears videoRecording itself.
                if (videoRecording) {
                    onRecordComplete();
                }
            }
        }
    };
    /**
     * Started either by posting to captureButton (ACTION_DOWN path) or by a direct call on the
     * worker thread in renderFrame. It submits recordRunnable, then adds up elapsed time and
     * returns only once recordElapsed reaches maxRecordTime.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            recordExecutor.execute(recordRunnable);
            boolean flag = true;
            while (flag) {
                currentTickTime = System.currentTimeMillis();
                // Each pass adds the time since the previous pass, so lastTickTime must be set
                // just before this runnable starts, as both start paths do.
                recordElapsed += (currentTickTime - lastTickTime);
                lastTickTime = currentTickTime;

                // 结束了
                if (recordElapsed >= maxRecordTime) {
                    flag = false;
                    // Clearing recording ends recordRunnable's loop on its next pass, which then
                    // completes the clip.
                    recording = false;
                    uiHandler.removeCallbacks(tickRunnable);
                }
            }
        }
    };
    /**
     * Sent unchanged as "videoradio" to the video result screen.
     */
    private int videoRatio = 0;
    /**
     * Set by layoutViews: false only for pictures whose height-to-width ratio lies between 1.76
     * and 1.78. It selects the filter-bar colours and the shutter colours after the bar closes.
     */
    private boolean darkTheme = false;
    private RelativeLayout mainLayout;
    private boolean returningFromSave;
    /**
     * Set by the dialog's video button and consumed by renderFrame on the refresh thread, which
     * starts the recording there.
     */
    private boolean startRecordPending = false;
    /**
     * Controls RefreshLoop. It is cleared in onPause and onDestroy and set again in onResume
     * before a new loop thread starts.
     */
    private boolean running = false;
    private boolean recordFinished;

    /**
     * Cleared by message 22359 together with the capture lists.
     */
    private List<Boolean> flagsV = new ArrayList<Boolean>();
    private Bitmap backIconBitmap;
    private Bitmap filterIconBitmap;
    private OrientationHelper orientationHelper;
    private ImageView filterButton2D;
    private ImageView backButton2D;

    private RectOnCamera rectOnCamera;

    /**
     * Size of the shown picture in pixels, from layoutViews. startRecording rounds each down to an
     * even number and uses them as the video size, and onRecordComplete sends them as "videoW" and
     * "videoH".
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private ShowMessage messageView;
    private CountDownTimerView countDownView;
    private CircleTimer circleTimer;
    /**
     * Created lazily by renderFrame on the refresh thread from the R.raw.raw_hight shader text and
     * the five overlay bitmaps.
     */
    private StarLightFilter stickerFilter;

    /**
     * Five overlay images loaded in initViews and handed to stickerFilter. renderFrame also uses
     * the first one's height-to-width ratio.
     */
    Bitmap overlayBitmap1;
    Bitmap overlayBitmap2;
    Bitmap overlayBitmap3;
    Bitmap overlayBitmap4;
    Bitmap overlayBitmap5;
    private int shutterHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Screen opened by the back button and the back key; a subclass can override it to change the
     * destination.
     */
    public Class getBackActivityClass() {
        return TemplateStickerCameraPhotoSelectorActivity.class;
    }

    /**
     * Screen opened with "videopath" after a recording.
     */
    public Class getVideoResultClass() {
        return TemplateVideoPreviewActivity.class;
    }

    /**
     * Screen opened after a photo save when the activity was not started for ACTION_IMAGE_CAPTURE.
     */
    public Class getPhotoResultClass() {
        return TemplateStickerPicActivity.class;
    }

    /**
     * The RectOnCamera callbacks from here through onFocusTouch are left empty, so focus, zoom and
     * scale gestures have no effect on this screen.
     */
    @Override
    public void onAutoFocus(boolean autoFocus) {
    }

    @Override
    public void onZoom(boolean zoom) {

    }

    @Override
    public void onScale(double scale) {

    }

    @Override
    public void onScaleEnd() {

    }

    @Override
    public void onFocusTouch(MotionEvent event, boolean autoFocus) {
    }

    /**
     * Tapping the preview closes the filter bar without the filter-sized animation and shows the
     * back, filter and save controls again.
     */
    @Override
    public void onSingleTap(MotionEvent event) {
        hideFilterBar(false);
        setControlsVisible(true);
    }

    /**
     * finish() does not return: onCreate goes on after the camera check, and ends there when there
     * is no picture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and no-title feature are set before setContentView, which Android
        // requires for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.activity_starlightpicvideo);
        Log.i("camrefresh", "onCreate  id:" + Thread.currentThread()
                .getId());

        // Probes the device camera by opening it. Without one, the user is told to grant the
        // permission and the activity is finished.
        if (!isCameraAvailable()) {
            Toast.makeText(this, "Please open your camera permissions",
                    Toast.LENGTH_LONG).show();
            finish();
        }

        // A long shutter press starts video recording only when this flag is set, that is on API
        // 18 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            supportsSurface = true;
        }

        // Everything below depends on a picture handed over through BitmapHolder. If it is missing
        // or recycled, the activity ends here.
        cameraBitmap = BitmapHolder.sourceBitmap;
        if (cameraBitmap == null || cameraBitmap.isRecycled()) {
            finish();
            return;
        }
        try {
            // The source size is kept in BitmapHolder because renderFrame passes it to
            // stickerFilter.updateStars on each frame.
            BitmapHolder.sourceWidth = cameraBitmap.getWidth();
            BitmapHolder.sourceHeight = cameraBitmap.getHeight();
        } catch (Exception ex) {
            finish();
        }
        BitmapLoader.init(getApplicationContext());
        Log.i("LibStickerCamera",
                "屏幕宽：" + DisplayUtils.getScreenWidth(this) + " 屏幕高:" + DisplayUtils.getScreenHeight(this));

        rectOnCamera = findViewById(R.id.rectOnCamera);
        rectOnCamera.setIAutoFocus(this);
        try {
            initViews();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null action, or any action other than ACTION_IMAGE_CAPTURE, leaves imageCaptureIntent
        // false.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction()
                    .equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                imageCaptureIntent = true;
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // EXTRA_OUTPUT may be absent, leaving outputUri null; message 25186 then
                    // writes to /sdcard instead.
                    outputUri = bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
                }
            } else {
                imageCaptureIntent = false;
            }
        } else {
            imageCaptureIntent = false;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("TestCam", "onDestroy");
        // Clearing running ends the RefreshLoop thread after its current pass.
        running = false;
        // Frees the bitmap that saveAndScanPhoto stored as BitmapHolder.resultBitmap, and clears
        // the reference so it is not used after recycling.
        if (BitmapHolder.resultBitmap != null && !BitmapHolder.resultBitmap.isRecycled()) {
            BitmapHolder.resultBitmap.recycle();
            BitmapHolder.resultBitmap = null;
        }
        findViewById(R.id.ly_saveBtloadingview).setVisibility(View.INVISIBLE);
        findViewById(R.id.saveBtLoadingview).setVisibility(View.INVISIBLE);

        if (orientationHelper != null) {
            orientationHelper.release();
            orientationHelper = null;
        }

        releaseViews();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With the save dialog open, the back key only dismisses it and stays on this screen.
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
                return super.onKeyDown(keyCode, event);
            }

            // When hasCaptureBack is set and the timer exists, back cancels the timer instead of
            // leaving; in every other case goBack opens the back screen and finishes.
            if (hasCaptureBack) {
                if (backPressHandler != null) {
                    backPressHandler.cancel();
                } else {
                    goBack();
                }
            } else {
                goBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Log.i("camo", "onPause");

        // A recording in progress is handed to the renderer with isReady(true), the same call used
        // when a too-short clip is dropped.
        if (videoRecording) {
            stickerRenderer.isReady(true);
        }

        // Stops the refresh loop, the camera and the circle timer before the buffers and the
        // sample bitmap are released.
        running = false;
        if (cameraManager != null) {
            cameraManager.stopCamera();
        }
        if (circleTimer != null) {
            circleTimer.stopCartoom();
        }

        if (frameDataList != null) {
            frameDataList.clear();
        }
        if (filterTypeList != null) {
            filterTypeList.clear();
        }
        if (flagList != null) {
            flagList.clear();
        }

        if (filterSampleBitmap != null) {
            if (!filterSampleBitmap.isRecycled()) {
                filterSampleBitmap.recycle();
            }
            filterSampleBitmap = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the StarPointFinder parameters to their defaults on every resume, replacing
        // whatever the slider had set.
        initEffectParams();
        running = true;

        orientationHelper = OrientationHelper.getInstance();
        // A missing filter type falls back to NOFILTER.
        if (filterType == null) {
            filterType = GPUFilterType.NOFILTER;
        } else {
            GPUFilterType[] types = {GPUFilterType.NOFILTER, GPUFilterType.SURI, GPUFilterType.TAYLOR,
                    GPUFilterType.MONROE, GPUFilterType.SHIRLEY, GPUFilterType.HEPBURN, GPUFilterType.LILIANE,
                    GPUFilterType.ALSA, GPUFilterType.GARBO, GPUFilterType.INGRID, GPUFilterType.MIHO,
                    GPUFilterType.BETTY, GPUFilterType.SOPHIA, GPUFilterType.CLARENDON, GPUFilterType.DOGPATCH};

            boolean contains = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == filterType) {
                    contains = true;
                    break;
                }
            }

        }
        // Loads the default tone curve from assets only when no filter is set yet and no portrait
        // filter was chosen.
        if (imageFilter == null && useCustomFilter == false) {
            imageFilter = ToneCurveFilters.fromAsset(getApplicationContext(), "filter/camera_filter/6romance.acv");
        }

        // stickerFilter may still be null here; renderFrame calls updateFilterChain again once it
        // has built that filter.
        updateFilterChain();

        running = true;
        // Each resume starts a new loop thread, which runs until onPause or onDestroy clears
        // running.
        new Thread(new RefreshLoop()).start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() throws IOException {
        Log.i("LibStickerCamera",
                "camera init total1:" + Runtime.getRuntime()
                        .totalMemory());
        {
            starSwitchView = findViewById(R.id.starswitchview_id);
            // Maps the slider percent (0 to 1) to progress 0 to 100. It then sets the star
            // threshold in the range 120 to 200 and the density in 40 to 80, and marks the stars
            // dirty so the next frame searches again.
            starSwitchView.setOnStarSwitchViewListener(new StarSwitchView.OnProgressListener() {
                @Override
                public void onProgressChanged(float percent) {
                    Log.i("camprogress", "progress:" + percent);

                    int progress = (int) (percent * 100);

                    StarPointFinder.threshold = RangeUtil.map(progress, 120, 200);
                    StarPointFinder.density = RangeUtil.map(progress, 40, 80);
                    faceOffsetsDirty = true;
                }
            });
            starSwitchView.setDefaultProgress(0.5f);
        }
        // Black icon versions, applied by setDarkMode when the picture is not close to 16:9.
        backIconBitmap = loadBitmapResource(R.drawable.img_camera_back_black);
        filterIconBitmap = loadBitmapResource(R.drawable.img_camera_bottom_filter_black);
        overlayBitmap1 = loadBitmapResource(R.drawable.star_overlay_1);
        overlayBitmap2 = loadBitmapResource(R.drawable.star_overlay_2);
        overlayBitmap3 = loadBitmapResource(R.drawable.star_overlay_3);
        overlayBitmap4 = loadBitmapResource(R.drawable.star_overlay_4);
        overlayBitmap5 = loadBitmapResource(R.drawable.star_overlay_5);

        saveButton = findViewById(R.id.img_save);
        // The save button opens the dialog that chooses between a photo and a video save.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackButtonEvent("albumpreview_bt_save");
                showSaveDialog();
            }
        });

        backButton2D = findViewById(R.id.img_back);
        // Same effect as goBack: opens the back screen without animation and finishes this one.
        backButton2D.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackButtonEvent("albumpreview_bt_back");
                Intent intent = new Intent(TemplateStarPicVideoActivity.this, getBackActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }

        });

        filterButton2D = findViewById(R.id.img_filter);
        filterButton2D.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackButtonEvent("albumpreview_bt_filter");
                showFilterBar();
            }

        });
        topFrameLayout = findViewById(R.id.toolbar);

        screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
        screenHeight = DisplayUtils.getScreenHeight(getApplicationContext());

        previewView = findViewById(R.id.camera_preview);

        //这里是预览
        stickerRenderer = new GPUStickerImage(getApplicationContext());
        stickerRenderer.initSurface(previewView, Boolean.FALSE);
        stickerRenderer.setScaleType(GPUStickerImage.ScaleType.CENTER_CROP);
        // The renderer draws the still cameraBitmap, cropped to fill the view, rather than live
        // camera frames.
        stickerRenderer.setImage(cameraBitmap);
        stickerRenderer.setClearListener(new GPUStickerImage.ClearListener() {

            @Override
            public void onClear() {

            }
        });
        stickerRenderer.setFrameCallback(new GPUStickerImage.FrameCallback() {

            @Override
            public void onPreview(byte[] array) {

            }

            // Receives rendered ARGB pixels of width × height, wraps them in an ARGB_8888 bitmap
            // and saves it. The save ends in message 25186, or 24929 on failure.
            @Override
            public void onFrame(int[] array, int width, int height) {
                Bitmap b = Bitmap.createBitmap(array, width, height, Bitmap.Config.ARGB_8888);
                saveAndScanPhoto(b);
            }

        });

        // Single-thread executor on which tickRunnable runs recordRunnable.
        recordExecutor = Executors.newSingleThreadExecutor();
        captureButton = findViewById(R.id.mCapture);

        // The progress ring spans maxRecordTime, 4000 ms.
        captureButton.setTotal((int) maxRecordTime);
        // The idle ring colour is white with alpha 0x33, about 20 percent opaque.
        captureButton.setmNormalColor(0x33FFFFFF);
        captureButton.setmSecondColor(Color.WHITE);
        captureButton.setmVideoProcessColor(0xff3484fd);
        // Returns false so the view's own touch handling still runs after this listener.
        captureButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A worker sets recording and waits 800 ms. If ACTION_UP arrived in that
                        // time, recording is already false and no video starts. For example, a
                        // release at 500 ms becomes a photo press instead.
                        recordLongEnough = false;
                        if (supportsSurface) {
                            // a press held for 800 ms starts video recording
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    recording = true;
                                    try {
                                        Thread.sleep(800);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    if (recording && !flagX) {
                                        uiHandler.sendEmptyMessage(VIDEO_RECORDING_START);

                                        // The clip file is named VID_ plus a time stamp in
                                        // DCIM/Camera.
                                        videoFile = createOutputFile(MediaType.MEDIA_TYPE_VIDEO);
                                        videoPath = videoFile.getPath();

                                        startRecording();
                                        // recordElapsed and lastTickTime are set before
                                        // tickRunnable is posted, because it measures from
                                        // lastTickTime.
                                        recordElapsed = 0;
                                        lastTickTime = System.currentTimeMillis();
                                        captureButton.post(tickRunnable);
                                    }
                                }
                            });
                            thread.start();
                        }
                        break;
                    // ACTION_UP has three cases: a recording past one second is finished; no
                    // recording means a photo; a recording under one second is stopped and later
                    // dropped by recordRunnable.
                    case MotionEvent.ACTION_UP:
                        if (recordLongEnough) {
                            Log.i("camv", "已经进入视频的录制，且已经录制过1S以上了");

                            recording = false;
                            uiHandler.sendEmptyMessage(VIDEO_RECORDING_END);
                            captureButton.removeCallbacks(tickRunnable);
                            trackRecordEvent("record_video");
                        } else {
                            if (!videoRecording) {
                                Log.i("camv", "没有进入视频录制");

                                recording = false;
                                // A photo is taken only when filterMode is 0. With flash, the
                                // torch is switched on and hideTimerTask requests the capture 500
                                // ms later; without flash, the request is immediate. The shutter
                                // stays disabled until a later message enables it again.
                                if (filterMode == 0) {
                                    if (hasFlash) {
                                        captureButton.setEnabled(false);
                                        flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                                        cameraManager.setFlashMode(flashMode);
                                        new Thread(hideTimerTask).start();
                                    } else {
                                        captureButton.setEnabled(false);
                                        captureRequested = true;

                                    }
                                }
                            } else {
                                Log.i("camv", "已经进入视频的录制，但录制时间没到1S以上");
                                // Clearing recording makes recordRunnable's loop stop before 1000
                                // ms, so it deletes the file and shows the too-short toast.
                                recording = false;

                                uiHandler.sendEmptyMessage(VIDEO_RECORDING_END);
                                captureButton.removeCallbacks(tickRunnable);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        bottomToolBar = findViewById(R.id.bottom_tool);
        // Decoded here and recycled in onPause.
        filterSampleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_filter_sample);

        circleTimer = findViewById(R.id.circleTimer);
        // When the circle timer ends, the same choice is made as for a shutter press: torch and
        // delayed capture with flash, or an immediate capture request.
        circleTimer.setCircleTimerOver(new CircleTimer.ProgressOverListener() {
            @Override
            public void onProgressOver() {
                circleTimer.setVisibility(View.INVISIBLE);
                if (hasFlash) {
                    flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                    cameraManager.setFlashMode(flashMode);
                    new Thread(hideTimerTask).start();
                } else {
                    captureRequested = true;
                }
            }
        });

        bottomFrameLayout = findViewById(R.id.toolbar_container);

        countDownView = findViewById(R.id.countDownView);
        // The countdown view ends the same way as the circle timer.
        countDownView.setFinishLintener(new CountDownTimerView.OnFinishListener() {
            @Override
            public void onFinish() {
                countDownView.setVisibility(View.INVISIBLE);
                if (hasFlash) {
                    flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                    cameraManager.setFlashMode(flashMode);
                    new Thread(hideTimerTask).start();
                } else {
                    captureRequested = true;
                }
            }
        });

        messageView = findViewById(R.id.show_message);

        // No FilterBarView is created here, so hideFilterBar and releaseViews skip their filterBar
        // branches unless a subclass sets it.
        filterBar = null;

        // Must run after the views above are found, because it resizes bottomToolBar and
        // setDarkMode uses the back and filter buttons.
        layoutViews();
    }

    private void layoutViews()

    {
        // Splits the screen into three quarters for content and one quarter for the tools. For
        // example, 1920 px of height gives toolbarHeight 480 and a content height of 1440.
        toolbarHeight = DisplayUtils.getScreenHeight(this) / 4;

        View contentLayout = findViewById(R.id.camera_content);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = toolbarHeight * 3;
        contentLayout.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) bottomToolBar.getLayoutParams();
        params2.height = toolbarHeight;
        bottomToolBar.setLayoutParams(params2);

        FrameLayout ly_shutter_container = findViewById(R.id.ly_shutter_container);

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) ly_shutter_container.getLayoutParams();
        params3.height = toolbarHeight;
        ly_shutter_container.setLayoutParams(params3);

        // Height over width of the source picture. A ratio between 1.76 and 1.78, near 16:9
        // portrait, fills the screen with the light theme. Any other ratio uses the dark theme.
        float ratio = (float) (BitmapHolder.sourceBitmap.getHeight()) / (float) (BitmapHolder.sourceBitmap.getWidth() * 1.0f);
        mainLayout = findViewById(R.id.ly_main);
        if (ratio > 1.0f) {
            if (ratio > 1.76 && ratio < 1.78) {
                mainLayout.getLayoutParams().width = screenWidth;
                mainLayout.getLayoutParams().height = screenHeight;
                darkTheme = false;
                setLightMode();
                surfaceWidth = screenWidth;
                surfaceHeight = screenHeight;
            } else {
                // Other tall pictures are fitted to the height above the tool bar. For example, a
                // screen height of 1920, toolbar 480 and ratio 1.333 give a height of 1440 and a
                // width of 1440 / 1.333 = 1080.
                mainLayout.getLayoutParams().width = (int) ((1.0f * (screenHeight - toolbarHeight)) / ratio);
                mainLayout.getLayoutParams().height = (screenHeight - toolbarHeight);
                darkTheme = true;
                setDarkMode();
                surfaceWidth = (int) ((1.0f * (screenHeight - toolbarHeight)) / ratio);
                surfaceHeight = (screenHeight - toolbarHeight);
            }
        } else {
            // A ratio of 1 or less uses the full width and centres the picture vertically above
            // the tool bar. For example, width 1080 and ratio 0.75 give a height of 810 and
            // topMargin (1920 − 810 − 480) × 0.5 = 315.
            mainLayout.getLayoutParams().width = screenWidth;
            mainLayout.getLayoutParams().height = (int) (screenWidth * (BitmapHolder.sourceBitmap.getHeight() / (float) (BitmapHolder.sourceBitmap.getWidth() * 1.0f)));
            FrameLayout.LayoutParams lpx = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
            lpx.topMargin = (int) (((screenHeight - (int) (screenWidth * (BitmapHolder.sourceBitmap.getHeight() / (float) (BitmapHolder.sourceBitmap.getWidth() * 1.0f))) - toolbarHeight) * 0.5f));
            darkTheme = true;
            setDarkMode();
            surfaceWidth = screenWidth;
            surfaceHeight = (int) (screenWidth * (BitmapHolder.sourceBitmap.getHeight() / (float) (BitmapHolder.sourceBitmap.getWidth() * 1.0f)));
        }
        rectOnCamera.getLayoutParams().width = screenWidth;
        // The focus rectangle is sized 4:3 to the screen width, so 1080 becomes 1440.
        rectOnCamera.getLayoutParams().height = (int) (screenWidth * 4.0f / 3.0f);
        ScreenUtils.dpToPx(this, 120);
        shutterHeight = toolbarHeight;
        ScreenUtils.dpToPx(this, 50);
    }

    /**
     * Only records the flag; the default icons and label colours from the layout stay as they are.
     */
    private void setLightMode() {
        darkTheme = false;
    }

    /**
     * Swaps in the black back and filter icons and turns both labels black.
     */
    private void setDarkMode() {
        darkTheme = true;

        backButton2D.setImageBitmap(backIconBitmap);
        filterButton2D.setImageBitmap(filterIconBitmap);
        TextView textViewBack = findViewById(R.id.text_back);
        textViewBack.setTextColor(Color.BLACK);
        TextView textViewfilter = findViewById(R.id.text_filter);
        textViewfilter.setTextColor(Color.BLACK);
    }

    /**
     * Fixed starting values for the star search. The slider and the StarPointFinder calls in
     * renderFrame read these static fields.
     */
    private void initEffectParams() {
        StarPointFinder.threshold = 160.0F;
        StarPointFinder.minSpacing = 35.0F;
        StarPointFinder.scale = 1.0F;
        StarPointFinder.density = 60.0F;
    }

    /**
     * Covers only the save, filter and back buttons; callers enable the shutter separately.
     */
    private void setButtonsEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        filterButton2D.setEnabled(enabled);
        backButton2D.setEnabled(enabled);
    }

    /**
     * Toggles the back, filter and save controls together; showFilterBar hides them and the bar's
     * close paths show them again.
     */
    private void setControlsVisible(boolean visible) {
        if (!visible) {
            findViewById(R.id.ly_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_filter).setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ly_back).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_filter).setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    private void setFrameViewBackground(int indexType, int index) {
        Log.i("campic", "setFrameViewBackground   indexType:" + indexType + "   index:" + index);
        String shape;
        // Builds the two asset paths from the shape, the layout type and the index. For example,
        // RECTANGLE, type 2 and index 3 give "sticker_frame/frame_ani/r/frame_02_3.png", with base
        // "frame_02.png".
        if (frameShape == FSFrameBorderManager.FrameShape.SQUARE) {
            shape = "s";
        } else {
            shape = "r";
        }
        Bitmap baseBitmap = BitmapLoader.fromAsset(getApplicationContext().getResources(),
                "sticker_frame/frame_ani/" + shape + "/frame_0" + String.valueOf(indexType) + ".png");
        Bitmap topBitmap = BitmapLoader.fromAsset(getApplicationContext().getResources(),
                "sticker_frame/frame_ani/" + shape + "/frame_0" + String.valueOf(indexType) + "_" + String.valueOf(index) + ".png");
        if (topBitmap != null) {
            Log.i("campic", "bitmap_top  :" + topBitmap.getByteCount() + "  w:" + topBitmap.getWidth());
        }
        if (topBitmap != null && !topBitmap.isRecycled()) {
            Log.i("campic", "imageView != null && bitmap_top != null && !bitmap_top.isRecycled()");
            if (frameTopView != null) {
                frameTopView.setImageBitmap(null);
            }
            frameTopView.setImageBitmap(topBitmap);
            // The base image is replaced only for index 1 or lower; higher indexes change only the
            // top image.
            if (index <= 1) {
                frameBaseView.setImageBitmap(baseBitmap);
            }
            FrameAnimator.start(frameTopView);
        }
    }

    /**
     * Runs the move and both scale animations together, linearly, for animDuration milliseconds.
     */
    private void animateCaptureButton(float scaleFrom, float scaleTo, float yFrom, float yTo) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(captureButton, "translationY", new float[]{yFrom, yTo});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(captureButton, "scaleX", new float[]{scaleFrom, scaleTo});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(captureButton, "scaleY", new float[]{scaleFrom, scaleTo});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animDuration);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(translate, scaleX, scaleY);
        set.start();
    }

    // Called about every 33 ms from the refresh loop to update the star effect.
    private void renderFrame() {
        // Built on the first frame, on the refresh thread. updateFilterChain is called right after
        // so the new star filter joins the filter group.
        if (stickerFilter == null) {
            String shader = RawResourceReader.readText(getApplicationContext(), R.raw.raw_hight);
            stickerFilter = new StarLightFilter(this, shader);
            stickerFilter.setOverlayBitmap1(overlayBitmap1);
            stickerFilter.setOverlayBitmap2(overlayBitmap2);
            stickerFilter.setOverlayBitmap3(overlayBitmap3);
            stickerFilter.setOverlayBitmap4(overlayBitmap4);
            stickerFilter.setOverlayBitmap5(overlayBitmap5);
            updateFilterChain();
        }
        if (spinStartTime == 0) {
            spinStartTime = System.currentTimeMillis();
            spinNowTime = System.currentTimeMillis();
            spinAngle = 0;
        } else {
            spinNowTime = System.currentTimeMillis();
            // The angle is elapsed time / (spinSpeed × 6000) × 360. With spinSpeed 8, 12000 ms
            // gives 90 degrees. Past 360 it resets to 0 and clears spinStartTime, so the next
            // frame restarts the clock.
            spinAngle = (int) ((spinNowTime - spinStartTime) / (spinSpeed * 6000.0F) * 360.0F);
            if (spinAngle > 360) {
                spinAngle = 0;
                spinStartTime = 0;
            }
        }
        if (faceOffsets == null || faceOffsetsDirty) {
            faceOffsetsDirty = false;
            faceOffsets = StarPointFinder.findStars(cameraBitmap, StarPointFinder.threshold, StarPointFinder.minSpacing,
                    StarPointFinder.scale, StarPointFinder.density);
        }
        float width = BitmapHolder.sourceWidth;
        float height = BitmapHolder.sourceHeight;
        // The overlay's height over its width as a float. For example, 100/200 gives 0.5.
        stickerFilter.updateStars(faceOffsets, 0.2F, overlayBitmap1.getHeight() / (float) overlayBitmap1.getWidth(), width, height,
                spinAngle);
        // Flips the star scale between 0.8 and 1.0, checking on every other frame and swapping
        // only after more than 250 ms. At 33 ms per frame, a check comes about every 66 ms, so a
        // swap lands about every 264 ms.
        if (frameToggle == 0) {
            frameToggle = 1;
            if (System.currentTimeMillis() - lastSwapTime > 250) {
                lastSwapTime = System.currentTimeMillis();
                if (stickerFilter.getScale() == 0.8F) {
                    stickerFilter.setScale(1.0F);
                } else {
                    stickerFilter.setScale(0.8F);
                }
            }
        } else {
            frameToggle = 0;
        }
        // Consumed once. The worker resets the timing, creates the file and starts the encoder,
        // then calls tickRunnable directly on that worker. That call submits recordRunnable and
        // returns after maxRecordTime.
        if (startRecordPending) {
            startRecordPending = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recordElapsed = 0;
                    lastTickTime = System.currentTimeMillis();
                    recording = true;
                    videoFile = createOutputFile(MediaType.MEDIA_TYPE_VIDEO);
                    videoPath = videoFile.getPath();
                    startRecording();
                    tickRunnable.run();
                }
            }).start();
        }
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called more than once on the same
     * reference.
     */
    void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    /**
     * Slides a view along Y from y1 to y2 over the given milliseconds; the listener's callbacks
     * are empty.
     */
    protected void animateTranslationY(View v, float y1, float y2, int duration) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", new float[]{y1, y2});
        anim.setDuration(duration);
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });
        anim.start();
    }

    private void startRecording() {
        Log.i("TestCam", "onClickRecord");
        // Toggles on videoRecording. When it is set, this clears it and opens the video result
        // screen with videoPath. When it is clear, it sets it and starts encoding into videoFile.
        if (videoRecording) {
            videoRecording = false;

            trackFilterEvent("video_filter:" + filterName);

            Intent intent = new Intent(TemplateStarPicVideoActivity.this, getVideoResultClass());
            intent.putExtra("videopath", videoPath);
            intent.putExtra("ShareVideoActivity", MainActivity.class.getName());
            intent.putExtra("videoradio", videoRatio);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            videoRecording = true;

            // the encoder needs even dimensions
            if (surfaceWidth % 2 != 0) {
                surfaceWidth = surfaceWidth - 1;
            }
            // For example, a surface height of 1441 becomes 1440.
            if (surfaceHeight % 2 != 0) {
                surfaceHeight = surfaceHeight - 1;
            }
            Log.i("cams", "startRecording  mSurfaceWidth:" + surfaceWidth + "  mSurfaceHeight:" + surfaceHeight);
            stickerRenderer.saveToFile(videoFile,
                    surfaceWidth, surfaceHeight, false);
        }
    }

    private void showFilterBar() {

        // Hides the tool controls, then disposes any earlier preview bar and builds a new one 150
        // dp tall, so each opening starts with a fresh view.
        setControlsVisible(false);
        filterBarShown = true;

        topFrameLayout.removeAllViews();

        //加载滤镜属性
        if (filterThemePreview != null) {
            filterThemePreview.dispose();
            filterThemePreview = null;
            filterBarVisible = false;
        }

        filterThemePreview = new FilterBarThemePreviewView(this,
                ScreenUtils.dpToPx(this, 150));
        filterThemePreview.setIsPreviewbar(true);
        // The dark theme gets a white bar with black text; the light theme gets a half-transparent
        // black bar with white text.
        if (darkTheme) {
            filterThemePreview.setBgColor(Color.WHITE);
            filterThemePreview.setTextColor(Color.argb(255, 0, 0, 0));
        } else {
            filterThemePreview.setBgColor(Color.argb(125, 0, 0, 0));
            filterThemePreview.setTextColor(Color.WHITE);
        }

        if (darkTheme) {
            filterThemePreview.setBgColor(Color.WHITE);
            filterThemePreview.setTextColor(Color.argb(255, 0, 0, 0));
        } else {
            filterThemePreview.setBgColor(Color.argb(125, 0, 0, 0));
            filterThemePreview.setTextColor(Color.WHITE);
        }

        filterThemePreview.setOnFilterBarPreviewListener(new FilterBarThemePreviewView.OnFilterBarPreviewListener() {
            @Override
            public void onItemClick(View view, int position, FilterRes item) {
                if (item != null) {
                    filterType = item.getFilterType();
                    CameraConfig.setFilterType(filterType);

                    showMessage(item.getName());

                    filterName = item.getName();

                    useCustomFilter = false;
                    filterEnabled = true;
                    // "Original" uses a plain GPUImageFilter. "Vivien" and "Audrey" use
                    // PortraitFilter with useCustomFilter set and filterEnabled cleared. Any other
                    // item loads a tone curve from its filter path.
                    if ("Original".equals(filterName)) {
                        imageFilter = new GPUImageFilter();
                    } else if ("Vivien".equals(filterName)) {

                        imageFilter = new PortraitFilter();
                        useCustomFilter = true;
                        filterEnabled = false;
                    } else if ("Audrey".equals(filterName)) {
                        imageFilter = new PortraitFilter();
                        useCustomFilter = true;
                        filterEnabled = false;
                    } else {
                        imageFilter = ToneCurveFilters.fromAsset(getApplicationContext(), item.getFilterPath());
                    }

                    filterIndex = position;
                    // Rebuilds the filter group at once, so the chosen filter shows on the next
                    // rendered frame.
                    updateFilterChain();
                }
            }

            @Override
            public void onPullClick() {
                hideFilterBar(false);
                setControlsVisible(true);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 150));
        params.gravity = Gravity.BOTTOM;

        // Adds the bar only when it is not already a child; removeAllViews above normally removes
        // any earlier one.
        if (topFrameLayout.indexOfChild(filterThemePreview) < 0) {
            topFrameLayout.addView(filterThemePreview, params);
        }

        if (!filterBarVisible) {
            bottomFrameLayout.setVisibility(View.VISIBLE);
            topFrameLayout.setVisibility(View.VISIBLE);
            filterThemePreview.setVisibility(View.VISIBLE);
            filterBarVisible = true;
        }
    }

    private void hideFilterBar(boolean hasFilter) {
        // Both branches check filterBarShown, and the first one clears it, so at most one of the
        // two slide-down animations runs per call.
        if (filterBar != null && filterBarShown) {
            filterBarShown = false;
            animateTranslationY(filterBar, 0, toolbarHeight, animDuration);
            // hasFilter is true only when a video recording starts, which grows the shutter to 1.2
            // instead of 1 as it moves back up 50 dp.
            float f = hasFilter ? 1.2F : 1F;
            animateCaptureButton(0.6F, f, ScreenUtils.dpToPx(this, 50), 0F);
        }

        if (filterThemePreview != null && filterBarShown) {
            filterBarShown = false;
            filterBarVisible = false;
            animateTranslationY(filterThemePreview, 0, toolbarHeight, animDuration);
            float f = hasFilter ? 1.2F : 1F;
            animateCaptureButton(0.6F, f, ScreenUtils.dpToPx(this, 50), 0F);
            bottomToolBar.setVisibility(View.VISIBLE);
            // In the dark theme, the shutter ring switches to transparent white and a black second
            // colour once the bar closes.
            if (darkTheme) {
                captureButton.setmNormalColor(0x00FFFFFF);
                captureButton.setmSecondColor(Color.BLACK);
            }
        }
    }

    /**
     * Both choices disable the buttons. They are enabled again by message 25186 after a photo (24929
     * if it could not be saved), or by onRecordComplete after a video.
     */
    private void showSaveDialog() {
        saveDialog = new Dialog(this, R.style.CustomHintDialog);
        saveDialog.setContentView(R.layout.dialog_preview_save);
        saveDialog.show();

        saveDialog.findViewById(R.id.preview_video_bt)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        trackButtonEvent("albumpreview_bt_save2video");
                        saveDialog.dismiss();
                        // The video choice shows the loading views and leaves the start to
                        // renderFrame through startRecordPending; onRecordComplete hides the
                        // loading views again.
                        findViewById(R.id.ly_saveBtloadingview).setVisibility(View.VISIBLE);
                        findViewById(R.id.saveBtLoadingview).setVisibility(View.VISIBLE);
                        startRecordPending = true;
                        setButtonsEnabled(false);
                    }
                });

        saveDialog.findViewById(R.id.preview_photo_bt)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        trackButtonEvent("albumpreview_bt_save2pic");
                        // The photo choice only raises captureRequested and disables the tool
                        // buttons.
                        captureRequested = true;
                        saveDialog.dismiss();
                        setButtonsEnabled(false);
                    }
                });
    }

    /**
     * Stores b as BitmapHolder.resultBitmap, which onDestroy recycles, and caches it under
     * getOriginalImageName for message 25186 to read back. It then saves a JPEG to DCIM. A save
     * error or an IOException posts 24929; a finished save broadcasts a media scan for the new Uri
     * and posts 25186.
     */
    public void saveAndScanPhoto(final Bitmap b) {
        try {
            BitmapHolder.resultBitmap = b;
            BitmapCache.save(getOriginalImageName(), b);
            BitmapSaver.save(getApplicationContext(), b, SaveDIR.DCIM,
                    Bitmap.CompressFormat.JPEG,
                    new OnSaveListener() {

                        @Override
                        public void onSaving(int progress) {
                        }

                        @Override
                        public void onSaveFail(Exception e) {
                            uiHandler.sendEmptyMessage(24929);
                        }

                        @Override
                        public void onSaveDone(String fileSavePath, Uri desPath) {
                            Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    desPath);
                            sendBroadcast(intent);
                            uiHandler.sendEmptyMessage(25186);
                        }

                    });

        } catch (IOException e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(24929);
        }

    }

    private void onRecordComplete() {
        // Runs on the UI thread, because it is called from recordRunnable on the executor thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TestCam", "recordComplete - run");
                videoRecording = false;
                // Everything happens only when the renderer reports ready through isReady(false).
                // The clip must exist and FileSizeUtil must report more than 10; otherwise the
                // progress ring is only reset.
                if (stickerRenderer.isReady(false)) {
                    if (videoFile != null && videoFile.exists() && FileSizeUtil.getFileSize(videoPath, 2) > 10) {
                        trackFilterEvent("video_filter:"
                                + filterName);
                        {
                            if (videoFile != null) {
                                File mediaFile = videoFile;
                                if (mediaFile == null || !mediaFile.exists()) {
                                    return;
                                }
                                Uri uri = Uri.fromFile(mediaFile);
                                // Asks the media scanner to index the new clip before the result
                                // screen opens.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                sendBroadcast(intent);
                            }
                            Intent intent = new Intent(TemplateStarPicVideoActivity.this, getVideoResultClass());
                            intent.putExtra("videopath", videoPath);
                            intent.putExtra("ShareVideoActivity", MainActivity.class.getName());
                            intent.putExtra("videoW", surfaceWidth);
                            intent.putExtra("videoH", surfaceHeight);
                            intent.putExtra("videoradio", videoRatio);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                        findViewById(R.id.ly_saveBtloadingview).setVisibility(View.INVISIBLE);
                        findViewById(R.id.saveBtLoadingview).setVisibility(View.INVISIBLE);

                        setButtonsEnabled(true);
                        // Clears videoFile once the clip has been handed on, and re-enables the
                        // buttons the save dialog disabled.
                        videoFile = null;
                    } else {
                        captureButton.setProcess(0);
                    }
                    recordFinished = true;
                }
            }
        });
    }

    /**
     * Creates DCIM/Camera if needed and returns null when that fails or the type is unknown. Names
     * use IMG_ or VID_ plus a yyyyMMdd_HHmmss time stamp, so two files made in the same second get
     * the same name.
     */
    private File createOutputFile(int type) {

        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString() + "/Camera";
        File dcimDir = new File(dcimPath);
        if (!dcimDir.exists()) {
            if (!dcimDir.mkdirs()) {
                Log.d("SquareMaker", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MediaType.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(dcimDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MediaType.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(dcimDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Sleeps 33 ms (about 30 passes per second), updates the effect and requests a render. It
     * repeats until running is false; an exception is logged and the loop keeps going.
     */
    class RefreshLoop implements Runnable {

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(33);

                    renderFrame();
                    stickerRenderer.requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Looks up a MediaStore image row whose DATA column equals the path. If found, it deletes that
     * row and returns true only if exactly one row went. Otherwise it deletes the file directly
     * and returns that result, or false if the file does not exist.
     */
    private boolean deleteMediaFile(String videoPath) {
        boolean result = false;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = MediaStore.Images.Media.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{videoPath}, null);
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            int count = getContentResolver().delete(deleteUri, null, null);
            if (count == 1) {
                result = true;
            } else {
                result = false;
            }
        } else {
            File file = new File(videoPath);
            if (file.exists()) {
                result = file.delete();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * The three tracking hooks are empty here; subclasses can override them to log events.
     */
    public void trackFilterEvent(String event) {
    }

    public void trackButtonEvent(String label) {
    }

    protected void trackRecordEvent(String event) {
    }

    /**
     * Synchronized because the UI thread (filter bar, onResume) and the refresh thread
     * (renderFrame) both call it. Portrait filters run before the star filter, and every other
     * filter runs after it. Null filters are skipped and the group is marked for update before it
     * is handed to the renderer.
     */
    protected synchronized void updateFilterChain() {
        filterList.clear();
        if (filterGroup == null) {
            filterGroup = new GPUImageFilterGroup(filterList);
        }
        filterGroup.setNeedUpdate(true);
        if (useCustomFilter) {
            PortraitFilter customFilter = (PortraitFilter) imageFilter;
            if (imageFilter != null) {
                filterGroup.addFilter(imageFilter);
            }

            if (stickerFilter != null) {
                filterGroup.addFilter(stickerFilter);
            }
        } else {
            if (stickerFilter != null) {

                filterGroup.addFilter(stickerFilter);
            }
            if (imageFilter != null) {

                filterGroup.addFilter(imageFilter);
            }
        }
        stickerRenderer.setFilter(filterGroup);
    }

    /**
     * Shows the filter name in large text; the 500 and 1000 are passed straight to
     * ShowMessage.makeText.
     */
    protected void showMessage(String message) {
        messageView.setTextSize(50);
        messageView.makeText(message, 500, 1000);
        messageView.show();
    }

    /**
     * Opens the default camera and writes its parameters back as a probe. Any exception makes the
     * result false, and an opened camera is released in both cases.
     */
    public static boolean isCameraAvailable() {
        Camera cam = null;
        boolean camok = true;
        try {
            cam = Camera.open();
            cam.setParameters(cam.getParameters());
        } catch (Exception e) {
            camok = false;
        }
        if (cam != null) {
            cam.release();
        }

        return camok;
    }

    /**
     * Returns null when decoding fails. An IOException from close is logged and the decoded bitmap
     * is still returned.
     */
    public Bitmap loadBitmapResource(int resId) {
        Bitmap bmp = null;
        try {
            InputStream is = getApplicationContext().getResources()
                    .openRawResource(resId);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Hides the bottom frame, empties the top frame and disposes whichever filter bars exist, so
     * they do not outlive the activity.
     */
    protected void releaseViews() {
        if (bottomFrameLayout != null) {
            bottomFrameLayout.setVisibility(View.INVISIBLE);
            topFrameLayout.removeAllViews();

        }

        if (filterBar != null) {
            filterBar.dispose();
            filterBar = null;
        }

        if (filterThemePreview != null) {
            filterThemePreview.dispose();
            filterThemePreview = null;
        }
    }

    /**
     * Opens the back screen without animation and finishes this one.
     */
    private void goBack() {
        Intent intent = new Intent(TemplateStarPicVideoActivity.this, getBackActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        TemplateStarPicVideoActivity.this.finish();
    }


    /**
     * Replaces any existing file of that name in /sdcard and writes the bitmap as PNG, where
     * Android ignores the quality value. Returns the file, or null when opening or writing fails.
     */
    public File saveBitmapToSdcard(String name, Bitmap bitmap) {
        Log.e("LibStickerCamera", "保存图片");
        File f = new File("/sdcard/", name);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i("LibStickerCamera", "已经保存");
            return f;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set to torch mode before a flash capture and passed to cameraManager.setFlashMode.
     */
    private String flashMode;
    private File videoFile;
    private boolean supportsSurface = false;
    /**
     * recording tracks the press and the recording timer, while videoRecording tracks whether the
     * encoder was started by startRecording.
     */
    private boolean recording = false;
    private boolean videoRecording = false;
    /**
     * Step of recordRunnable's loop in milliseconds; with maxRecordTime of 4000 a full clip takes
     * 41 steps.
     */
    private long tickInterval = 100;
    private long maxRecordTime = 4000;// 最大录制时间

    private String videoPath;

    /**
     * These two codes share the uiHandler switch with the other message codes, so they must not
     * repeat any of those values.
     */
    protected static final int VIDEO_RECORDING_START = 25957;
    protected static final int VIDEO_RECORDING_END = 26214;

    /**
     * Type codes accepted by createOutputFile; any other value makes it return null.
     */
    final class MediaType {

        public static final int MEDIA_TYPE_IMAGE = 1;
        public static final int MEDIA_TYPE_VIDEO = 2;
    }

    /**
     * Shared key: saveAndScanPhoto caches under it, and message 25186 loads from it for
     * capture-intent results.
     */
    public String getOriginalImageName() {
        return "camera_ori_img";
    }

    /**
     * For content Uris, true only when the authority resolves to a provider owned by another
     * package; an unknown authority gives false. For file Uris, canonical paths are compared, so
     * ".." and links are resolved first. For example, <dataDir>/files/a.jpg gives false, while
     * <dataDir>2/a.jpg gives true because a separator is added before startsWith. Other schemes,
     * or an IOException, give false.
     */
    private boolean isOutsideOwnData(Uri uri) {
        try {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                ProviderInfo info = getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
                return info != null && !getPackageName().equals(info.packageName);
            }
            if (ContentResolver.SCHEME_FILE.equals(scheme) && uri.getPath() != null) {
                String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
                String path = new File(uri.getPath()).getCanonicalPath();
                return !path.equals(dataDir) && !path.startsWith(dataDir + File.separator);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
