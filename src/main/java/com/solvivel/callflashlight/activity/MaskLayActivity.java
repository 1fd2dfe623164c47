/*
 * Shows a full-screen incoming-call screen over the lock screen, with a looping ExoPlayer video
 * taken from BaseApplication.getApplyingUri() behind the caller's number, name and photo.
 * initViews reads the caller extras from the intent, builds the player and wires the answer and
 * refuse buttons; initData fills the caller views from those extras, falling back to a contact
 * lookup. A local BroadcastReceiver listens for off-hook and end-call actions, logs analytics with
 * the duration bucket since callStartTime, and finishes the screen when the call ends. onCreate
 * checks that the phone is still ringing, and the showAllowed flag makes onResume close a screen
 * that should no longer show.
 */
package com.solvivel.callflashlight.activity;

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
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.utils.CallDurationUtil;
import com.solvivel.callflashlight.utils.DateUtils;
import com.solvivel.callflashlight.utils.HeadImageUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.TranslateAnimations;

import app.util.ClickPathRecorder;
import app.util.StatsLogger;
import app.theme.mvp.WeakRefHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MaskLayActivity extends BaseActivity<MaskLayActivity, WeakRefHolder> implements View.OnClickListener{

    private ImageView answerButton;
    private ImageView refuseButton;
    private ImageView voiceButton;
    private RelativeLayout overlayLayout;
    /**
     * Set only by the refuse button; the end-call receiver reads it to log the extra event for
     * calls the user rejected here.
     */
    private boolean refusedByUser;
    private long hangupTime;
    private long answerTime;
    /**
     * Stamped near the end of initViews; it is the start point for the duration bucket in
     * logCallTime, so the duration counts from when the screen opened, not from answering.
     */
    private long callStartTime;
    private PlayerView videoView;
    private SimpleExoPlayer player;
    /**
     * Guards against registering callReceiver twice and lets onDestroy unregister it exactly once.
     */
    private boolean receiverRegistered;
    private float preRingPercent=1;
    /**
     * True from the off-hook broadcast until the end-call broadcast; it chooses the "answer_" or
     * "hangup_" event prefix in logCallTime.
     */
    private boolean answered = false;

    /**
     * Cleared when the call was not ringing at creation or once the activity is destroyed;
     * onResume then finishes instead of showing the overlay.
     */
    private boolean showAllowed=true;
    private TelephonyManager telephonyManager;

    private String phoneNumber;
    private String phoneName;
    private Bitmap phonePhoto;

    /**
     * Appends the number to the PhoneLookup filter URI and returns DISPLAY_NAME of the first
     * matching row, or null when nothing matches or the query throws; the cursor is closed in
     * finally on every path.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(phoneNumber).build(),
                    new String[]{ContactsContract.PhoneLookup._ID,
                            ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null
            );

            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * The duration range string becomes part of the Firebase event name, so each bucket shows up
     * as its own event. Event names take only letters, digits and underscores and start with a
     * letter, so "0~5s" is logged as "answer_0_5s" and "60+" as "hangup_60_plus".
     */
    private void logCallTime(long hangupTime,long startTime) {
        String durationRange = CallDurationUtil.getDurationRange(hangupTime,startTime);
        String eventRange = durationRange.replace("~", "_").replace("+", "_plus");
        // The raw range goes into the StatsLogger params under a key chosen by answered, while
        // Firebase only receives the sanitised event name.
        HashMap<String, String> params = new HashMap<>();
        if(answered){
            params.put("answer_calls_time", durationRange);
            FirebaseAnalytics.getInstance(this).logEvent("answer_" + eventRange, null);

        }else{
            params.put("hangup_calls_time", durationRange);
            FirebaseAnalytics.getInstance(this).logEvent("hangup_" + eventRange, null);
        }
        StatsLogger.logEventWithValue(this, "time_for_ringing", params, 1);
    }

    /**
     * Stores today's date as "yyyy-MM-dd" under inCallTime and sets the inCall flag. If the
     * clickApp flag is set and clickAppTime falls on the same day, it logs call_and_click_app and
     * clears clickApp, so one app click is counted against at most one call.
     */
    private void markInCall() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentLogDate = sdf.format(new Date(System.currentTimeMillis()));
        PrefUtils.putString("inCallTime",currentLogDate);
        PrefUtils.putBoolean("inCall", true);
        boolean clickApp = PrefUtils.getBoolean("clickApp", false);
        String clickAppTime = PrefUtils.getString("clickAppTime");
            if(!TextUtils.isEmpty(clickAppTime)&&DateUtils.isSameDay(clickAppTime,currentLogDate)&&clickApp){
                FirebaseAnalytics.getInstance(this).logEvent("call_and_click_app", null);
                PrefUtils.putBoolean("clickApp",false);
            }
    }

    /**
     * Records the button action ("hang_up" or "answer") under the call_answering key with value 3.
     */
    private void logCallAction(String action){
        HashMap<String, String> params = new HashMap<>();
        params.put("call_answering",action);
        StatsLogger.logEventWithValue(this, "call_answering", params, 3);
    }

    /**
     * 设置页面数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("open_position","incoming_call");
        StatsLogger.logEventWithValue(this, "open_position", params, 2);
        voiceButton = findViewById(R.id.voice);
        voiceButton.setOnClickListener(this);


        TextView numberView = findViewById(R.id.overlay_caller_number);
        // An empty number leaves the layout's default text in place.
        if(!TextUtils.isEmpty(phoneNumber)){
            numberView.setText(phoneNumber);
        }

        // The name comes from the intent extra first, then from the contacts lookup on the number,
        // and "hidden contact" is shown when both are empty. phoneNumber, phoneName and phonePhoto
        // are set by initViews from the intent, so initData depends on them.
        TextView nameView = findViewById(R.id.overlay_caller_name);
        if(!TextUtils.isEmpty(phoneName)){
            nameView.setText(phoneName);
        }else {
            String contactName = lookupContactName(this, phoneNumber);
            if(contactName!=null&&!contactName.equals("")){
                phoneName = contactName;
                nameView.setText(phoneName);
            }else{
                nameView.setText("hidden contact");
            }
        }
        ImageView avatarView = findViewById(R.id.overlay_caller_avatar);
        // A photo passed in the intent wins; otherwise HeadImageUtil loads an avatar into the
        // view.
        if(phonePhoto!=null){
            avatarView.setImageBitmap(phonePhoto);
        }else{
            HeadImageUtil.loadHeadImage(this, avatarView);
        }
    }

    /**
     * 设置界面操作
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        long mFirstCallTime = intent.getLongExtra("mFirstCallTime", System.currentTimeMillis());
        phoneNumber = intent.getStringExtra("phoneNum");
        phoneName = intent.getStringExtra("phoneName");
        phonePhoto = intent.getParcelableExtra("phonePhoto");
        preRingPercent = intent.getFloatExtra("preRingPercent", 1);

        // set Call Receiver
        if(!receiverRegistered){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_END_CALL");
            intentFilter.addAction("ACTION_OFFHOOK_CALL");
            receiverRegistered = true;
            LocalBroadcastManager.getInstance(MaskLayActivity.this).registerReceiver(callReceiver, intentFilter);
        }

        overlayLayout = findViewById(R.id.overlay_relative);


        videoView = findViewById(R.id.video_view);

        // Any failure while building the player is only logged and leaves the screen without
        // video. The buttons are wired after the catch, so answering and refusing still work.
        try {
            Uri uri = Uri.parse(BaseApplication.getApplyingUri());
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            player = new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(trackSelector).build();

            DefaultDataSourceFactory dataSourceFactory  = new DefaultDataSourceFactory(MaskLayActivity.this,
                    Util.getUserAgent(MaskLayActivity.this, "BaseApplication"), bandwidthMeter);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            // Playback starts as soon as the player is prepared and loops the video for as long as
            // the call rings.
            player.setPlayWhenReady(true);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            videoView.setUseController(false);

            // The video is audible only when the use_video_voice preference is on; otherwise it
            // plays muted at volume 0.
            boolean isOpen = PrefUtils.getBooleanFromStore(this, "use_video_voice", false);
            Log.i("devtag","use_video_voice:"+isOpen);
            if (isOpen) {
                Log.i("devtag","getRingVolumn result preRingPercent:"+preRingPercent);
                player.setVolume(1f);
            } else {
                player.setVolume(0f);
            }
            // Uses alarm-stream attributes, and false tells ExoPlayer not to manage audio focus,
            // so the video does not take focus from the ringtone.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(Util.getAudioUsageForStreamType(C.STREAM_TYPE_ALARM)).setContentType(Util.getAudioContentTypeForStreamType(C.STREAM_TYPE_ALARM)).build(), false);
            player.prepare(videoSource);
            videoView.setPlayer(player);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } catch (Exception e) {
            Log.i("devtag","OverLayActivity videoView e:"+e);
            e.printStackTrace();
        }

        answerButton = findViewById(R.id.overlay_answer);
        answerButton.startAnimation(TranslateAnimations.createBounceAnimation(true));
        answerButton.setOnClickListener(this);
        refuseButton = findViewById(R.id.overlay_refuse);
        refuseButton.setOnClickListener(this);

        // The start time is taken after player setup, and markInCall records the in-call flags
        // right after it.
        callStartTime = System.currentTimeMillis();
        markInCall();
        // Requests the call-result ad now so it can load while the call rings.
        if (CallResultAdHelper.getInstance(this).shouldShowCallResultAd(this)) {
            CallResultAdHelper.getInstance(this).requestAd("call_result_ad_request", null);
        }
        // Logs call_new or call_old depending on whether CallResultAdHelper reports first use.
        if(CallResultAdHelper.getInstance(this).isFirstUse(this)){
            FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("call_new", null);

        }else{
            FirebaseAnalytics.getInstance(BaseApplication.getAppContext()).logEvent("call_old", null);

        }



    }

    @Override
    protected int getLayoutId() {
        // The window flags are set here, before the layout is applied, so the overlay covers the
        // lock screen, turns the screen on and keeps it on while it rings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        return R.layout.activity_overlay;
    }

    @Override
    public void finish() {
        // Releases the player before finishing so video and sound stop at once, without waiting
        // for onDestroy.
        releasePlayer();
        super.finish();
    }

    @Override
    public WeakRefHolder getPresenter() {
        return new WeakRefHolder();
    }

    @Override
    public void onClick(View v) {
        // Refuse mutes the video before ending the call and sends the task to the back. Answer
        // only sends it back so the system call screen shows. In both cases the activity stays
        // alive until the end-call broadcast finishes it. The voice button only records the click.
        switch (v.getId()) {
            case R.id.overlay_refuse:
                refusedByUser = true;
                try {
                    if(player!=null){
                        player.setVolume(0f);
                    }
                } catch (Exception e) {
                }
                PhoneCallUtil.endCall(MaskLayActivity.this);
                moveTaskToBack(true);
                logCallAction("hang_up");
                ClickPathRecorder.recordClick(this, "end_call", false);
                break;
            case R.id.overlay_answer:
                PhoneCallUtil.answerCall(MaskLayActivity.this);
                moveTaskToBack(true);
                logCallAction("answer");
                ClickPathRecorder.recordClick(this, "answer_call", false);
                break;
            case R.id.voice:
                ClickPathRecorder.recordClick(this, "voice", false);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ringing check runs before super.onCreate. If the phone is not ringing, finish is
        // requested and showAllowed is cleared so onResume closes the screen again. A null
        // TelephonyManager skips the check.
        telephonyManager  = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager!=null&&telephonyManager.getCallState()!=TelephonyManager.CALL_STATE_RINGING){
            finish();
            showAllowed = false;
        }

        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onDestroy() {
        // Clears showAllowed, releases the player and unregisters the receiver once; unregister
        // errors are ignored.
        super.onDestroy();
        Log.i("devtag","OverlayActivity onDestroy");
        showAllowed = false;
        releasePlayer();
        try {
            if(receiverRegistered){
                receiverRegistered=false;
                LocalBroadcastManager.getInstance(MaskLayActivity.this).unregisterReceiver(callReceiver);
            }

        } catch (Throwable ignore) {

        }
        CallResultAdHelper.getInstance(this).clearAdListener("call_result_ad_request", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mutes without stopping, so the video keeps looping silently while the screen is not in
        // front.
        try {
            if(player!=null){
                player.setVolume(0f);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!showAllowed){
            finish();
        }
    }

    /**
     * Detaches the player from the view, then stops, releases and nulls it. finish and onDestroy
     * both call this, and the null checks make the second call do nothing to the player.
     */
    public void releasePlayer() {
        try {
            if (videoView != null) {
                videoView.setPlayer(null);
                videoView.setPlaybackPreparer(null);
            }
            if (player != null) {
                player.setPlayWhenReady(false);
                player.setVolume(0f);
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Log.i("devtag","OverlayActivity releaseExoPlayer"+e);
        }
    }

    /**
     * Off-hook marks the call as answered, logs it and sends the screen to the back without
     * finishing. End-call logs the hang-up, logs the duration bucket using the current answered
     * value, resets answered and finishes. For example, a call that was answered and then ended
     * gets an "answer_" bucket event.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_OFFHOOK_CALL":
                    FirebaseAnalytics.getInstance(context).logEvent("call_answer_new", null);

                    answered = true;
                    answerTime = System.currentTimeMillis();

                    FirebaseAnalytics.getInstance(context).logEvent("call_answer", null);
                    FirebaseAnalytics.getInstance(context).logEvent("call_activation", null);
                    moveTaskToBack(true);
                    break;
                case "ACTION_END_CALL":
                    if(refusedByUser){
                        FirebaseAnalytics.getInstance(context).logEvent("call_hangup_new", null);

                    }
                    hangupTime = System.currentTimeMillis();

                    FirebaseAnalytics.getInstance(context).logEvent("call_hangup", null);
                    FirebaseAnalytics.getInstance(context).logEvent("call_activation", null);

                    logCallTime(hangupTime,callStartTime);
                    answered = false;
                    finish();
                    break;
            }

        }
    };
}
