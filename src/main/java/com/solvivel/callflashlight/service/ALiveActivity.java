/*
 * start() launches the activity from any context; onCreate shrinks its window to a single pixel in
 * the top-left corner and then passes the activity to CallScreenManager's setActivity.
 */
package com.solvivel.callflashlight.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 1像素透明Activity: opened on screen off, finished by CallScreenManager on screen on.
 */
public class ALiveActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ALiveActivity.class);
        // Started from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 左上角1x1窗口
        Window window = getWindow();
        // With top-start gravity, x and y are offsets from the corner; without it the window would
        // be centred, and 0, 0 would mean the centre.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        CallScreenManager.getInstance(this).setActivity(this);
    }
}
