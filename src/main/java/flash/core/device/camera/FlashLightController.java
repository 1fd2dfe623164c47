/*
 * All torch changes go through setTorch, which first looks up a flash camera if none is known yet
 * and then calls setTorchMode; any failure is only logged and leaves the torch unchanged. A
 * pattern is an array of step durations walked by patternRunnable, which reposts itself on the
 * Handler, so at most one pattern runs and starting another replaces it.
 */
package flash.core.device.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Singleton that switches the torch through camera2 torch mode (API 23+). Blink, SOS and the
 * alternate mode are step patterns run on a main-looper Handler; stopFlicker ends any of them.
 */
@TargetApi(23)
public class FlashLightController {

    private static FlashLightController instance;

    /**
     * SOS in Morse code with a 200 ms unit: three dots, three dashes, three dots. Steps alternate
     * on and off, starting with on; the last off step is the pause between two calls.
     */
    private static final long[] SOS_PATTERN = {
            200, 200, 200, 200, 200, 600,
            600, 200, 600, 200, 600, 600,
            200, 200, 200, 200, 200, 1400};
    /**
     * Two short flashes, then a long pause.
     */
    private static final long[] ALT_PATTERN = {100, 100, 100, 700};

    private Context appContext;
    private CameraManager cameraManager;
    private String cameraId;
    /**
     * Uses the main looper, so every step after the first runs on the main thread, whatever thread
     * started the pattern.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long blinkInterval = 500;
    private long[] pattern;
    private int step;

    private final Runnable patternRunnable = new Runnable() {
        @Override
        public void run() {
            // Even steps light the torch and odd steps turn it off, each for its own duration.
            setTorch(step % 2 == 0);
            long delay = pattern[step];
            // Every pattern has an even length (2, 4 or 18), so after wrapping, step 0 is again an
            // on step; an odd length would swap on and off on every cycle.
            step = (step + 1) % pattern.length;
            handler.postDelayed(this, delay);
        }
    };

    public static synchronized FlashLightController getInstance(Context context) {
        if (instance == null) {
            instance = new FlashLightController(context);
        }
        return instance;
    }

    /**
     * Keeps only the application context, so passing an Activity does not hold on to it.
     */
    private FlashLightController(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Picks the first camera that has a flash. Below API 23 there is no torch mode, so nothing is
     * opened.
     */
    public synchronized void openCamera() {
        // A found id is kept; while none has been found, every call scans the cameras again.
        if (cameraId != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flashAvailable = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flashAvailable != null && flashAvailable) {
                    cameraId = id;
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("torchdemo", "FlashLightController openCamera e:" + e);
        }
    }

    /**
     * Stops any pattern and turns the torch off; the next call opens the camera again.
     */
    public synchronized void release() {
        // Order matters: stopping first keeps a queued step from relighting the torch, and turnOff
        // must run while cameraId is still set, or it would look the camera up again.
        stopFlicker();
        turnOff();
        cameraId = null;
        cameraManager = null;
    }

    public void turnOn() {
        setTorch(true);
    }

    public void turnOff() {
        setTorch(false);
    }

    private synchronized void setTorch(boolean on) {
        openCamera();
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (Exception e) {
            Log.i("torchdemo", "FlashLightController setTorch e:" + e);
        }
    }

    /**
     * The full period of one blink in ms: the torch is on for the first half and off for the
     * rest.
     */
    public void setBlinkInterval(long interval) {
        blinkInterval = interval;
    }

    public void startBlink() {
        // The off half takes the remainder, so the period stays exact: 501 ms gives 250 ms on and
        // 251 ms off.
        startPattern(new long[]{blinkInterval / 2, blinkInterval - blinkInterval / 2});
    }

    public void startSos() {
        // One cycle lasts 6800 ms: 1600 for the first dots, 2800 for the dashes, and 2400 for the
        // last dots and the pause.
        startPattern(SOS_PATTERN);
    }

    public void startAltMode() {
        // A 1000 ms cycle, lit from 0 to 100 ms and again from 200 to 300 ms.
        startPattern(ALT_PATTERN);
    }

    /**
     * Ends a running pattern and leaves the torch as the last step set it.
     */
    public void stopFlicker() {
        handler.removeCallbacks(patternRunnable);
    }

    private void startPattern(long[] steps) {
        // Without removing pending posts, two chains of the same runnable would both advance step
        // and interleave.
        stopFlicker();
        pattern = steps;
        step = 0;
        // The first step runs at once on the caller's thread, so the torch lights immediately.
        patternRunnable.run();
    }
}
