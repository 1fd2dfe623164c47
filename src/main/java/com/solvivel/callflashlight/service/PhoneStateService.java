/*
 * IntentService that CallPhoneReceiver starts with a plain startService below Android O. It reads
 * the telephony call state for each forwarded broadcast and runs a call through RINGING, OFFHOOK
 * and IDLE. Per-call data sits in static fields that persist between a call's intents and are
 * separate from PhoneStateForegroundService's own. RINGING may adjust ring volume, starts the
 * flash blink thread and opens MaskLayActivity. OFFHOOK stops blinking and records the answer.
 * IDLE may show CallResultActivity, restores audio and clears the per-call state. Unlike its
 * foreground counterpart, it never enters the foreground.
 */
package com.solvivel.callflashlight.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.activity.CallResultActivity;
import com.solvivel.callflashlight.activity.MaskLayActivity;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.CallAudioManager;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.FlashlightController;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PhoneInfoBean;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.RomUtil;

public class PhoneStateService extends IntentService {

    private static String incomingNumber;
    private TelephonyManager telephonyManager = null;
    private static boolean accepted = false;
    /**
     * Volatile because the blink thread reads it while the worker thread running onHandleIntent
     * writes it.
     */
    private static volatile boolean flashing = false;
    /**
     * The timestamps are wall-clock milliseconds and are reset to 0 between calls.
     */
    private static long firstCallTime;
    private static long answerCallTime;
    private static long endCallTime;
    private Context context;
    /**
     * Marks a call that went through RINGING, which selects the incoming or outgoing result config
     * keys.
     */
    private static boolean fromRinging = false;
    private static Bitmap phonePhoto;
    private static String phoneName;
    /**
     * Only the first RINGING of a call passes this gate; OFFHOOK and IDLE reopen it.
     */
    private static boolean readyForCall = true;
    /**
     * Records that the ring volume was changed, so it is changed once per call and restored at
     * IDLE.
     */
    private static boolean videoVoiceApplied = false;

    public PhoneStateService() {
        super("PhoneStateService");
    }

    /**
     * The blink thread loops only while flashing is true, so callers set the flag before calling
     * this. With the enableFlash preference off, nothing starts.
     */
    private void startFlashing() {
        if (PrefUtils.getBooleanFromStore(context, "enableFlash", false)) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
//                        开始闪烁时先置为true
                        boolean flash = true;
                        while (flashing) {
                            FlashlightController.getInstance(BaseApplication.getAppContext()).setFlashLight(flash);
                            if(flash) {
                                // 10 ms on and 200 ms off gives a cycle of about 210 ms.
                                SystemClock.sleep(10);
                            }else{
                                SystemClock.sleep(200);
                            }
                            flash = !flash;
                        }
                        // Runs after the loop sees flashing cleared, at most one sleep later.
                        FlashlightController.getInstance(BaseApplication.getAppContext()).releaseCamera();
                    }
                }).start();
            } catch (Exception e) {
//                    nothing
            }
        }
    }

    /**
     * fromRinging picks the incoming or outgoing key triple; FirebaseConfigUtil.isAdAllowed
     * decides from it.
     */
    private boolean shouldShowResult(Context context) {
        if (fromRinging) {
            return FirebaseConfigUtil.isAdAllowed(
                    context,
                    "result_incall_first_time_show",
                    "result_incall_time_show",
                    "result_incall_show"
            );
        } else {
            return FirebaseConfigUtil.isAdAllowed(
                    context,
                    "result_outcall_first_time_show",
                    "result_outcall_time_show",
                    "result_outcall_show"
            );
        }
    }

    /**
     * Clears every per-call static except incomingNumber and flashing, ready for the next call.
     */
    private void resetCallState() {
        readyForCall = true;
        videoVoiceApplied = false;
        accepted = false;
        fromRinging = false;
        phoneName = null;
        phonePhoto = null;
        firstCallTime = 0;
        answerCallTime = 0;
        endCallTime = 0;
    }

    /**
     * Number and contact are read again from whichever intent is passed in. When no checked
     * contact matches, name and photo keep their earlier values, which are null after a reset.
     */
    private void loadAnswerPersonData(Intent intent) {
        incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        Log.d("CallPhoneReceiver", "setAnswerPersonData: incomingNumber："+ incomingNumber);

        String queryNumber = incomingNumber;
        PhoneInfoBean phoneInfoBean = PhoneCallUtil.queryContactByNumber(queryNumber);
        if (phoneInfoBean != null && phoneInfoBean.isChecked()) {
            phonePhoto = phoneInfoBean.getPhoneIcon();
            phoneName = phoneInfoBean.getName();
        }
    }

    /**
     * Skipped when enableResult is off or the remote config says no. Otherwise it blocks for 500
     * ms or 300 ms depending on RomUtil's checks, then opens CallResultActivity with the stored
     * call data.
     */
    public void showCallResult(final Context context) {
        if (!PrefUtils.getBooleanFromStore(context, "enableResult", true) || !shouldShowResult(context)) return;
        if (RomUtil.isOppo() || RomUtil.isVivo() || RomUtil.isEmui()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Intent dialogIntent = new Intent(context, CallResultActivity.class);
        // An activity started from a service needs NEW_TASK.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra("phoneNum", incomingNumber);
        dialogIntent.putExtra("isAcceptCall", accepted);
        dialogIntent.putExtra("mFirstCallTime", firstCallTime);
        dialogIntent.putExtra("mAnswerCallTime", answerCallTime);
        dialogIntent.putExtra("mEndCallTime", endCallTime);
        dialogIntent.putExtra("isFromRinging", fromRinging);
        dialogIntent.putExtra("phoneName", phoneName);
        dialogIntent.putExtra("phonePhoto", phonePhoto);
        context.startActivity(dialogIntent);
        accepted = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // context is refreshed from this service for each intent, before startFlashing can read
        // it.
        context = this;
        Log.d("CallPhoneReceiver", "CallPhoneReceiver: 1");
        // Absent from the store, apply counts as on.
        boolean enableApply = PrefUtils.getBooleanFromStore(this, "enableApply", true);

        String intentAction = intent.getAction();
        Log.d("CallPhoneReceiver", "CallPhoneReceiver: action："+ intentAction);
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The switch uses the call state as of processing time, so a delayed intent may handle a
        // later state than the one that produced it.
        int callState = telephonyManager.getCallState();

        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING: {

                Log.d("CallPhoneReceiver", "CallPhoneReceiver: 3");
                fromRinging = true;
                // 来电时调用
                FirebaseAnalytics.getInstance(this).logEvent("call_total_new", null);
                // Apply off means flash only, without overlay, volume or timestamps.
                if (!enableApply) {
                    // A repeated RINGING for the same call leaves the running flash thread alone.
                    if (!flashing) {
                        flashing = true;
                        startFlashing();
                    }
                } else {
                    // Repeated RINGING intents for the same call stop here until OFFHOOK or IDLE
                    // sets readyForCall again.
                    if (!readyForCall) break;
                    // 检查是否需要调整语音包音量
                    float finalPreRingPercent = 1f;
                    if (!videoVoiceApplied) {
                        boolean use_video_voice = PrefUtils.getBooleanFromStore(this, "use_video_voice", false);
                        if(use_video_voice){
                            Log.d("CallPhoneReceiver", "CALL_STATE_RINGING use_video_voice: "+use_video_voice);
                            finalPreRingPercent = CallAudioManager.getInstance(this).adjustRingVolume();
                            videoVoiceApplied = true;
                        }
                    }
                    readyForCall = false;
                    accepted = false;
                    firstCallTime = System.currentTimeMillis();
                    loadAnswerPersonData(intent);
                    // Set before startFlashing so the new thread's loop runs.
                    flashing = true;
                    Log.d("CallPhoneReceiver", "PhoneStateReceiver: OverLayActivity before");
                    startFlashing();
                    // Waits 1000 ms or 500 ms, depending on RomUtil's checks, before the overlay.
                    // The sleep holds the worker thread, so queued state changes wait too.
                    if (RomUtil.isOppo() || RomUtil.isVivo() || RomUtil.isEmui()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }


                    //添加类似于来电时弹出Activity窗口的代码
                    Intent dialogIntent = new Intent(context, MaskLayActivity.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogIntent.putExtra("phoneNum", incomingNumber);
                    dialogIntent.putExtra("mFirstCallTime", firstCallTime);
                    dialogIntent.putExtra("phoneName", phoneName);
                    dialogIntent.putExtra("phonePhoto", phonePhoto);
                    dialogIntent.putExtra("preRingPercent", finalPreRingPercent);
                    Log.i("luca", "finalPreRingPercent:" + finalPreRingPercent);
                    context.startActivity(dialogIntent);

                }
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                Log.d("CallPhoneReceiver", "PhoneStateReceiver: 4");
                // Notifies in-app local receivers that the call was answered.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_OFFHOOK_CALL"));
                Log.i(BaseApplication.getAppName(), "接听中");
                // The blink thread exits at its next check.
                flashing = false;
                accepted = true;
                answerCallTime = System.currentTimeMillis();
                // A further incoming call during this one can go through the full RINGING setup
                // again.
                readyForCall = true;
                incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                Log.d("CallPhoneReceiver", "CallPhoneReceiver: 2");
                // A call without OFFHOOK, and so with accepted still false, counts as missed.
                if (!accepted) {
                    FirebaseAnalytics.getInstance(this).logEvent("call_miss_new", null);
                }

                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_END_CALL"));

                Log.i(BaseApplication.getAppName(), "挂断状态");
                endCallTime = System.currentTimeMillis();
                // The result screen reads the number and contact just reloaded from the IDLE
                // intent.
                loadAnswerPersonData(intent);

                // No result screen for a null action or the outgoing-call broadcast.
                if (intentAction != null && !intentAction.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                    showCallResult(this);
                }

                // Stops the blinking for calls that ended without being answered.
                flashing = false;
                readyForCall = true;
                // Audio is restored only after a RINGING that changed the volume. An interrupted
                // 200 ms sleep skips the restore.
                if (videoVoiceApplied) {
                    try {
                        Thread.sleep(200);
                        CallAudioManager.getInstance(context).restoreAudio();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The reset comes after showCallResult has used the per-call fields.
                resetCallState();

                break;
            }
            default:
                break;
        }
    }
}
