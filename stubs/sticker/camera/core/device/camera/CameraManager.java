// Stand-in for CameraManager of the sticker camera's device layer (opens and drives an
// android.hardware.Camera), whose source is not here and which no registry serves. Only the
// members the editor calls: the camera it holds (none, as nothing here opens one), stopping it,
// and the flash mode.
package sticker.camera.core.device.camera;

import android.hardware.Camera;

public class CameraManager {
    public Camera camera;

    public void stopCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
