// Stand-in for the cross-process preference store the code calls i.a.a.a (a Tray-like
// AppPreferences; its library is not served here). Class and member names are the ones the code
// calls: k(key, default) reads a flag, h(key, value) writes one. Backed by a SharedPreferences file;
// every component of the app runs in its one process, which the file serves.
package i.a.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
    private final SharedPreferences prefs;

    public a(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("flag_store", Context.MODE_PRIVATE);
    }

    public boolean k(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean h(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
