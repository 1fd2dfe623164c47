/*
 * Writes into a static field, so the new JSON holds for every reader for the rest of the process;
 * TextUtils.isEmpty treats null as empty too.
 */
package app.theme.data;

import android.content.Context;
import android.text.TextUtils;

import com.solvivel.callflashlight.utils.ThemePaths;

/**
 * Puts the last theme list JSON in place of ThemePaths.defaultThemeJson, which ThemeRepository
 * reads right after load. An empty JSON keeps the bundled default.
 */
public class ThemeJsonLoader {

    public ThemeJsonLoader(Context context) {
    }

    public void load(String json) {
        if (!TextUtils.isEmpty(json)) {
            ThemePaths.defaultThemeJson = json;
        }
    }
}
