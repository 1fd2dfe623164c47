// Stand-in for NativeAdOptions of Google Mobile Ads (play-services-ads 19.x), not served here. The
// app sets no option, so it holds none.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
