package com.camera.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.res.idRes;
import com.camera.res.layoutRes;

import com.camera.base.utils.ScreenUtils;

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
        LayoutInflater.from(getContext()).inflate(layoutRes.picpreview_animview, this, true);

        mLoadingImageView = findViewById(idRes.iv_loading);
        mLy_loading = findViewById(idRes.ly_loading);

        // 加载区域按屏幕宽度设为4:3
        mLy_loading.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext);
        mLy_loading.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(mContext) * 4.0f / 3.0f);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


}
