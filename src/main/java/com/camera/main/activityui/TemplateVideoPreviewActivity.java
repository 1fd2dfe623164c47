/*
 * Shows a recorded video in a full-screen looping preview with back, save and share actions. It
 * reads the file path, the share target's class name and the aspect mode from the launching
 * intent. onCreate binds the views, and each onResume rebuilds a Handler, sizes the VideoView and,
 * after a 500 ms background delay, posts message 4 so playback starts on the main thread. Save
 * posts message 1, which marks the video saved, asks the media scanner to index the file and
 * returns to the home activity. The isSaved flag, also set when a share activity is launched,
 * decides how back navigation leaves the screen.
 */
package com.camera.main.activityui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DisplayUtils;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;

import java.io.File;

public class TemplateVideoPreviewActivity extends AppCompatActivity {
	private Handler handler;
	private String videoPath;
	private VideoView videoView;
	private int videoRatio;
	private ImageView backImage;
	private ImageView shareImage;
	private PopupWindow popupWindow;

	private String shareVideoActivityName;
	private View shareButton;
	private View saveButton;
	/**
	 * Becomes true once the user saves or a share activity is launched; after that, back goes
	 * straight home without checking the popup or pausing playback.
	 */
	private Boolean isSaved = Boolean.valueOf(false);

	private FrameLayout bottomTool;

	/**
	 * Called only for the 4:3 layout; it swaps the back and share icons and their labels to black
	 * variants.
	 */
	private void setupButtonIcons() {
		Bitmap backBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_btn_back_black);
		Bitmap shareBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_btn_share_black);
		this.backImage.setImageBitmap(backBitmap);
		this.shareImage.setImageBitmap(shareBitmap);
		((TextView) this.findViewById(R.id.text_back)).setTextColor(Color.BLACK);
		((TextView) this.findViewById(R.id.text_share)).setTextColor(Color.BLACK);
	}

	private void initViews() {
		this.saveButton = this.findViewById(R.id.img_save);
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				logEvent("videopreview_bt_save");
				// Message 1 is handled by the Handler built in onResume, which does the media
				// scan, the toast and the navigation.
				handler.sendEmptyMessage(1);
			}
		});
		this.backImage = this.findViewById(R.id.img_back);
		this.shareImage = this.findViewById(R.id.img_share);
		this.findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Before saving, back first closes an open popup, and only a press with no popup
				// showing leaves through exitToMain, which also pauses playback.
				if (!isSaved) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					} else {
						exitToMain();
					}
				} else {
					logEvent("videopreview_bt_back");
					Intent intent = new Intent(TemplateVideoPreviewActivity.this, getHomeActivityClass());
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					TemplateVideoPreviewActivity.this.startActivity(intent);
					TemplateVideoPreviewActivity.this.finish();
					TemplateVideoPreviewActivity.this.overridePendingTransition(0, 0);
				}
			}
		});
		this.shareButton = this.findViewById(R.id.ly_share);
		this.shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				logEvent("videopreview_bt_share");
				shareVideo();
			}
		});
		this.videoView = this.findViewById(R.id.vv_main_vedio);
		this.bottomTool = this.findViewById(R.id.bottom_tool);
	}

	/**
	 * Runs on the main thread through message 4. It loads videoPath and starts looping playback as
	 * soon as the player is prepared, with no on-screen controls attached to the view.
	 */
	private void initVideoPlayer() {
		this.videoView.setVideoPath(videoPath);
		MediaController mediaController = new MediaController(this);
		this.videoView.setMediaController(null);
		mediaController.setMediaPlayer(this.videoView);
		this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
			}
		});
		this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				// If completion is still reported, this reloads the same path and starts again, so
				// the preview keeps running.
				videoView.setVideoPath(videoPath);
				videoView.start();
			}
		});
		this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				Log.d("xlb", "video view ERROr:" + what + "   extra:" + extra);
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and only the log entry remains.
				return true;
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any launched activity that returns result code 273 closes this preview; the request code
		// is not checked.
		if (resultCode == 273) {
			this.finish();
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_stickervideopreview);
		DisplayUtils.getScreenWidth(this.getApplicationContext());
		DisplayUtils.getScreenHeight(this.getApplicationContext());
		this.getIntent().getStringExtra("ShareActivity");
		// A fully qualified class name, resolved by reflection in shareVideo.
		this.shareVideoActivityName = this.getIntent().getStringExtra("ShareVideoActivity");
		this.videoPath = this.getIntent().getStringExtra("videopath");
		this.getIntent().getIntExtra("videoW", DisplayUtils.getScreenWidth(this));
		this.getIntent().getIntExtra("videoH", DisplayUtils.getScreenHeight(this));
		// 0 means fill the whole screen; any other value selects a 4:3 portrait box in onResume.
		this.videoRatio = this.getIntent().getIntExtra("videoradio", 0);
		this.initViews();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.isSaved) {
				if (this.popupWindow != null && this.popupWindow.isShowing()) {
					this.popupWindow.dismiss();
					this.popupWindow = null;
				} else {
					this.exitToMain();
				}
			} else {
				Intent intent = new Intent(this, getHomeActivityClass());
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				this.startActivity(intent);
				this.finish();
				this.overridePendingTransition(0, 0);
			}
		}

		// Returns false for every key, including back after it has been handled here, so no key is
		// reported as consumed.
		return false;
	}

	protected void onResume() {
		super.onResume();
		this.prepareLayout();
		// Created anew on each resume; the save click and the delay thread both read this field.
		this.handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 1:
					isSaved = true;
					// isSaved is already true even when the path is null or the file is missing,
					// and in those cases nothing else happens and the screen stays open.
					if (videoPath != null) {
						File f = new File(videoPath);
						if (!f.exists()) {
							return;
						}

						Uri uri = Uri.fromFile(f);
						// This broadcast asks the media scanner to index the file so it appears in
						// gallery apps.
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
						sendBroadcast(intent);
						Toast.makeText(TemplateVideoPreviewActivity.this, R.string.preview_save_done, Toast.LENGTH_SHORT).show();
						Intent homeIntent = new Intent(TemplateVideoPreviewActivity.this, getHomeActivityClass());
						homeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						TemplateVideoPreviewActivity.this.startActivity(homeIntent);
						TemplateVideoPreviewActivity.this.finish();
					}
					break;
				case 4:
					initVideoPlayer();
					break;
				}

			}
		};
		// For example, on a 1080-pixel-wide screen the nonzero case gives a 1080 x 1440 view (1080
		// * 4 / 3).
		if (this.videoRatio == 0) {
			this.videoView.getLayoutParams().height = DisplayUtils.getScreenHeight(this);
			this.videoView.getLayoutParams().width = DisplayUtils.getScreenWidth(this);
		} else {
			this.videoView.getLayoutParams().width = DisplayUtils.getScreenWidth(this);
			this.videoView.getLayoutParams().height = (int) ((float) DisplayUtils.getScreenWidth(this) * 4.0F / 3.0F);
			this.setupButtonIcons();
		}

		(new Thread(new Runnable() {
			@Override
        public void run() {
			try {
				// Waits 500 ms off the main thread, then posts message 4 so initVideoPlayer runs
				// on the handler's thread; each resume starts another such thread.
				Thread.sleep(500);
				handler.sendEmptyMessage(4);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}}
		)).start();
	}

	protected void exitToMain() {
		if (this.videoView.isPlaying()) {
			this.videoView.pause();
		}

		Intent intent = new Intent(this, getHomeActivityClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.startActivity(intent);
		this.finish();
		this.overridePendingTransition(0, 0);
	}

	protected void shareVideo() {
		if (this.videoPath != null) {
			if (this.videoPath != null) {
				File f = new File(this.videoPath);
				if (f.exists()) {
					Uri uri = Uri.fromFile(f);
					Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
					this.sendBroadcast(intent);
				}
			}
			try {
				// The file path travels as the "uri" extra, and isSaved is set only after the
				// launch call returns without an exception.
				Intent shareIntent = new Intent(this, Class.forName(shareVideoActivityName));
				shareIntent.putExtra("uri", this.videoPath);
				this.startActivityForResult(shareIntent, 272);
				isSaved = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * An empty hook called at the start of every onResume, before the handler exists; subclasses
	 * can override it, along with getHomeActivityClass and logEvent.
	 */
	public void prepareLayout() {

	}

	/**
	 * The target of every exit path: the back button, save and the key handler all start this
	 * class and then finish.
	 */
	public Class getHomeActivityClass() {
		return MainActivity.class;
	}


	/**
	 * Receives event names from the save, share and back buttons; it does nothing here.
	 */
	public void logEvent(String event) {

	}


}
