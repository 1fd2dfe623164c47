/*
 * Wraps one AdMob interstitial ad unit as an AbstractAd. load creates a fresh InterstitialAd, then
 * on the main thread attaches an AdListener and requests the ad. That listener logs each SDK event
 * and forwards it to an optional external AdListener. Load success and failure are also reported
 * to the LoadListener set through setListener, before the external one. show displays the
 * interstitial only once load has created one.
 */
package com.solvivel.callflashlight.ad.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAd extends AbstractAd{
    private InterstitialAd interstitial;
    private Context context;
    private String adUnitId;

    private AdListener adListener;

    /**
     * The enabled state comes from isDefaultEnabled, which subclasses can override so the ad
     * starts disabled.
     */
    public AdmobAd(Context context, String adUnitId){
        this.context = context;
        this.adUnitId = adUnitId;
        setEnabled(isDefaultEnabled());
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }

    @Override
    public void load() {
        // A disabled ad creates no interstitial and fires no LoadListener callback itself.
        if(!isEnabled()){
            return;
        }

        // Each call replaces the previous interstitial. The object is built on the calling thread,
        // while listener setup and loadAd are posted to the main looper, where the Mobile Ads SDK
        // expects them.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        if(adListener != null){
                            adListener.onAdClicked();
                        }
                        Log.e("viewInterstitalAd", "onAdClicked: ");
                    }

                    @Override
                    public void onAdClosed() {
                        if(adListener != null){
                            adListener.onAdClosed();
                        }
                        Log.e("viewInterstitalAd", "onAdClosed: ");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("partadmob", "intad_part_admob: loadError:" + errorCode);
                        markFailed(true);

                        // The field is read once into a local, so the null check and the call see
                        // the same listener even if another thread clears it in between.
                        final LoadListener l = listener;
                        if(l != null){
                            l.onAdFailed();
                        }

                        if(adListener != null){
                            adListener.onAdFailedToLoad(errorCode);
                        }
                        Log.e("viewInterstitalAd", "onAdFailedToLoad: ");
                    }

                    @Override
                    public void onAdImpression() {
                        if(adListener != null){
                            adListener.onAdImpression();
                        }
                        Log.e("viewInterstitalAd", "onAdImpression: ");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if(adListener != null){
                            adListener.onAdLeftApplication();
                        }
                        Log.e("viewInterstitalAd", "onAdLeftApplication: ");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("partadmob", "intad_part_admob: loaded");

                        // The LoadListener runs first and the external listener second, so a
                        // PartAdManager can attach its external listener inside onAdLoaded before
                        // the field is read below and still receive this event.
                        markLoaded(true);

                        final LoadListener l = listener;
                        if(l != null){
                            l.onAdLoaded();
                        }

                        if(adListener != null){
                            adListener.onAdLoaded();
                        }
                        Log.e("viewInterstitalAd", "onAdLoaded: ");
                    }

                    @Override
                    public void onAdOpened() {
                        if(adListener != null){
                            adListener.onAdOpened();
                        }
                        Log.d("partadmob", "intad_part_admob: showed");
                        Log.e("viewInterstitalAd", "onAdOpened: ");
                    }
                });

                Log.d("partadmob", "intad_part_admob: request");
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void release() {
        // Only drops the reference; a later show does nothing until load runs again.
        if(interstitial != null){
            interstitial = null;
        }
    }

    @Override
    public void show(ShowOptions options) {
        if(interstitial != null){
            if(interstitial != null) {
                interstitial.show();
            }
        }
    }

    @Override
    public void setListener(LoadListener l) {
        this.listener = l;
    }

    /**
     * May be replaced or set to null at any time; each SDK callback reads the field when it fires.
     */
    public void setExternalListener(AdListener externalListener) {
        adListener = externalListener;
    }

    @Override
    public String toString() {
        return "id:"+adUnitId;
    }

    public boolean isDefaultEnabled(){
        return true;
    }
}
