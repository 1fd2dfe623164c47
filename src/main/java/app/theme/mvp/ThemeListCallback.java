/*
 * Receives the theme list, possibly null, delivered by MainPresenter.
 */
package app.theme.mvp;

import com.solvivel.callflashlight.utils.ThemesBean;

import java.util.List;

public interface ThemeListCallback {
    void onThemesLoaded(List<ThemesBean> themes);
}
