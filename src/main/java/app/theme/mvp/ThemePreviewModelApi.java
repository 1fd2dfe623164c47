package app.theme.mvp;

import com.solvivel.callflashlight.utils.ThemesBean;

/**
 * The contract the preview presenter uses for one theme: download control, downloaded and applied
 * state, and showing ads for download and apply.
 */
public interface ThemePreviewModelApi {

    int getPosition();

    boolean isApplied();

    void download(ThemePreviewModel.DownloadListener listener);

    void showDownloadAd();

    boolean isBuiltIn();

    void applyTheme();

    ThemesBean getTheme();

    void cancelDownload();

    boolean isFromResult();

    boolean isDownloaded();

    void showResultAd();
}
