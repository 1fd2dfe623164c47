/*
 * Sets up shared state when a process starts and keeps the path of the applied theme video.
 * onCreate initializes libraries and UI strings and restores the applied path from preferences,
 * falling back to a built-in asset. Only in the main process does it also load remote config and
 * restart CallSuspensionService if the saved settings ask for it. The static getters then serve
 * the app context, name and applied path to the rest of the app, while markApplyTime and
 * isRecentlyApplied track when a theme was last applied.
 */
package com.solvivel.callflashlight.application;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.service.CallSuspensionService;
import com.solvivel.callflashlight.utils.ActivityLifecycleTracker;
import com.solvivel.callflashlight.utils.AssetCopyUtil;
import com.solvivel.callflashlight.utils.AssetUtils;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ServiceUtils;
import com.solvivel.callflashlight.utils.ThemePaths;
import app.config.remote.RemoteConfigManager;
import app.util.ClickPathRecorder;
import com.solvivel.callflashlight.utils.SharedPrefs;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class BaseApplication extends MultiDexApplication {
    private static String appName;
    private static String applyingUri;
    private static long lastApplyTime = -1L;
    private static Context appContext;

    public static String getAppName() {
        return appName;
    }

    public static String getApplyingUri() {
        // An empty cached value, as before onCreate runs, is reloaded from preferences on each
        // call.
        if (TextUtils.isEmpty(applyingUri)) {
            applyingUri = PrefUtils.getString("applyingUriPath", "");
        }
        return applyingUri;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isRecentlyApplied() {
        // A value of -1 means markApplyTime has not run in this process; otherwise the window is
        // 10 * 60 * 1000 = 600000 ms, which is ten minutes.
        if (lastApplyTime < 0) {
            return false;
        }
        return System.currentTimeMillis() - lastApplyTime < 10 * 60 * 1000;
    }

    public static void setApplyingUri(String uri){
        // Empty input is ignored. Otherwise the raw path is turned into an asset path, and both
        // the preference and the cache store that form.
        if(!TextUtils.isEmpty(uri)){
            String buildUri = AssetUtils.buildAssetPath(uri);
            PrefUtils.putString("applyingUriPath", buildUri);
            applyingUri = buildUri;
        }
    }

    public static void markApplyTime(){
        lastApplyTime = System.currentTimeMillis();
    }

    public static void setUseVideoVoice(boolean useVideoVoice) {
        Log.i("alex", "setUseVideoVoice useVideoVoice:" +useVideoVoice);
        PrefUtils.putBooleanAsync(getAppContext(), "use_video_voice", useVideoVoice);
    }

    public static String getProcessName() {
        try {
            // cmdline ends in NUL characters, which trim removes because they fall below space;
            // any read error returns null.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GPUImageNativeLibrary.initGpuNativeLibrary(new GpuLibraryLoader());
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish);

        // getAppContext returns null until this line runs.
        appContext = this;

        appName = getResources().getString(R.string.app_name);
        applyingUri = PrefUtils.getString("applyingUriPath", AssetUtils.buildAssetPath(ThemePaths.video001Path));
        // A saved path is kept when the file exists or when it is one of the two built-in video
        // asset paths; anything else resets to the first built-in video.
        if (!new File(applyingUri).exists()
                && !AssetUtils.buildAssetPath(ThemePaths.video001Path).equals(applyingUri)
                && !AssetUtils.buildAssetPath(ThemePaths.video002Path).equals(applyingUri)) {
            setApplyingUri(ThemePaths.video001Path);
        }

        String currentprocess = getProcessName();
        // onCreate runs in every process of the app, so remote config and the service start happen
        // only in the process named after the package; a null name also skips them.
        if (!TextUtils.isEmpty(currentprocess) && currentprocess.equals(getPackageName())) {
            try {

                RemoteConfigManager.getInstance(this).setDefaults();
                RemoteConfigManager.getInstance(this).fetchRemoteConfig();

                new Thread(new Runnable() {
                    public void run() {
                        boolean applySetting = PrefUtils.getBoolean("apply", false);
                        boolean flashSetting = PrefUtils.getBoolean("flash", false);
                        boolean resultSetting = PrefUtils.getBoolean("result", true);
                        // The service starts only when apply or flash is on; the result flag,
                        // default true, is passed along but cannot start the service alone.
                        if (applySetting || flashSetting) {
                            Intent intent = new Intent(BaseApplication.this, CallSuspensionService.class);
                            intent.putExtra("enableApply", applySetting);
                            intent.putExtra("enableFlash", flashSetting);
                            intent.putExtra("enableResult", resultSetting);
                            ServiceUtils.startServiceCompat(BaseApplication.this, intent);
                        }
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AssetCopyUtil.copyAssets("theme", ThemePaths.themeDir);
        org.litepal.LitePal.initialize(this);

        // Written once, on the first start that finds no stored value.
        if (SharedPrefs.getValue(this, "user_info", "firstusetime") == null) {
            SharedPrefs.putValue(this, "user_info", "firstusetime", String.valueOf(System.currentTimeMillis()));
        }
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        tracker.register(this, new ActivityLifecycleTracker.ForegroundCallback() {
            @Override
            public void onForeground() {

            }

            @Override
            public void onBackground() {
                // Each move of the app to the background is recorded as an exit.
                ClickPathRecorder.recordClick(BaseApplication.getAppContext(),"exit", true );
            }
        });

        ThemePaths.init(this);
    }
}
