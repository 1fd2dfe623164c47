/*
 * Switches the back camera torch on or off through one shared instance. On API 23 and up, the
 * first setFlashLight call tries CameraManager, and its result fixes which path all later calls
 * use. Older devices, or a failed first try, use the legacy Camera torch mode. releaseCamera drops
 * both handles, and the legacy path reopens the camera on its next call.
 */
package com.solvivel.callflashlight.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class FlashlightController {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static FlashlightController instance;
    private Camera camera;

    private String cameraId;
    private CameraManager cameraManager;
    private Context appContext;
    /**
     * cameraManagerInitialized marks that the first CameraManager attempt has run, and
     * cameraManagerResult keeps its outcome for choosing the path afterwards.
     */
    private boolean cameraManagerResult = false;
    private boolean cameraManagerInitialized = false;

    public static FlashlightController getInstance(Context context) {
        if (instance == null) {
            instance = new FlashlightController(context);
        }
        return instance;
    }

    private FlashlightController(Context context) {
        try {
            appContext = context.getApplicationContext();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the legacy camera on first use and keeps it open, and the torch mode is applied with
     * the preview started. Any exception releases the camera and returns false, while a null
     * parameter set still counts as success.
     */
    private boolean setCameraFlash(boolean status) {
        Log.i("lucabug","turnFlashLight  on:"+status);
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters params = camera.getParameters();
            if(params != null) {
                if(status) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.startPreview();
                }else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    camera.startPreview();
                }
            }
            return true;
        }catch (Exception e) {
            Log.i("lucabug","turnFlashLight  e:"+e);
            releaseCamera();
            return false;
        }
    }

    @TargetApi(23)
    private boolean setCameraManagerFlash(boolean status) {
        try {
            // Before the CameraManager is fetched, the legacy camera is opened and released at
            // once, so an unavailable camera throws here and the call returns false.
            if(cameraManager == null) {
                android.hardware.Camera cam = android.hardware.Camera.open();
                cam.release();
                cameraManager = (CameraManager)appContext.getSystemService(Context.CAMERA_SERVICE);
            }
            // Without a cached id, it scans for the first back-facing camera with a flash, caches
            // that id and sets the torch; it returns true even when no camera matches.
            if(TextUtils.isEmpty(cameraId)) {
                if(cameraManager == null) {
                    return false;
                }
                for(String id : cameraManager.getCameraIdList()) {
                    CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
                    Boolean flashAvailable = cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensDirection = cc.get(CameraCharacteristics.LENS_FACING);
                    if(flashAvailable != null && flashAvailable &&
                            lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraId = id;
                        cameraManager.setTorchMode(cameraId, status);
                        break;
                    }
                }
                return true;
            } else {
                if(cameraManager == null) {
                    return false;
                }
                cameraManager.setTorchMode(cameraId, status);
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clearing cameraManager makes the next CameraManager call open and release the legacy camera
     * again; the final open-and-release runs even when no camera was held.
     */
    public void releaseCamera() {
        try {
            if (cameraManager != null) {
                cameraManager = null;
            }

            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera  = null;
            }
            Camera cam = android.hardware.Camera.open();
            cam.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public boolean setFlashLight(boolean status) {
        boolean success = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //首次用 CameraManager 尝试，失败后改用 Camera
            if(!cameraManagerInitialized) {
                success = setCameraManagerFlash(status);
                cameraManagerInitialized = true;
                cameraManagerResult = success;
            } else {
                // The choice is never revisited, so later CameraManager failures do not switch to
                // the legacy path.
                if(!cameraManagerResult) {
                    success = setCameraFlash(status);
                } else {
                    success = setCameraManagerFlash(status);
                }
            }
        } else {
            success = setCameraFlash(status);
        }
        return success;
    }

}
