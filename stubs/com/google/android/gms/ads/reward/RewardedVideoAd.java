// Stand-in for RewardedVideoAd of Google Mobile Ads (play-services-ads 19.x), which no registry here
// serves. MobileAds.getRewardedVideoAdInstance gives the stand-in implementation.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
