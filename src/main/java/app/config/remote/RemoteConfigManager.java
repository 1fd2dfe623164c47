package app.config.remote;

import android.content.Context;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.tasks.g_2;
import com.google.firebase.remoteconfig.c_2;
import com.google.firebase.remoteconfig.e_2;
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
    final c_2 remoteConfig = FirebaseConfigUtil.getRemoteConfig();

    // Cached values are reused for 120 seconds. This drops to 0 when remoteConfig.c().a().c()
    // returns true.
    long cacheExpiration = 120L;
    if (remoteConfig.c().a().c()) {
      cacheExpiration = 0L;
    }

    remoteConfig.b(cacheExpiration).c(new com.google.android.gms.tasks.c_2<Void>() {
      @Override
      public void a(g_2<Void> task) {
        // remoteConfig.a() is called only when the fetch task succeeds.
        if (task.p()) {
          remoteConfig.a();
        }
      }
    });
  }

  /**
   * Sets the default values
   */
  public void setDefaults() {
    final c_2 remoteConfig = FirebaseConfigUtil.getRemoteConfig();

    e_2.b configSettings = new e_2.b();
    configSettings.e(false);
    remoteConfig.j(configSettings.d());
    // The defaults come from R.xml.remote_config_defaults.
    remoteConfig.k(R.xml.remote_config_defaults);
  }
}
