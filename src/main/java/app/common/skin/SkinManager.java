/*
 * Registers one BroadcastReceiver for ACTION_CLOSE_SYSTEM_DIALOGS on the given context and turns
 * the broadcasts whose reason is a home or recent-apps press into callback calls. The watching
 * flag keeps registration and unregistration paired, so repeated start() or stop() calls change
 * nothing. The callback field is read at each event, so it can be swapped while watching.
 */
package app.common.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches, between start() and stop(), for the user leaving the app by the home or recent-apps
 * key. start() starts watching and fires onWatchStart; a home or recent-apps press fires
 * onHomeKeyPressed, where the callers report what they gathered so far; stop() stops watching and
 * fires onWatchStop, since the session ended without the user leaving.
 */
public class SkinManager {

    private Context context;
    /**
     * Set it before start() to get onWatchStart; while it is null, every event is dropped.
     */
    private SkinLoadCallback callback;
    private boolean watching = false;

    /**
     * One instance for the object's whole life, since unregisterReceiver must get the very
     * receiver that was registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            // The extra may be absent and then is null; calling equals on the literals keeps that
            // case false instead of throwing.
            String reason = intent.getStringExtra("reason");
            // Only these two reasons mean the user leaves the app; other dialog closes are ignored.
            if (!"homekey".equals(reason) && !"recentapps".equals(reason)) {
                return;
            }
            if (callback != null) {
                callback.onHomeKeyPressed();
            }
        }
    };

    public SkinManager(Context context) {
        this.context = context;
    }

    public void setLoadCallback(SkinLoadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (watching) {
            return;
        }
        // The receiver is bound to this context; if it is an Activity, stop() must run before it
        // is destroyed, or the system reports a leaked receiver.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        watching = true;
        if (callback != null) {
            callback.onWatchStart();
        }
    }

    /**
     * Does nothing unless start() ran, so unregisterReceiver never sees an unknown receiver.
     */
    public void stop() {
        if (!watching) {
            return;
        }
        context.unregisterReceiver(receiver);
        watching = false;
        if (callback != null) {
            callback.onWatchStop();
        }
    }

    public interface SkinLoadCallback {
        void onWatchStart();

        void onWatchStop();

        void onHomeKeyPressed();
    }

    /**
     * Asked for an ad when the user opens the skin picker.
     */
    public interface OnAdRequestListener {
        void onAdRequest();
    }
}
