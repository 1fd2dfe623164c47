/*
 * Keeps three stored switches, "apply", "flash" and "result", in PrefUtils. After each change it
 * restarts CallSuspensionService with all three as intent extras, so the service always gets the
 * full stored state. Turning flash on also fires a short blink on a background thread. Theme
 * loading goes to the injected ThemeLoader, and the list is passed to the ThemeListCallback held
 * through WeakRefHolder's weak reference. syncService resends the stored switches without changing
 * any of them.
 */
package app.theme.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.draletro.ui.FlashLightFragment;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.service.CallSuspensionService;
import com.solvivel.callflashlight.utils.FlashlightController;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ServiceUtils;
import com.solvivel.callflashlight.utils.ThemesBean;

import java.util.List;

import flash.core.device.camera.FlashLightController;

public class MainPresenter extends WeakRefHolder<ThemeListCallback> {


    /**
     * Source of the theme list; set by the constructor and read only by initThemes.
     */
    private ThemeLoader loader;


    public MainPresenter(ThemeLoader loader) {
        this.loader = loader;
    }

    /**
     * The blink starts first. The value is then stored, so startService sends it along with the
     * stored apply flag and the result flag, which reads as true when never written.
     */
    private void applyFlash(Context context, boolean isOn) {
        if (isOn) {
            flashSignal();
        }
        PrefUtils.putBoolean("flash", isOn);
        boolean applyOn = PrefUtils.getBoolean("apply");
        startService(context, applyOn, isOn, PrefUtils.getBoolean("result", true));
    }

    /**
     * The context argument is not read. The view sits behind a weak reference, so it can be
     * cleared between the null check and the call. The catch absorbs the resulting
     * NullPointerException, and the themes are then dropped.
     */
    private void deliverThemes(List<ThemesBean> themes, Context context) {
        try {
            if (getView() != null) {
                getView().onThemesLoaded(themes);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Every setter ends here, so the service always gets all three flags in one intent rather than
     * only the one that changed.
     */
    private void startService(Context context, boolean isEnableApply, boolean isEnableFlash, boolean isEnableResult) {

        Intent service_intent = new Intent(context, CallSuspensionService.class);
        service_intent.putExtra("enableApply", isEnableApply);
        service_intent.putExtra("enableFlash", isEnableFlash);
        service_intent.putExtra("enableResult", isEnableResult);
        ServiceUtils.startServiceCompat(context, service_intent);

    }

    /**
     * Runs on a new thread so the sleeps do not block the caller. There are four iterations, and
     * flag flips only when setFlashLight reports success, so a failed call uses up an iteration
     * without sleeping. If every call succeeds the sequence is on, 10 ms, off, 50 ms, on, 10 ms,
     * off, 50 ms: two short blinks that end with the light off.
     */
    public void flashSignal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = true;
                try {
                    for (int i = 0; i < 2 * 2; i++) {
                        if (FlashlightController.getInstance(BaseApplication.getAppContext()).setFlashLight(flag)) {
                            if (flag) {
                                SystemClock.sleep(10);
                            } else {
                                SystemClock.sleep(50);
                            }
                            flag = !flag;
                        }
                    }

                    // The camera is released after the blinks. When steadyMode is set, the light
                    // is switched back on through the other controller so it ends up lit.
                    FlashlightController.getInstance(BaseApplication.getAppContext()).releaseCamera();
                    if (FlashLightFragment.steadyMode) {
                        FlashLightController.getInstance(BaseApplication.getAppContext()).turnOn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Stores the new apply state, then restarts the service with it, the stored flash flag (false
     * if unset) and the result flag (true if unset).
     */
    public void setApply(Context context, boolean isChecked) {
        PrefUtils.putBoolean("apply", isChecked);
        boolean flashOn = PrefUtils.getBoolean("flash");

        startService(context, isChecked, flashOn, PrefUtils.getBoolean("result", true));
    }

    public void setFlash(Context context, boolean isChecked) {
        applyFlash(context, isChecked);
    }

    /**
     * Same pattern for the result switch; apply and flash come from storage unchanged.
     */
    public void setResult(Context context, boolean isChecked) {
        PrefUtils.putBoolean("result", isChecked);
        startService(context, PrefUtils.getBoolean("apply"), PrefUtils.getBoolean("flash"), isChecked);
    }


    public void initThemes(Activity activity) {
        // A null activity returns without loading, and the callback is never called.
        if (activity == null) {
            return;
        }
        Log.i("lucanet", "MainPresenter initRecycle");
        loader.loadThemes(new ThemeRepository.ThemeListListener() {
            @Override
            public void onThemesLoaded(List<ThemesBean> list) {
                // The list may be null; it is forwarded unchanged to deliverThemes either way.
                if (list != null) {
                    Log.i("lucanet", "MainPresenter initRecycle initOk list:" + list.size());
                }
                deliverThemes(list, activity);
            }
        }, activity);
    }

    /**
     * Restarts the service from storage alone. Unwritten keys give apply false, flash false and
     * result true.
     */
    public void syncService(Context context) {
        startService(context,
                PrefUtils.getBoolean("apply", false),
                PrefUtils.getBoolean("flash", false),
                PrefUtils.getBoolean("result", true));
    }
}
