/*
 * Loads one interstitial for a placement by trying a list of AdmobAd units in order until one
 * loads. setLevelMode must run first to build the list, which comes from a remote-config group in
 * level mode and is otherwise just the default unit. loadNext then starts the next ad, and its
 * LoadListener callbacks either stop the chain on success or call loadNext again on failure or
 * timeout. The external AdListener follows the current ad, and showAd shows that ad once.
 */
package com.solvivel.callflashlight.ad.g;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class PartAdManager implements AbstractAd.LoadListener, AbstractAd.ShowOptions {
    public interface LoadedListener{
        void onLoaded();
    }

    private Context context;
    private List<AbstractAd> ads = new ArrayList();
    private boolean levelMode = false;
    private int adIndex = 0;
    private boolean loaded = false;
    private boolean loading = false;
    private String placementId;
    private AdmobAd defaultAd;
    private AbstractAd currentAd;
    private LoadedListener listener;
    private boolean finished;
    private AdListener externalListener;

    public PartAdManager(String placementId, String defaultAdUnit, Context context){
        this.placementId = placementId;
        this.context = context;
        defaultAd = new AdmobAd(context, defaultAdUnit);
        defaultAd.setEnabled(true);
        finished = false;
    }

    /**
     * Level mode falls back to the default ad when pickAds yields null or an empty list, and
     * disabled ads are left out.
     */
    private void buildAdList(){
        ads.clear();
        List<AdLevelConfig.AdItem> items = AdLevelConfig.forPlacement(context, placementId).pickAds();
        Log.e("viewInterstitalAd", "setupPartADlist: "+items);
        if(items != null && items.size() > 0 && levelMode){
            for(AdLevelConfig.AdItem i : items){
                String adId = i.getAdId();
                AbstractAd ad = new AdmobAd(context, adId);
                if(ad.isEnabled()) {
                    ads.add(ad);
                }

                Log.e("viewInterstitalAd", "setupPartADlist: "+ad);
            }
        }else{
            ads.add(defaultAd);
            Log.e("viewInterstitalAd", "setupPartADlist: normal");
        }
    }

    @Override
    public void onAdLoaded() {
        Log.e("viewInterstitalAd", "loadSuccess: "+currentAd.getAdId());
        // Detaching the listener stops the still-pending timeout from reporting a failure later.
        currentAd.setListener(null);

        loaded = true;
        loading = false;

        if(listener != null){
            listener.onLoaded();
        }

        if(currentAd instanceof AdmobAd){
            ((AdmobAd) currentAd).setExternalListener(externalListener);
        }
    }

    @Override
    public void onAdFailed() {
        Log.e("viewInterstitalAd", "loadFailed: "+currentAd.getAdId());
        currentAd.setListener(null);

        loading = false;
        // adIndex already points past the ad that failed, so with three ads it equals 3 after the
        // third one fails. Both flags are then set, so isLoaded turns true without any ad and
        // showAd does nothing.
        if(adIndex >= ads.size()){
            finished = true;
            loaded = true;
        }
        loadNext();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading(){
        return loading;
    }

    public void loadNext(){
        if(finished){
            return;
        }

        if(adIndex >= ads.size()){
            return;
        }

        // Clears the listeners from the previous ad so its late callbacks or timeout do not reach
        // this manager.
        if(currentAd instanceof AdmobAd){
            ((AdmobAd) currentAd).setExternalListener(null);
        }

        if(currentAd != null){
            currentAd.setListener(null);
            currentAd.release();
        }
        currentAd = ads.get(adIndex);
        Log.e("viewInterstitalAd", "loadAd: "+currentAd.getAdId());
        adIndex++;

        if(currentAd.isEnabled()) {
            currentAd.setListener(this);

            // Only the last ad gets the external listener before loading, so that listener hears a
            // load failure only when no ad is left; earlier ads get it in onAdLoaded.
            if(adIndex == ads.size()){
                if(currentAd instanceof AdmobAd){
                    ((AdmobAd) currentAd).setExternalListener(externalListener);
                }
            }

            loading = true;
            currentAd.load();

            //发起超时机制
            currentAd.startTimeout();
        }else{
            loadNext();
        }
    }

    /**
     * Runs only after the chain has finished, and retries the same list from the first ad without
     * rebuilding it.
     */
    public void restart() {
        if(!finished){
            return;
        }

        finished = false;
        loading = false;
        loaded = false;

        adIndex = 0;
        loadNext();
    }

    public void setExternalListener(AdListener adListener) {
        externalListener = adListener;

        if(currentAd instanceof AdmobAd){
            ((AdmobAd) currentAd).setExternalListener(adListener);
        }
    }

    public void setLevelMode(boolean levelMode){
        this.levelMode = levelMode;
        Log.e("viewInterstitalAd", "setLevelmode: "+levelMode);
        buildAdList();
    }

    public void showAd(){
        if(!finished){
            currentAd.show(this);
            Log.e("viewInterstitalAd", "showAd: "+currentAd.getAdId());
            finished = true;
        }
    }
}
