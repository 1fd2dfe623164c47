/*
 * Shows the privacy policy as a published web document in a zoomable WebView, with a button that
 * closes the screen.
 */
package com.solvivel.callflashlight.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.color.phone.callflash.callerscreen.ledlight.R;

import app.theme.mvp.WeakRefHolder;

public class PrivacyPolicyActivity extends BaseActivity<PrivacyPolicyActivity, WeakRefHolder> {
    @BindView(R.id.center)
    LinearLayout linearLayout;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @Override
    protected void initData(Bundle savedInstanceState) {
    }


    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        WebView wv=findViewById(R.id.webview);

        // Forces software rendering for the WebView on KitKat and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Wide viewport and overview mode fit the page to the screen width. The largest text size
        // applies, and pinch zoom is on while the on-screen zoom buttons stay hidden.
        WebSettings webSettings=wv.getSettings();

        //支持双指缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setTextSize( WebSettings.TextSize.LARGEST);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Loads the published policy document straight into the WebView.
        wv.loadUrl("https://docs.google.com/document/d/e/DOCUMENT_ID/pub");

        // The close icon is bound by ButterKnife, so bind must run before this listener is set.
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }


    @Override
    public WeakRefHolder getPresenter() {
        return new WeakRefHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }
}
