/*
 * Shows a permission guide screen that closes on any touch the frame does not consume. A tap on
 * the frame itself shows a toast instead.
 */
package com.solvivel.callflashlight.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.color.phone.callflash.callerscreen.ledlight.R;

import app.theme.mvp.WeakRefHolder;

public class PermissionGuideActivity extends BaseActivity<PermissionGuideActivity, WeakRefHolder> {
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置界面操作
     */
    @Override
    protected void initViews() {
        // Binding must run before the listener is set, because frameLayout is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PermissionGuideActivity.this, "this is on use code", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_guide;
    }

    @Override
    public WeakRefHolder getPresenter() {
        return new WeakRefHolder();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
