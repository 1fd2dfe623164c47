package app.common.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches, between load() and release(), for the user leaving the app by the home or recent-apps
 * key. load() starts watching and fires onSkinLoadStart; a home or recent-apps press fires
 * onSkinLoaded, where the callers report what they gathered so far; release() stops watching and
 * fires onSkinLoadFailed, since the session ended without the user leaving.
 */
public class SkinManager {

    private Context context;
    private SkinLoadCallback callback;
    private boolean loaded = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            String reason = intent.getStringExtra("reason");
            // Only these two reasons mean the user leaves the app; other dialog closes are ignored.
            if (!"homekey".equals(reason) && !"recentapps".equals(reason)) {
                return;
            }
            if (callback != null) {
                callback.onSkinLoaded();
            }
        }
    };

    public SkinManager(Context context) {
        this.context = context;
    }

    public void setLoadCallback(SkinLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (loaded) {
            return;
        }
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        loaded = true;
        if (callback != null) {
            callback.onSkinLoadStart();
        }
    }

    /**
     * Does nothing unless load() ran, so unregisterReceiver never sees an unknown receiver.
     */
    public void release() {
        if (!loaded) {
            return;
        }
        context.unregisterReceiver(receiver);
        loaded = false;
        if (callback != null) {
            callback.onSkinLoadFailed();
        }
    }

    public interface SkinLoadCallback {
        void onSkinLoadStart();

        void onSkinLoadFailed();

        void onSkinLoaded();
    }

    /**
     * Asked for an ad when the user opens the skin picker.
     */
    public interface OnAdRequestListener {
        void onAdRequest();
    }
}
