/*
 * Wraps one PartAdManager built at construction from a key, an ad unit ID and a context, and
 * forwards external listeners to it; the two-argument constructor supplies an empty key.
 */
package com.solvivel.callflashlight.ad;

import android.content.Context;

import com.solvivel.callflashlight.ad.g.PartAdManager;

/**
 * Ad Unit wraps the ad properties
 */
public class AdUnit {
    private PartAdManager loader;

    public PartAdManager getLoader() {
        return loader;
    }

    public AdUnit(String adKey,String adId,Context context) {
        loader = new PartAdManager(adKey,adId,context);
    }

    public void setDelay(long delay) {
    }
    public void setListener(com.google.android.gms.ads.AdListener listener) {
        loader.setExternalListener(listener);
    }

    public AdUnit(String adId,Context context) {
        loader = new PartAdManager("",adId,context);
    }

}
