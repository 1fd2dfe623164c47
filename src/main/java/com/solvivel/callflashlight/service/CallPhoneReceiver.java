/*
 * Forwards each received broadcast to a call-state service, copying over its action and its
 * incoming-number extra. Below Android O it starts PhoneStateService with startService. On O and
 * later it starts PhoneStateForegroundService with startForegroundService.
 */
package com.solvivel.callflashlight.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 电话监听广播
 */
public class CallPhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Android O limits starting services from the background, so that branch uses
        // startForegroundService, and the started service must then enter the foreground promptly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // When the broadcast has no number extra this reads null, and the null is copied into
            // the service intent unchanged.
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            String action = intent.getAction();

            Intent serviceIntent = new Intent(context, PhoneStateService.class);
            serviceIntent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber);
            serviceIntent.setAction(action);
            context.startService(serviceIntent);

        } else {

            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            String action = intent.getAction();

            Intent serviceIntent = new Intent(context, PhoneStateForegroundService.class);
            serviceIntent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber);
            serviceIntent.setAction(action);
            context.startForegroundService(serviceIntent);

        }

    }
}
