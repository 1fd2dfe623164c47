/*
 * Connects a GLSurfaceView, a camera and a GPUImage filter to a GPUStickerRenderer, which does the
 * actual drawing. The constructor refuses devices without OpenGL ES 2.0 and routes the renderer's
 * frame, preview, clear and surface-ready events to whichever callbacks the caller has registered.
 * initSurface must run before startCameraPreview, because startCameraPreview uses the stored view
 * directly; until then, requestRender silently does nothing. Drawing happens on demand, except
 * that starting a camera preview switches the view to continuous rendering. Saving to a file is
 * passed straight to the renderer.
 */
package com.camera.main.render;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUStickerImage {
	private GLSurfaceView glSurfaceView;

	private final GPUStickerRenderer renderer;
	private GPUImageFilter filter;
	private FrameCallback frameCallback;
	private ClearListener clearListener;
	private SurfaceListener surfaceListener;

	public GPUStickerImage(final Context context) {
		if (!isGlEs2Supported(context)) {
			throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
		}

		// Starts with a plain pass-through filter so the renderer has something to draw before
		// setFilter is called.
		filter = new GPUImageFilter();
		renderer = new GPUStickerRenderer(filter, context);
		renderer.setListener(new GPUStickerRenderer.Listener() {
			@Override
			public void onFrame(int[] buffer, int width, int height) {
				if (frameCallback != null) {
					frameCallback.onFrame(buffer, width, height);
				}
			}

			@Override
			public void onRequestRender() {
				// Redraw requests from the renderer go through requestRender, so they are ignored
				// until a surface is attached.
				requestRender();
			}

			@Override
			public void onClear() {
				clearListener.onClear();
			}

			@Override
			public void onPreview(byte[] data) {
				if (frameCallback != null) {
					frameCallback.onPreview(data);
				}
			}

			@Override
			public void onSurfaceReady() {
				if (surfaceListener != null) {
					surfaceListener.onSurfaceReady();
				}
			}
		});
	}

	private void updateBitmap(Bitmap bmp, boolean doubleSided) {
		renderer.updateBitmap(bmp, doubleSided);
		requestRender();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void bindCamera(Camera camera) {
		renderer.bindCamera(camera);
	}

	private boolean isGlEs2Supported(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
		// lower 16, so 0x20000 is 2.0 and 0x30000 (3.0) also passes.
		if(configurationInfo.reqGlEsVersion >= 0x20000){
			return true;
		}
		return false;
	}

	public void requestRender() {
		if (glSurfaceView != null) {
			glSurfaceView.requestRender();
		}
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		renderer.setFilter(filter);
		requestRender();
	}

	
	public void initSurface(GLSurfaceView glSurfaceView,Boolean transparent) {
		this.glSurfaceView = glSurfaceView;
		glSurfaceView.setEGLContextClientVersion(2);
		// A transparent surface needs an 8-bit alpha channel (RGBA 8888 with a 16-bit depth
		// buffer) and a translucent holder format, and it sits on top of the window so what lies
		// beneath shows through.
		if (transparent){
			glSurfaceView.setZOrderOnTop(true);
			glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		glSurfaceView.setRenderer(this.renderer);
		// Frames are drawn only on request; the call that follows draws the first one.
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		glSurfaceView.requestRender();
	}

	/**
	 * Sets the image on which the filter should be applied.
	 *
	 * @param bitmap the new image
	 */
	public void setImage(final Bitmap bitmap) {
		// Not double-sided; updateBitmap also requests a render.
		updateBitmap(bitmap, false);
	}

	public void setFrameCallback(FrameCallback frameCallback) {
		this.frameCallback = frameCallback;
	}

	public void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	public void setSurfaceListener(SurfaceListener surfaceListener) {
		this.surfaceListener = surfaceListener;
	}

	public enum ScaleType {
		CENTER_INSIDE,
		CENTER_CROP
	}

	public void setScaleType(ScaleType scaleType) {
		renderer.setScaleType(scaleType);
		// The refresh lets the renderer recompute its layout for the new scale type before the
		// redraw.
		renderer.refresh();
		requestRender();
	}

	public void startCameraPreview(Camera camera, int screenOrientation, boolean mirror, boolean flipX) {
		Rotation rotation = Rotation.NORMAL;
		// Only 90, 180 and 270 change the rotation; 0 or any other value, for example 45, leaves
		// it NORMAL.
		switch (screenOrientation) {
			case 90:
				rotation = Rotation.ROTATION_90;
				break;
			case 180:
				rotation = Rotation.ROTATION_180;
				break;
			case 270:
				rotation = Rotation.ROTATION_270;
				break;
		}
		renderer.setRotation(rotation, mirror, flipX);
		// Camera frames arrive continuously, so on-demand rendering is replaced and nothing in
		// this class switches it back.
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		// API 11 and later hand the camera to the renderer. Older versions feed preview frames to
		// the renderer as a Camera.PreviewCallback and start the preview here.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			bindCamera(camera);
		} else {
			camera.setPreviewCallback(renderer);
			camera.startPreview();
		}
	}

	public void saveToFile(final File file, int width, int height, boolean keepScale) {
		// Saves without an effect id, a watermark or a context.
		this.saveToFile(file, width, height, null, false, null, keepScale);
	}

	public void saveToFile(File file, int width,
						   int height, String effectid, boolean useWaterMark,
						   Context context, boolean keepScale) {

		if (renderer != null) {
			renderer.saveToFile(file, width, height, effectid, useWaterMark, context, keepScale);
		}
	}

	public interface FrameCallback {
		void onFrame(int[] buffer, int width, int height);
		void onPreview(byte[] buffer);
	}


	public interface ClearListener {
		void onClear();
	}

	public interface SurfaceListener {
		void onSurfaceReady();
	}

	/**
	 * Delegates to the renderer with the given flag.
	 */
	public boolean isReady(boolean create) {
		return renderer != null ? renderer.isReady(create) : true;
	}
}
