/*
 * Screen helpers: detecting a navigation bar, converting dp to pixels, hiding the system bars and
 * reading the full display height. Navigation bar detection reads a framework resource, then lets
 * a system property read by reflection override it. enableImmersiveMode hides the bars once and
 * then reapplies the immersive flags whenever system UI visibility changes, so bars that come back
 * are hidden again. setImmersiveWindowFlags applies a similar flag set once, with no listener.
 * Reflection failures are swallowed, leaving the resource-based answer or a height of zero.
 */
package com.solvivel.callflashlight.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * 判断有无虚拟导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        // 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework's config_showNavigationBar boolean by name. An id of 0 means the
        // resource is absent, and the default false stays.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties is hidden API, so it is reached by reflection. Because get is
            // static, the receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The property overrides the resource. "1" means hardware keys and no bar, "0" forces
            // a bar, and any other value, including null, keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        // If reflection fails, the resource-based result is returned unchanged.
        return hasNavigationBar;
    }

    /**
     * dp转换为px，在各个不同尺寸的手机上显示尺寸一样
     */
    public static int dpToPx(final Context context, final int dp) {
        // Example: 16 dp at density 2.0 gives 32.0, which becomes 32. The cast truncates, so 1 dp
        // at density 1.5 gives 1, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    // 隐藏全屏虚拟键区的方法(跟随用户操作改变变量直接点击在activity中调用)
    public static void enableImmersiveMode(final Activity activity) {
        // FLAG_FULLSCREEN hides the status bar at the window level. The next line sets only
        // HIDE_NAVIGATION, which the system clears on the user's first touch.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each visibility change reapplies the full immersive flag set, so the bars are hidden
        // again after they reappear.
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View
                .OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // From KitKat on, IMMERSIVE_STICKY lets a swipe show the bars for a while without
                // clearing the flags. Older versions get LOW_PROFILE instead.
                int newUiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : // hide nav bar
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LOW_PROFILE;
                activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
            }
        });
    }

    public static int getRealScreenHeight(final Activity activity) {
        // Stays 0 when the reflective call fails.
        int realHeight = 0;

        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics realMetrics = new DisplayMetrics();

        try {
            // getRealMetrics reports the whole display, including the areas taken by system bars,
            // which getMetrics leaves out.
            Class iClass = Class.forName("android.view.Display");
            Method method = iClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realMetrics);
            realHeight = realMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realHeight;
    }

    public static void setImmersiveWindowFlags(final Window window) {
        // Same flags as the listener in enableImmersiveMode, except that the pre-KitKat set here
        // omits LAYOUT_STABLE. They are applied once, and nothing reapplies them when the bars
        // return.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : // hide nav bar
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.getDecorView().setSystemUiVisibility(flags);
    }

}
