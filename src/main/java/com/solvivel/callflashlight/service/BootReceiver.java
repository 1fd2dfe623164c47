/*
 * Broadcast receiver whose onReceive body is empty, so every broadcast it receives is ignored.
 */
package com.solvivel.callflashlight.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机广播
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
