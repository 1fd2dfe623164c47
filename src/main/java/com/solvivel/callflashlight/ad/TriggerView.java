/*
 * Turns a caller-supplied button into an ad trigger with a loading overlay. At construction the
 * overlay is inflated from ad_trigger_view, hidden, given an animated loading drawable and
 * attached to the Activity's decor view, and the button is shown only when remote config enables
 * ads for configKey. A click hides the button, shows the overlay and requests "trigger_ad_show"
 * through CallResultAdHelper. On load the ad is shown at once, and on load or failure the overlay
 * is hidden 500 ms later and the button restored.
 */
package com.solvivel.callflashlight.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

public class TriggerView extends FrameLayout {

    final static private String TAG = "viewBusinessInterstital";

    private Context mContext;


    /**
     * 是否使用firebase控制广告
     */
    private boolean firebaseController;
    private View viewBtn;


    public TriggerView(Context context, String configKey, View viewBtn) {
        super(context);
        mContext = context;
        // Both fields must be set before initView, which reads configKey and wires viewBtn.
        this.configKey = configKey;
        this.viewBtn = viewBtn;
        initView();
    }

    private String configKey;

    /**
     * Restores the button unconditionally, even if remote config had hidden it.
     */
    private void hideView() {
        if (viewBtn != null) {
            viewBtn.setVisibility(VISIBLE);
        }
        setVisibility(GONE);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_trigger_view, this, true);

        setVisibility(GONE);

        firebaseController = FirebaseConfigUtil.shouldShowAd(configKey);
        if (viewBtn != null) {
            if (firebaseController) {
                viewBtn.setVisibility(VISIBLE);
            } else {
                viewBtn.setVisibility(GONE);
            }

            viewBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAd();
                }
            });
        }
        ImageView ivGift = findViewById(R.id.image_gift_anim);
        Glide.with(mContext).load(R.drawable.ad_loading).into(ivGift);

        if (mContext instanceof Activity) {
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ((ViewGroup) decorView).addView(this);
            }
        }
    }

    /**
     * The overlay appears before the request so the loading animation covers the wait.
     */
    private void loadAd() {
        showView();
        setupAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows back while the focused overlay is up, so the overlay stays until the load
        // finishes or fails.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showView() {
        if (viewBtn != null) {
            viewBtn.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        setFocusableInTouchMode(true);
        requestFocusFromTouch();
    }

    public void setupAd() {
        CallResultAdHelper.getInstance(mContext).requestAd("trigger_ad_show", new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("xlb", "trigger_onAdFailedToLoad: " + errorCode);
                // The 500 ms delay leaves the overlay up briefly before the button returns.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideView();

                    }
                }, 500);
            }

            @Override
            public void onAdLoaded() {
                Log.d("xlb", "trigger_onAdLoaded: ");

                // Goes through AdHelper.showFullAd, which still checks the loaded flag before
                // showing.
                CallResultAdHelper.getInstance(mContext).showAd("trigger_ad_show");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideView();
                    }
                }, 500);
            }

            @Override
            public void onAdClosed() {

            }
        });
    }
}
