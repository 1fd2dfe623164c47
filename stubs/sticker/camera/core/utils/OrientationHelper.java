// Stand-in for OrientationHelper of the sticker camera (follows the device's turn for the camera
// pictures), whose source is not here and which no registry serves. Only getInstance and release;
// it follows nothing.
package sticker.camera.core.utils;

public class OrientationHelper {
    private static OrientationHelper instance;

    public static OrientationHelper getInstance() {
        if (instance == null) {
            instance = new OrientationHelper();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }
}
