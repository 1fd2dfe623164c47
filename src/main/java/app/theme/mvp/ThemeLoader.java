/*
 * Loads themes for an activity and reports them through the listener.
 */
package app.theme.mvp;

import android.app.Activity;

public interface ThemeLoader {
    void loadThemes(ThemeRepository.ThemeListListener listener, Activity activity);
}
