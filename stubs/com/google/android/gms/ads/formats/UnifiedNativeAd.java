// Stand-in for UnifiedNativeAd of Google Mobile Ads (play-services-ads 19.x), which no registry here
// serves. Only a loaded ad (a test's hook made the load fill) exists; it has a headline and nothing
// else to show.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();

    public abstract void destroy();
}
