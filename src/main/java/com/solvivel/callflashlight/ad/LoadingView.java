/*
 * Hidden full-screen overlay inflated from ad_trigger_view and attached at construction to the
 * hosting Activity's decor view. showView(ShowListener) decides from the remote-config flag for
 * configKey: when it is enabled, the overlay is shown and onShow runs after 3 seconds; otherwise
 * onShow runs at once and nothing is shown. While shown, the overlay takes focus and swallows the
 * back key.
 */
package com.solvivel.callflashlight.ad;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

public class LoadingView extends FrameLayout {

    final static private String TAG = "LoadingView";

    private Context mContext;


    /**
     * 是否使用firebase控制广告
     */
    private boolean firebaseController;


    public interface ShowListener {
        void onShow();
    }

    /**
     * configKey must be set before initView, which reads it for the remote-config check.
     */
    public LoadingView(Context context,String configKey) {
        super(context);
        mContext = context;
        this.configKey = configKey;
        initView();
    }

    private String configKey;
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_trigger_view, this, true);

        setVisibility(GONE);

        // Read once here, so later config changes do not affect this view.
        firebaseController = FirebaseConfigUtil.shouldShowAd(configKey);
        if (mContext instanceof Activity) {
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ((ViewGroup) decorView).addView(this);
            }
        }
    }

    public void hideView() {
        setVisibility(GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the overlay from being left with the back key; showView requests
        // focus so key events reach it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private ShowListener loadingViewShowListener;

    public void setLoadingViewShowListener(ShowListener loadingViewShowListener) {
        this.loadingViewShowListener = loadingViewShowListener;
    }

    public void showView() {
        setVisibility(VISIBLE);
        setFocusableInTouchMode(true);
        requestFocusFromTouch();
    }

    public void showView(ShowListener loadingViewShowListener) {
        if (loadingViewShowListener != null) {
            if(this.firebaseController){
                setLoadingViewShowListener(loadingViewShowListener);
                showView();
                // The runnable reads the listener field when it fires, so whichever listener is
                // set last before the delay ends is the one called.
                postDelayed(showRunnable, 3000);
            }else{
                loadingViewShowListener.onShow();
            }
        }else{
            // Without a listener the overlay is only shown, and no delayed callback is posted.
            showView();
        }
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if(loadingViewShowListener != null){
                loadingViewShowListener.onShow();
            }
        }
    };
}
