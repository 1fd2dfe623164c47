// Stand-in for CameraInstance of the photo library (the shared android.hardware.Camera of the
// camera screens), whose source is not here and which no registry serves. Only getInstance and
// release; it holds no camera, as nothing here opens one.
package photolib.common.base.camera;

public class CameraInstance {
    private static CameraInstance instance;

    public static CameraInstance getInstance() {
        if (instance == null) {
            instance = new CameraInstance();
        }
        return instance;
    }

    public void release() {
    }
}
