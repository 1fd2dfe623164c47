// Stand-in for GPUStickerRenderer, the sticker camera's GL renderer (draws the picture or the
// camera preview through a GPUImage filter, reads frames back, records video), whose source is not
// here and which no registry serves. It draws nothing: each onDrawFrame while
// TemplateStarPicVideoActivity.captureRequested is set clears the flag and hands the current
// picture's pixels to onFrame; saveToFile writes that picture, scaled to the size asked for, as raw
// RGBA pixels into the file it is given (no video encoding), so the file is ready at once.
package com.camera.main.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.camera.main.activityui.TemplateStarPicVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUStickerRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    public interface Listener {
        void onFrame(int[] buffer, int width, int height);

        void onRequestRender();

        void onClear();

        void onPreview(byte[] data);

        void onSurfaceReady();
    }

    private Listener listener;
    private Bitmap bitmap;

    public GPUStickerRenderer(GPUImageFilter filter, Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void updateBitmap(Bitmap bitmap, boolean doubleSided) {
        this.bitmap = bitmap;
    }

    public void bindCamera(Camera camera) {
    }

    public void setScaleType(GPUStickerImage.ScaleType scaleType) {
    }

    public void refresh() {
    }

    public void setRotation(Rotation rotation, boolean mirror, boolean flipX) {
    }

    public void saveToFile(File file, int width, int height, String effectId, boolean useWaterMark,
                           Context context, boolean keepScale) {
        Bitmap frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(pixels);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pixels.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isReady(boolean create) {
        return true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (TemplateStarPicVideoActivity.captureRequested) {
            TemplateStarPicVideoActivity.captureRequested = false;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            listener.onFrame(pixels, w, h);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        listener.onPreview(data);
    }
}
