package app.theme.mvp;

import android.net.Uri;
import android.view.animation.Animation;

/**
 * Screen side of the preview. Permission state 0 means phone or overlay is missing; 1 means the
 * notification listener is off.
 */
public interface ThemePreviewView {
    void setButtonText(String text);

    void showDownloadProgress(int progress);

    void showVoicePrompt();

    void setVideo(Uri uri);

    void setPermissionState(int permissionState);

    void onApplySuccess();

    void setAnimation(Animation animation);

    void setVideoVisible(boolean visible);
}
