/*
 * Inflates a layout into itself and sizes its loading container to the screen width, with a height
 * of four thirds of that width; the dialog passed in is stored with it.
 */
package com.camera.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import app.util.DisplayUtils;

public class TakePhotoResultAnimaView extends FrameLayout {

    private Context mContext;
    private Dialog mDialog;
    private FrameLayout mLy_loading;
    private ImageView mLoadingImageView;

    public TakePhotoResultAnimaView(Context context, Dialog dialog) {
        super(context);
        this.mContext = context;
        this.mDialog = dialog;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.picpreview_animview, this, true);

        mLoadingImageView = findViewById(R.id.iv_loading);
        mLy_loading = findViewById(R.id.ly_loading);

        // 加载区域按屏幕宽度设为4:3
        mLy_loading.getLayoutParams().width = DisplayUtils.getScreenWidth(mContext);
        // Example: a 1080-pixel-wide screen gives a 1440-pixel-tall loading area.
        mLy_loading.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(mContext) * 4.0f / 3.0f);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


}
