/*
 * One theme entry: a display name, image and video URLs, and int flags for lock, new, hot and
 * voice. It is filled in by ThemesBeanFromJson. refreshUnlockState recomputes the lock value from
 * the remote config. isDownloaded decides whether the video is present locally, using the path
 * AssetUtils.buildAssetPath derives from the video URL.
 */
package com.solvivel.callflashlight.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class ThemesBean implements Serializable {

    private String itemName;
    private String smallImageUrl;
    private String bigImageUrl;
    private String videoUrl;
    /**
     * Set from is_lock through setLock, then overwritten whenever refreshUnlockState runs.
     */
    private int unlocked;
    private int newFlag; //是否NEW
    private int hot; //是否热门
    private int voice;//是否有声音

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public int isHot() {
        return hot;
    }

    /**
     * Gives 1 only when the config string contains the item name and the video is not downloaded
     * yet. A null config gives 0. The match is on a substring, so a name like Hero also matches a
     * config containing SuperHero.
     */
    public int refreshUnlockState() {
        String lockTheme = FirebaseConfigUtil.getConfigString("theme_unlock_config");
        if (lockTheme != null && lockTheme.contains(getItemName()) && !isDownloaded()) {
            unlocked = 1;
        } else {
            unlocked = 0;
        }
        return unlocked;
    }

    public int isNew() {
        return newFlag;
    }

    public int isVoice() {
        return voice;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isDownloaded() {
        // If the video URL is non-empty, the answer is whether a file exists at the built path. If
        // the URL is empty, the answer is whether the built path equals one of the two bundled
        // video paths. If both are empty, the answer is false.
        if (!TextUtils.isEmpty(getVideoUrl()) || !TextUtils.isEmpty(AssetUtils.buildAssetPath(getVideoUrl()))) {
            if (TextUtils.isEmpty(getVideoUrl())) {
                return ThemePaths.video001Path.equals(AssetUtils.buildAssetPath(getVideoUrl())) ||
                        ThemePaths.video002Path.equals(AssetUtils.buildAssetPath(getVideoUrl()));
            } else {
                return new File(AssetUtils.buildAssetPath(getVideoUrl())).exists();
            }
        }
        return false;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setLock(int unlocked) {
        this.unlocked = unlocked;
    }

    public void setNew(int newFlag) {
        this.newFlag = newFlag;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
