package app.config.remote;

import android.content.Context;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

/**
 * Manages Remote Config
 */
public class RemoteConfigManager {
  /**
   * Not volatile; getInstance checks it both outside and inside the class lock.
   */
  static RemoteConfigManager instance;

  /**
   * The context is not kept.
   */
  public RemoteConfigManager(Context context) {}

  public static RemoteConfigManager getInstance(Context context) {
    if (instance == null) {
      synchronized (RemoteConfigManager.class) {
        if (instance == null) {
          instance = new RemoteConfigManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Fetch the latest remote config values from Remote Config API
   */
  public void fetchRemoteConfig() {
    final FirebaseRemoteConfig remoteConfig = FirebaseConfigUtil.getRemoteConfig();

    // Cached values are reused for 120 seconds. This drops to 0 when developer mode is on.
    long cacheExpiration = 120L;
    if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
      cacheExpiration = 0L;
    }

    remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {
        // The fetched values are activated only when the fetch task succeeds.
        if (task.isSuccessful()) {
          remoteConfig.activateFetched();
        }
      }
    });
  }

  /**
   * Sets the default values
   */
  public void setDefaults() {
    final FirebaseRemoteConfig remoteConfig = FirebaseConfigUtil.getRemoteConfig();

    FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
    configSettings.setDeveloperModeEnabled(false);
    remoteConfig.setConfigSettings(configSettings.build());
    // The defaults come from R.xml.remote_config_defaults.
    remoteConfig.setDefaults(R.xml.remote_config_defaults);
  }
}
