/*
 * A singleton that changes audio settings for the length of a call and later puts them back.
 * adjustRingVolume takes audio focus, turns on the speaker and communication mode, and saves the
 * mode, ring volume and alarm volume. It then sets the alarm stream to a level derived from the
 * ring level and mutes the ring stream. restoreAudio releases focus and writes the saved values
 * back. Until adjustRingVolume has run, those saved fields still hold their initial values.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class CallAudioManager {

    private static CallAudioManager instance;
    private final Context context;

    private AudioManager audioManager;

    /**
     * Written by adjustRingVolume and read back by restoreAudio.
     */
    private int savedRingVolume = 0;
    private int savedAlarmVolume = 0;
    private int savedMode = -1;

    /**
     * Ignores focus changes. Before API 26, this same instance is passed to both requestAudioFocus
     * and abandonAudioFocus, which match by listener.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // No-op
        }
    };
    /**
     * Kept so restoreAudio can abandon exactly the request that was made. It is nulled afterwards,
     * so a second restore skips this step.
     */
    private AudioFocusRequest focusRequest;

    private CallAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static CallAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallAudioManager(context.getApplicationContext());
        }
        // Fetches the AudioManager again if an earlier attempt gave null.
        if (instance.audioManager == null) {
            instance.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return instance;
    }

    /**
     * Every step sits in one try block, so a failure partway leaves the later settings unrestored
     * without any signal to the caller.
     */
    public void restoreAudio() {
        try {
            if (audioManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (focusRequest != null) {
                        audioManager.abandonAudioFocusRequest(focusRequest);
                        focusRequest = null;
                    }
                } else {
                    audioManager.abandonAudioFocus(focusListener);
                }
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(savedMode);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Returns the alarm level as a fraction from 0 to 1, not a volume index. It returns 1.0 if
     * there is no AudioManager or the first block throws. It returns the ring ratio if the second
     * block throws, and in that case no volumes have been changed yet.
     */
    public float adjustRingVolume() {
        float targetAlarmLevel = 1.0f;
        float ringVolRatio;
        try {
            if (audioManager == null) {
                return targetAlarmLevel;
            }

            // 1. 请求音频焦点（适配 API 26+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                audioManager.requestAudioFocus(focusRequest);
            } else {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            // 2. 保存原状态并强制外放
            savedMode = audioManager.getMode();
            audioManager.setSpeakerphoneOn(true); // 强制外放

            // 进入通信模式
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            // 3. 获取真实的通话音量 (STREAM_RING)
            savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int maxRingVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // Example: a ring volume of 5 out of a maximum of 7 gives a ratio of about 0.714.
            ringVolRatio = savedRingVolume / (maxRingVol * 1.0f);
        } catch (Exception e) {
            return targetAlarmLevel;
        }

        int targetAlarmVolumeAbsolute;
        try {
            Log.i("audio_dev", "mRingVolume:" + savedRingVolume + " preRingPercent:" + ringVolRatio);
            // 4. 获取目标闹钟音量
            savedAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            int maxAlarmVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            float alarmVolRatio = savedAlarmVolume / (maxAlarmVol * 1.0f);
            Log.i("audio_dev", "mAlarmVolume:" + savedAlarmVolume + " preAlarmPercent:" + alarmVolRatio);

            float minVolumePercent = 0.15f;
            // 计算映射:根据原音量在15%-100%之间动态分配闹钟音量
            if (ringVolRatio <= 0) {
                targetAlarmLevel = 0.0f; // 响铃静音，闹钟也静音
            } else {
                // 线性映射公式:最低保底音量 + (系统原音量 * (浮动区间))
                targetAlarmLevel = minVolumePercent + (ringVolRatio * (1.0f - minVolumePercent));
                // The cap matters only when the ratio goes above 1, since for a ratio of 1 or less
                // the formula already stays at or below 1.
                if (targetAlarmLevel >= 1.0) targetAlarmLevel = 1.0f;
            }

            // 转换为 Android 系统的绝对整数音量
            targetAlarmVolumeAbsolute = (int) (maxAlarmVol > 0 ? (maxAlarmVol * targetAlarmLevel) : (1 * targetAlarmLevel));
        } catch (Exception e) {
            return ringVolRatio;
        }

        try {
            // 5. 设置闹钟音量，静音响铃音量
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, targetAlarmVolumeAbsolute, 0);
            Log.i("audio_dev", "把闹钟音量设置为铃声音量:" + targetAlarmVolumeAbsolute);
            // Both writes use flags 0, so the system shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        } catch (Exception e) {
        }
        return targetAlarmLevel;
    }
}
