/*
 * Base for ads that load asynchronously and report the outcome through one LoadListener.
 * Subclasses implement load, show and release and fire the listener. startTimeout adds a delayed
 * failure report that reaches whatever listener is set when it fires, so callers clear the
 * listener once a real result arrives to make the late report a no-op.
 */
package com.solvivel.callflashlight.ad.g;

import android.os.Handler;
import android.os.Message;

public abstract class AbstractAd {
    public interface ShowOptions{

    }

    public interface LoadListener{
        void onAdLoaded();
        void onAdFailed();
    }

    /**
     * Read by load and by callers that skip disabled ads.
     */
    private boolean enabled;
    protected LoadListener listener;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract String getAdId();
    public abstract void load();
    public abstract void release();
    public abstract void show(ShowOptions options);
    public abstract void setListener(LoadListener l);

    public void markLoaded(boolean v){

    }

    public void markFailed(boolean v){

    }

    /**
     * Subclasses may override this; the default of 35 gives a 35000 ms wait in startTimeout.
     */
    protected int getTimeoutSeconds(){
        return 35;
    }

    // Reports a load failure once the timeout has elapsed, unless the listener was detached meanwhile
    private Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final LoadListener l = listener;
            if(l != null){
                l.onAdFailed();
            }
        }
    };

    public void startTimeout(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(AbstractAd.this.getTimeoutSeconds() * 1000);
                    timeoutHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
