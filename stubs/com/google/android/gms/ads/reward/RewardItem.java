// Stand-in for RewardItem of Google Mobile Ads (play-services-ads 19.x), not served here. The app
// reads nothing from it, so none of its getters are here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
