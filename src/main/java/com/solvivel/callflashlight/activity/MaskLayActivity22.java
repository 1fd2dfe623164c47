/*
 * Shows a full-screen incoming-call screen that plays a looping video over the lock screen, fills
 * in the caller's number, name and photo, and lets the user answer or reject the call. onCreate
 * first checks the telephony state and marks the screen invalid when the phone is not ringing, and
 * onResume then finishes it. initViews reads the intent extras, registers a local receiver for end
 * and off-hook broadcasts and builds the ExoPlayer, and initData then fills the caller views from
 * those extras. The receiver, the button clicks and the lifecycle callbacks share isAnswered,
 * refused and the player, and both finish and onDestroy release the player while Firebase and
 * StatsLogger events record each step.
 */
package com.solvivel.callflashlight.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.util.StatsLogger;
import app.util.ClickPathRecorder;

import app.theme.mvp.WeakRefHolder;

import com.solvivel.callflashlight.utils.TranslateAnimations;
import com.solvivel.callflashlight.utils.HeadImageUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.DateUtils;
import com.solvivel.callflashlight.utils.CallDurationUtil;
import com.solvivel.callflashlight.utils.PrefUtils;

public class MaskLayActivity22 extends BaseActivity<MaskLayActivity22,WeakRefHolder> implements View.OnClickListener{

    /**
     * Tapping it only records a click-path entry; it does not change the audio.
     */
    private ImageView voiceButton;
    // 接听 挂断button
    private ImageView answerButton;
    private ImageView refuseButton;
    // 设置是否接听
    private boolean isAnswered = false;
    // 广播接收器是否已注册
    private boolean isReceiverRegistered = false;
    /**
     * Cleared in onCreate when the phone is not ringing, and again in onDestroy; onResume finishes
     * the screen while it is false.
     */
    private boolean isCallValid = true;
    private String phoneNumber;
    private String phoneName;
    /**
     * 来电联系人头像
     */
    private Bitmap phonePhoto;
    /**
     * 来电铃声音量比例
     */
    private float preRingPercent = 1f;
    /**
     * 来电界面展示时的时间戳
     */
    private long firstCallTime;

    private PlayerView videoView;
    /**
     * Set to null after release, so later calls to releaseExoPlayer do nothing; onClick and
     * onPause check it for null before use.
     */
    private SimpleExoPlayer player;
    private TelephonyManager telephonyManager;
    /**
     * 接听电话时间
     */
    private long offhookTime;

    /**
     * 结束电话时间
     */
    private long endTime;

    /**
     * this variable instance whether user has refused the call
     */
    private boolean refused;

    /**监听通话状态的广播接收器*/
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added to the filter in initViews reach this receiver.
            String action = intent.getAction();
            switch (action) {
                // 通话结束
                case "ACTION_END_CALL":
                    // refused is set only by the reject button, so this extra event separates
                    // hang-ups made from this screen from calls that end some other way.
                    if (refused){
                        FirebaseAnalytics.getInstance(context).logEvent("call_hangup_new", null);
                    }
                    endTime = System.currentTimeMillis();
                    FirebaseAnalytics.getInstance(context).logEvent("call_hangup",null);
                    FirebaseAnalytics.getInstance(context).logEvent("call_activation",null);
                    // endTime and firstCallTime are both wall-clock millis. firstCallTime is set
                    // at the end of initViews, so the span starts when the screen finished setting
                    // up.
                    reportRingingTime(endTime,firstCallTime);
                    // Reset only after reportRingingTime has read it to choose between the answer_
                    // and hangup_ events; resetting it earlier would file every answered call as a
                    // hang-up.
                    isAnswered = false;
                    // finish releases the player before the activity closes.
                    finish();
                    break;
                // 接听来电
                case "ACTION_OFFHOOK_CALL":
                    FirebaseAnalytics.getInstance(context).logEvent("call_answer_new", null);
                    // Stays true until the end broadcast, so the later duration report goes to the
                    // answer_ events.
                    isAnswered = true;
                    offhookTime = System.currentTimeMillis();
                    FirebaseAnalytics.getInstance(context).logEvent("call_answer", null);
                    FirebaseAnalytics.getInstance(context).logEvent("call_activation", null);
                    // The screen goes to the background instead of finishing, so the receiver
                    // stays registered and the end broadcast can still report the duration and
                    // close it.
                    moveTaskToBack(true);
                    break;
            }
        }
    };

    /**
     * Stores today's date as "yyyy-MM-dd" and an in-call flag in preferences. It then logs
     * call_and_click_app when clickApp is set and clickAppTime falls on the same day. Clearing
     * clickApp afterwards means one app click leads to at most one such event.
     */
    private void markInCall() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        PrefUtils.putString("inCallTime", today);
        PrefUtils.putBoolean("inCall", true);

        boolean clickApp = PrefUtils.getBoolean("clickApp", false);
        String clickAppTime = PrefUtils.getString("clickAppTime");
        // An empty or missing clickAppTime skips the date comparison entirely.
        if (!TextUtils.isEmpty(clickAppTime) && DateUtils.isSameDay(clickAppTime, today) && clickApp) {
            FirebaseAnalytics.getInstance(this).logEvent("call_and_click_app", null);
            PrefUtils.putBoolean("clickApp", false);
        }
    }

    /*    接接听挂机调用
     *
     *    接听或者挂机
     * */
    private void reportCallAnswering(String answering) {
        // Sends a one-entry map keyed call_answering; onClick passes "answer" or "hang_up".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("call_answering", answering);
        StatsLogger.logEventWithValue(this, "call_answering", map, 3);
    }

    /**
     *    获取当入来电号码的通讯录联系人姓名
     *
     *    @param context  上下文
     *    @param phoneNum  来电号码
     *    @return 联系人姓名，不存在返回null
     */
    public static String getContactNameByNumber(Context context, String phoneNum) {
        // Finds the first contact whose number matches phoneNum through the PhoneLookup filter
        // URI. The result is null when the query gives no cursor, gives no row or throws, and the
        // finally block closes the cursor on every path.
        Cursor cursor = null;
        String resultName = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(phoneNum).build(),
                    new String[]{ContactsContract.Data._ID, ContactsContract.PhoneLookup.DISPLAY_NAME},
                    null, null, null);

            // moveToFirst is false for an empty result, which leaves resultName null.
            if (cursor != null && cursor.moveToFirst()) {
                resultName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultName;
    }

    /**
     *    上报 响铃时间和接听未接听事件
     *    @param ringTime  时间
     */
    private void reportRingingTime(long ringTime, long start) {
        // Callers pass the end time as ringTime and the screen's start time as start;
        // CallDurationUtil turns the pair into a range label.
        String time = CallDurationUtil.getDurationRange(ringTime, start);
        // Event names take only letters, digits and underscores and start with a letter.
        String eventRange = time.replace("~", "_").replace("+", "_plus");
        // If the label were "5~10", the event would be hangup_5_10 or answer_5_10, and "60+" would
        // give hangup_60_plus; the raw label still goes into the map.
        HashMap<String, String> map = new HashMap<String, String>();
        // isAnswered is true only after an off-hook broadcast, so answered calls go to answer_
        // events and calls that end unanswered go to hangup_ events.
        if (isAnswered) {
            map.put("answer_calls_time", time);
            FirebaseAnalytics.getInstance(this).logEvent("answer_" + eventRange, null);
        } else {
            map.put("hangup_calls_time", time);
            FirebaseAnalytics.getInstance(this).logEvent("hangup_" + eventRange, null);
        }
        StatsLogger.logEventWithValue(this, "time_for_ringing", map, 1);
    }

    /**
     * Detaches the player from the view, then mutes, stops, releases and nulls it. finish and
     * onDestroy both call this, and the null checks make the second call do nothing. Exceptions
     * are only logged.
     */
    public void releaseExoPlayer() {
        try {
            if (videoView != null) {
                // Unhooking the view first keeps it from holding a player that is about to be
                // released.
                videoView.setPlayer(null);
                videoView.setPlaybackPreparer(null);
            }
            if (player != null) {
                player.setPlayWhenReady(false);
                player.setVolume(0);
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Log.i("CallFlashLog", "OverlayActivity releaseExoPlayer" + e);
        }
    }

    @Override
    public void finish() {
        // Releasing here stops the video and its sound as soon as finish is called, without
        // waiting for onDestroy.
        releaseExoPlayer();
        super.finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //上传统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("open_position", "incoming_call");
        StatsLogger.logEventWithValue(this, "open_position", map, 2);

        voiceButton = findViewById(R.id.voice);
        voiceButton.setOnClickListener(this);
        TextView phoneNumberTextView = findViewById(R.id.overlay_caller_number);
        // When the number is empty, the text set in the layout stays.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberTextView.setText(phoneNumber);
        }
        TextView phoneNameTextView = findViewById(R.id.overlay_caller_name);
        if (!TextUtils.isEmpty(phoneName)) {
            phoneNameTextView.setText(phoneName);
        } else {
            // The name comes first from the phoneName extra, then from a contacts lookup by
            // number, and last from the literal "hidden contact" when the lookup gives null or an
            // empty string.
            String contactName = getContactNameByNumber(this, phoneNumber);
            if (contactName == null || contactName.equals("")) {
                phoneNameTextView.setText("hidden contact");
            } else {
                // Stored back so that phoneName holds the looked-up name from here on.
                phoneName = contactName;
                phoneNameTextView.setText(contactName);
            }
        }
        ImageView phonePhotoImageView = findViewById(R.id.overlay_caller_avatar);
        // The photo extra takes priority; without it, HeadImageUtil loads an image into the view.
        if (this.phonePhoto != null) {
            phonePhotoImageView.setImageBitmap(phonePhoto);
        } else {
            HeadImageUtil.loadHeadImage(this, phonePhotoImageView);
        }

    }

    // This BaseActivity runs initViews before initData, so the extras are read here for initData to show.
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        long firstCallTimeExtra = intent.getLongExtra("mFirstCallTime", System.currentTimeMillis());

        // initData later shows these values. A missing string or photo extra stays null, and
        // preRingPercent falls back to 1.
        phoneNumber = intent.getStringExtra("phoneNum");
        phoneName = intent.getStringExtra("phoneName");
        phonePhoto = intent.getParcelableExtra("phonePhoto");
        preRingPercent = intent.getFloatExtra("preRingPercent", 1f);

        // The flag keeps a repeated initViews from registering the receiver twice. onDestroy clears
        // it when it unregisters.
        if (!isReceiverRegistered) {
            IntentFilter callFilter = new IntentFilter();
            callFilter.addAction("ACTION_END_CALL");
            callFilter.addAction("ACTION_OFFHOOK_CALL");
            isReceiverRegistered = true;
            // Registered with LocalBroadcastManager, so only broadcasts sent through it inside
            // this app reach callReceiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver,
                    callFilter);
        }

        RelativeLayout overlayBackgroundView = findViewById(R.id.overlay_relative);
        videoView = findViewById(R.id.video_view);
        try {
            // The video source is whatever URI BaseApplication.getApplyingUri returns. Any
            // exception from here through prepare is caught below, which leaves the screen without
            // a working video while the buttons are still set up.
            Uri videoUri = Uri.parse(BaseApplication.getApplyingUri());

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            player = new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(trackSelector).build();

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "BaseApplication"), bandwidthMeter);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            player.setPlayWhenReady(true);
            // REPEAT_MODE_ALL loops the video for as long as the screen stays up.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);

            videoView.setUseController(false);

            // The video's own sound plays at volume 1 only when use_video_voice is true, and the
            // player is muted otherwise; preRingPercent is only logged and does not change the
            // volume.
            boolean useVideoVoice = PrefUtils.getBooleanFromStore(this , "use_video_voice", false);
            Log.i("CallFlashLog","use_video_voice:"+useVideoVoice);
            if (useVideoVoice) {
                Log.i("CallFlashLog","getRingVolumn result preRingPercent:"+preRingPercent);
                player.setVolume(1);
            } else {
                player.setVolume(0);
            }

            player.setVideoScalingMode(4);
            player.prepare(mediaSource);
            videoView.setPlayer(player);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            // RESIZE_MODE_ZOOM fills the view by cropping the video rather than leaving bars.
            videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } catch (Exception e) {
            Log.i("CallFlashLog","OverLayActivity videoView e:"+e);
            e.printStackTrace();
        }

        answerButton = findViewById(R.id.overlay_answer);
        // 接听按钮动画
        answerButton.startAnimation(TranslateAnimations.createBounceAnimation(true));
        // Both buttons share onClick, which tells them apart by view id.
        answerButton.setOnClickListener(this);

        refuseButton = findViewById(R.id.overlay_refuse);
        refuseButton.setOnClickListener(this);
        // 这个activity被创建的时间
        firstCallTime = System.currentTimeMillis();
        // Every setup of the screen marks today as an in-call day in preferences.
        markInCall();
    }

    @Override
    protected int getLayoutId() {
        /**锁屏时也显示界面并点亮屏幕*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // FLAG_KEEP_SCREEN_ON keeps the display from timing out while the call screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        return R.layout.activity_overlay22;
    }

    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onClick(View v) {
        // An id that is not listed here does nothing.
        switch (v.getId()) {
            case R.id.voice:
                ClickPathRecorder.recordClick(this,"voice",false);
                break;
            case R.id.overlay_answer:
                // After asking PhoneCallUtil to answer, the screen moves to the back; the off-hook
                // broadcast sets isAnswered, not this click.
                PhoneCallUtil.answerCall(this);
                moveTaskToBack(true);
                reportCallAnswering("answer");
                ClickPathRecorder.recordClick(this,"answer_call",false);
                break;
            case R.id.overlay_refuse:
                // Set before endCall so the end-broadcast handler sees it and logs
                // call_hangup_new.
                refused = true;
                try {
                    if (player != null) {
                        // Muted first so the video's sound stops at once; any error here is
                        // ignored.
                        player.setVolume(0);
                    }
                }catch (Exception e){
                }
                PhoneCallUtil.endCall(this);
                moveTaskToBack(true);
                reportCallAnswering("hang_up");
                ClickPathRecorder.recordClick(this,"end_call",false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate. When the phone is not ringing, finish is requested
        // and isCallValid is cleared, yet super.onCreate still runs, and onResume finishes the
        // screen again. A null TelephonyManager skips the check.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if ((telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING)){
            finish();
            isCallValid = false;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releasing here does nothing if finish already released the player. The flag lets the
        // receiver be unregistered once, and any Throwable from unregistering is ignored.
        super.onDestroy();
        Log.i("CallFlashLog","OverlayActivity onDestroy");
        isCallValid = false;
        releaseExoPlayer();
        try {
            if (isReceiverRegistered) {
                isReceiverRegistered = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
            }
        }catch (Throwable th){
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (player != null) {
                // Pausing only mutes the player; the video itself keeps playing.
                player.setVolume(0);
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isCallValid is false when onCreate found the phone not ringing.
        if (!isCallValid){
            finish();
        }
    }

    @Override
    public WeakRefHolder getPresenter() {
        // Builds a new WeakRefHolder on every call; nothing is cached.
        return new WeakRefHolder<>();
    }

}
