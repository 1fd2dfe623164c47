package app.theme.mvp;

import android.net.Uri;
import android.view.animation.Animation;

/**
 * Screen operations that ThemePreviewPresenter calls through its weak view reference.
 */
public interface ThemePreviewView {
    void setButtonText(String apple_it);

    void showDownloadProgress(int finalProgress);

    void showVoicePrompt();

    void setVideo(Uri parse);

    void setPermissionState(int permissionState);

    void onApplySuccess();

    void setAnimation(Animation bounceAnimation);

    void setVideoVisible(boolean visible);
}
