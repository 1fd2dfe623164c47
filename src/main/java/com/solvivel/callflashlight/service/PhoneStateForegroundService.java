/*
 * IntentService that handles each forwarded call broadcast by reading the current telephony call
 * state and driving one call through RINGING, OFFHOOK and IDLE. A single call produces several
 * intents, and per-call data (number, contact name and photo, timestamps, accepted, fromRinging)
 * sits in static fields so it carries across them and across service instances. RINGING may adjust
 * ring volume, starts a camera-flash blink thread and opens MaskLayActivity. OFFHOOK stops the
 * blinking and marks the call answered. IDLE may open CallResultActivity, restores audio, and then
 * resetCallState clears the per-call data. Intents are processed one at a time on the worker
 * thread, so every sleep here delays later state changes.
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
import com.solvivel.callflashlight.utils.ServiceUtils;

public class PhoneStateForegroundService extends IntentService {

    private static String incomingNumber;
    private TelephonyManager telephonyManager = null;
    private static boolean accepted = false;
    /**
     * Volatile because the blink thread polls it while onHandleIntent, on a different thread,
     * clears it.
     */
    private static volatile boolean flashing = false;
    /**
     * The three timestamps are wall-clock milliseconds; 0 means unset after resetCallState.
     */
    private static long firstCallTime;
    private static long answerCallTime;
    private static long endCallTime;
    /**
     * Set to this service at the start of every onHandleIntent; startFlashing reads the preference
     * through it.
     */
    private Context context;
    /**
     * True only for calls that passed through RINGING; it selects the incoming or outgoing set of
     * result-screen config keys.
     */
    private static boolean fromRinging = false;
    private static Bitmap phonePhoto;
    private static String phoneName;
    /**
     * Lets only the first RINGING of a call run the full setup. RINGING clears it, and OFFHOOK and
     * IDLE set it again.
     */
    private static boolean readyForCall = true;
    /**
     * Set when the ring volume was adjusted, so IDLE knows to restore audio and later RINGING
     * intents don't adjust it again.
     */
    private static boolean videoVoiceApplied = false;

    public PhoneStateForegroundService() {
        super("PhoneStateForegroundService");
    }

    /**
     * Starts the blink thread only when the enableFlash preference is on. Callers must set
     * flashing to true first; otherwise the loop exits at once and only releases the camera.
     */
    private void startFlashing() {
        boolean enableFlash = PrefUtils.getBooleanFromStore(context, "enableFlash", false);
        Log.i("PhoneStateReceiverFore", "flashLight enableFlash" + enableFlash);
        if (enableFlash) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
//                        开始闪烁时先置为true
                        boolean flash = true;
                        Log.i("PhoneStateReceiverFore", "flashLight FlashlightUtil.turnFlashLight(on)");
                        while (flashing) {
                            FlashlightController.getInstance(BaseApplication.getAppContext()).setFlashLight(flash);
                            if (flash) {
                                // On for 10 ms and off for 200 ms, so each cycle takes about 210
                                // ms, close to five blinks a second.
                                SystemClock.sleep(10);
                            } else {
                                SystemClock.sleep(200);
                            }
                            flash = !flash;
                        }
                        // Reached once the loop ends, at most one sleep after flashing is cleared.
                        FlashlightController.getInstance(BaseApplication.getAppContext()).releaseCamera();
                        Log.i("PhoneStateReceiverFore", "flashLight FlashlightUtil.release()");
                    }
                }).start();
            } catch (Exception e) {
//                    nothing
            }
        }
    }

    /**
     * Chooses the incoming-call config keys when fromRinging is set and the outgoing-call keys
     * otherwise; FirebaseConfigUtil.isAdAllowed makes the decision from them.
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
     * Returns each per-call static to its idle default so the next call starts clean. It leaves
     * incomingNumber and flashing untouched.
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
     * The number may be null. Name and photo are set only for a checked contact; resetCallState
     * clears them when the call ends.
     */
    private void loadAnswerPersonData(Intent intent) {
        // Overwrites the stored number on every call, so at IDLE the number comes from the IDLE
        // intent's extra, not the RINGING one.
        incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        Log.d("PhoneStateReceiverFore", "setAnswerPersonData: incomingNumber：" + incomingNumber);
        Log.i(BaseApplication.getAppName(), "来电中, 号码是：" + incomingNumber);

        String queryNumber = incomingNumber;
        PhoneInfoBean phoneInfoBean = PhoneCallUtil.queryContactByNumber(queryNumber);
        if (phoneInfoBean != null && phoneInfoBean.isChecked()) {
            phonePhoto = phoneInfoBean.getPhoneIcon();
            phoneName = phoneInfoBean.getName();
        }
    }

    /**
     * Runs on the worker thread. It returns early if the enableResult preference is off or the
     * remote config refuses. Otherwise it blocks for 500 ms on ROMs that RomUtil reports as
     * isOppo, isVivo or isEmui, and for 300 ms on others, and then opens CallResultActivity with
     * the stored call data.
     */
    public void showCallResult(final Context context) {
        if (!PrefUtils.getBooleanFromStore(context, "enableResult", true) || !shouldShowResult(context)) {
            return;
        }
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
        // NEW_TASK is required to start an activity from a service context.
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
        // Cleared after the launch; resetCallState also clears it when IDLE handling finishes.
        accepted = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification once the queue is drained and the service stops.
        stopForeground(true);
        Log.d("PhoneStateReceiverFore", "onDestroy is invoke");
    }

    /**
     * Branches on the call state read from TelephonyManager when the intent is processed, not on
     * the intent's action, so a queued intent acts on whatever state is current at that moment.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        context = this;
        // A missing value counts as on.
        boolean enableApply = PrefUtils.getBooleanFromStore(this, "enableApply", true);
        String intentAction = intent.getAction();
        Log.d("PhoneStateReceiverFore", "CallPhoneReceiver: action：" + intentAction);
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();

        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING: {
                Log.d("PhoneStateReceiverFore", "CallPhoneReceiver: CALL_STATE_RINGING");
                fromRinging = true;
                // 来电时调用
                FirebaseAnalytics.getInstance(this).logEvent("call_total_new", null);

                // With apply off, only the flash runs: no volume change, overlay, timestamps or
                // readyForCall gating.
                if (!enableApply) {
                    // A repeated RINGING for the same call leaves the running flash thread alone.
                    if (!flashing) {
                        flashing = true;
                        startFlashing();
                    }
                    break;
                }
                // False after the first RINGING of a call, so repeated RINGING intents skip the
                // setup below until OFFHOOK or IDLE sets it again.
                if (!readyForCall) break;

                // 检查是否需要调整语音包音量
                float finalPreRingPercent = 1f;
                if (!videoVoiceApplied) {
                    boolean use_video_voice = PrefUtils.getBooleanFromStore(this, "use_video_voice", false);
                    if (use_video_voice) {
                        Log.d("PhoneStateReceiverFore", "CALL_STATE_RINGING use_video_voice: " + use_video_voice);
                        finalPreRingPercent = CallAudioManager.getInstance(this).adjustRingVolume();
                        videoVoiceApplied = true;
                    }

                }
                readyForCall = false;
                accepted = false;
                firstCallTime = System.currentTimeMillis();
                loadAnswerPersonData(intent);
                // Must be true before startFlashing, whose thread loops only while the flag holds.
                flashing = true;

                startFlashing();
                // Waits 1000 ms on the ROMs RomUtil flags and 500 ms elsewhere before opening the
                // overlay. This blocks the worker thread, so a queued OFFHOOK or IDLE waits as
                // well.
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

                Log.d("PhoneStateReceiverFore", "PhoneStateReceiver: OverLayActivity");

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
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                Log.d("PhoneStateReceiverFore", "PhoneStateReceiver: CALL_STATE_OFFHOOK");
                // A local broadcast that tells in-app receivers the call was answered.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_OFFHOOK_CALL"));
                Log.i(BaseApplication.getAppName(), "接听中");
                // Stops the blink thread at its next loop check.
                flashing = false;
                accepted = true;
                answerCallTime = System.currentTimeMillis();
                // Re-arms RINGING so that a new incoming call during this one gets the full setup.
                readyForCall = true;
                // Replaces the stored number with this intent's extra, which may be null.
                incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                Log.d("PhoneStateReceiverFore", "CallPhoneReceiver: CALL_STATE_IDLE");
                // accepted is set only at OFFHOOK, so a call that never reached OFFHOOK is logged
                // as missed.
                if (!accepted) {
                    FirebaseAnalytics.getInstance(this).logEvent("call_miss_new", null);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_END_CALL"));

                Log.i(BaseApplication.getAppName(), "挂断状态");
                endCallTime = System.currentTimeMillis();
                // Reloads the number and contact from the IDLE intent just before the result
                // screen reads them.
                loadAnswerPersonData(intent);

                // The result screen is skipped when the action is null or is the outgoing-call
                // broadcast.
                if (intentAction != null && !intentAction.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                    showCallResult(this);
                }
                // Stops the blinking even when a call went straight from RINGING to IDLE without
                // OFFHOOK.
                flashing = false;

                readyForCall = true;
                // Runs only if the ring volume was adjusted at RINGING. It waits 200 ms first; an
                // interrupt during that sleep skips restoreAudio.
                if (videoVoiceApplied) {
                    try {
                        Thread.sleep(200);
                        CallAudioManager.getInstance(context).restoreAudio();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Comes last, after showCallResult has already read the per-call fields.
                resetCallState();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start, before IntentService queues the intent for onHandleIntent.
        ServiceUtils.startForegroundCompat(this, startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
