/*
 * Provides a common lifecycle for full-screen activities that each supply a layout, a holder
 * object, view setup and data loading. onCreate fixes the order: window flags, content view,
 * holder attach, initViews, then initData, and finally a receiver for system-dialog close
 * broadcasts. When that broadcast reports the home key or recent apps, the activity schedules its
 * own finish two seconds later. onResume clears the shared handler's pending work, so coming back
 * within that window cancels the finish. Stats sessions start in onResume and end in onPause.
 */
package com.solvivel.callflashlight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.view.Window;
import android.view.WindowManager;

import com.solvivel.callflashlight.utils.ScreenUtils;

import app.util.StatsLogger;
import app.theme.mvp.PresenterProvider;
import app.theme.mvp.WeakRefHolder;

import org.cyvirix.lib.activity.FragmentActivityTemplate;

public abstract class BaseActivity<V,P extends WeakRefHolder> extends FragmentActivityTemplate implements PresenterProvider<P>{

    protected P presenter;

    private SystemDialogReceiver systemDialogReceiver;

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // The title feature can only be requested before content is added; if the window
            // rejects it, the exception is swallowed and the flag change above still applies.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(getLayoutId());
        presenter = getPresenter();
        // The holder is attached to this activity only if it is not attached already, and
        // onDestroy detaches it.
        if(!presenter.isAttached()) {
            presenter.attach(this);
        }
        initViews();
        initData(savedInstanceState);

        systemDialogReceiver=new SystemDialogReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered after initData, so a broadcast cannot arrive before the subclass has loaded
        // its data; onDestroy unregisters it.
        registerReceiver(systemDialogReceiver,iFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(systemDialogReceiver);
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsLogger.endSession(this);
    }

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    private Handler handler=new Handler();

    private Boolean homeKeyHandled;
    private class SystemDialogReceiver extends BroadcastReceiver {
        public void onReceive(Context ctx,Intent intent) {

            String action= intent.getAction();
            if(!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
                return;
            String reason=intent.getStringExtra("reason");
            if(reason==null)
                return;
            // Other close reasons are ignored, so only the home key and the recent-apps button
            // start the delayed finish.
            if(!(reason.equals("homekey")||reason.equals("recentapps")))
                return;
            homeKeyHandled=true;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },2*1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing everything with a null token cancels a pending finish from the receiver and any
        // earlier flag reset; without it, returning within two seconds would still close the
        // screen.
        handler.removeCallbacksAndMessages(null);

        StatsLogger.startSession(this);
        if (ScreenUtils.hasNavigationBar(this)) {
            ScreenUtils.setImmersiveWindowFlags(getWindow());
        }

        // Sets the home-key flag back to false one second after each resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeKeyHandled=false;
            }
        },1000);
    }
}
