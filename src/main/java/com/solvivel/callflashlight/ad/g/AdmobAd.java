package com.solvivel.callflashlight.ad.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.b;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.j_2;

public class AdmobAd extends AbstractAd{
    private j_2 interstitial;
    private Context context;
    private String adUnitId;

    private b adListener;

    /**
     * The enabled state comes from isDefaultEnabled(), so a subclass can start out disabled.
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
        // A disabled ad never creates interstitial, so show() does nothing and no callbacks
        // arrive.
        if(!isEnabled()){
            return;
        }

        // Every load() replaces the previous instance. Only the listener setup and the request are
        // posted to the main looper.
        interstitial = new j_2(context);
        interstitial.f(adUnitId);
        // The listener registration and the request always run on the main thread, even when
        // load() is called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each callback forwards to the external listener when one is set. Only the loaded
                // and load-error callbacks also notify the LoadListener.
                interstitial.d(new b() {
                    @Override
                    public void z() {
                        if(adListener != null){
                            adListener.z();
                        }
                        Log.e("viewInterstitalAd", "onAdClicked: ");
                    }

                    @Override
                    public void f() {
                        if(adListener != null){
                            adListener.f();
                        }
                        Log.e("viewInterstitalAd", "onAdClosed: ");
                    }

                    @Override
                    public void g(int errorCode) {
                        Log.d("partadmob", "intad_part_admob: loadError:" + errorCode);
                        markFailed(true);

                        // The LoadListener is notified before the external listener. PartAdManager
                        // clears listener from inside onAdFailed, so the value is copied first.
                        final LoadListener l = listener;
                        if(l != null){
                            l.onAdFailed();
                        }

                        if(adListener != null){
                            adListener.g(errorCode);
                        }
                        Log.e("viewInterstitalAd", "onAdFailedToLoad: ");
                    }

                    @Override
                    public void i() {
                        if(adListener != null){
                            adListener.i();
                        }
                        Log.e("viewInterstitalAd", "onAdImpression: ");
                    }

                    @Override
                    public void j() {
                        if(adListener != null){
                            adListener.j();
                        }
                        Log.e("viewInterstitalAd", "onAdLeftApplication: ");
                    }

                    @Override
                    public void k() {
                        Log.d("partadmob", "intad_part_admob: loaded");

                        markLoaded(true);

                        // The LoadListener goes first, so PartAdManager.onAdLoaded can attach the
                        // external listener, and that listener still receives this loaded callback
                        // below.
                        final LoadListener l = listener;
                        if(l != null){
                            l.onAdLoaded();
                        }

                        if(adListener != null){
                            adListener.k();
                        }
                        Log.e("viewInterstitalAd", "onAdLoaded: ");
                    }

                    @Override
                    public void l() {
                        if(adListener != null){
                            adListener.l();
                        }
                        Log.d("partadmob", "intad_part_admob: showed");
                        Log.e("viewInterstitalAd", "onAdOpened: ");
                    }
                });

                Log.d("partadmob", "intad_part_admob: request");
                interstitial.c(new d_2.a().d());
            }
        });
    }

    @Override
    public void release() {
        // Only the reference is dropped. Both listener fields keep their values.
        if(interstitial != null){
            interstitial = null;
        }
    }

    @Override
    public void show(ShowOptions options) {
        // Does nothing before load() has created an instance, or after release().
        if(interstitial != null){
            if(interstitial != null) {
                interstitial.i();
            }
        }
    }

    @Override
    public void setListener(LoadListener l) {
        this.listener = l;
    }

    public void setExternalListener(b externalListener) {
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
