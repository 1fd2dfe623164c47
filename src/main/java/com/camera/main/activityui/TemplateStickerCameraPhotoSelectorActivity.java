/*
 * Takes one photo, picked or captured, and hands it to the editor. Camera results (request 2),
 * gallery results (request 1) and selections from the base selector all go into handlePickedUri.
 * It releases the shared camera, loads the bitmap, parks it in BitmapHolder and starts
 * TemplateStarPicVideoActivity with the picture's height-to-width ratio. The back button instead
 * returns to MainActivity with the "shared" flag. The activity finishes after each handled pick,
 * whether or not the bitmap loaded.
 */
package com.camera.main.activityui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.MainActivity;

import photolib.common.base.camera.CameraInstance;
import photolib.common.base.intent.IntentUtils;
import sticker.camera.core.utils.BitmapHolder;
import stickercam.camera.core.util.BitmapUtils;

import java.io.File;

import org.cyvirix.lib.sysphotoselector.CommonSinglePhotoSelectorActivity;

public class TemplateStickerCameraPhotoSelectorActivity extends CommonSinglePhotoSelectorActivity {


    //*****************************************************************************************
    //handle result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and request codes other than 1 and 2, are ignored.
        if (resultCode == RESULT_OK) {
            // Request 2 reads the picture from the fixed capture file .tmpb/capture.jpg under
            // external storage, and from the returned intent's extras only when that file is missing.
            if (requestCode == 2) {
                String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + ".tmpb" + File.separator + "capture.jpg";
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);
                if (file.exists()) {
                    onAdjustedPic(uri);
                } else {
                    if (data != null && data.getExtras() != null) {
                        uri = IntentUtils.getUri(data);
                        onAdjustedPic(uri);
                    } else {
                        showMessage(getResources().getString(R.string.pic_not_exist));
                    }
                }
            } else if (requestCode == 1) {
                // Request 1 prefers the intent's data URI and falls back to a URI from its extras.
                // If both are missing it calls onTakePictureFail, which does nothing here.
                Uri uri = data.getData();
                if (uri == null && data.getExtras() != null) {
                    uri = IntentUtils.getUri(data);
                }
                if (uri == null) {
                    onTakePictureFail(getResources().getString(R.string.take_pic_fail));
                } else {
                    onTakePhoto(uri);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHideBottomBar(true);

        Intent intent = this.getIntent();
        String shareActivity = intent.getStringExtra("ShareActivity");
        String whichActivity = intent.getStringExtra("whichActivity");

        findViewById(R.id.back_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ----- back to share page -----
                Intent shareIntent = new Intent(TemplateStickerCameraPhotoSelectorActivity.this, getShareActivityClass());
                // Starts MainActivity with "shared" set to true, then finishes, so this selector
                // is removed from the back stack.
                shareIntent.putExtra("shared", true);
                startActivity(shareIntent);
                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {

        super.initView();

    }

    public Class getEditActivityClass() {
        return TemplateStarPicVideoActivity.class;
    }

    public Class getShareActivityClass() {
        return MainActivity.class;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTakePictureFail(String msg) {

    }

    @Override
    public void onTakePhoto(Uri uri) {
        handlePickedUri(uri);
    }

    @Override
    public void onAdjustedPic(Uri uri) {
        handlePickedUri(uri);
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        handlePickedUri(uri);
    }


    private void handlePickedUri(Uri uri) {
        // The shared camera instance is released on every pick, before the bitmap is loaded.
        CameraInstance.getInstance().release();
        Bitmap bitmap = BitmapUtils.loadBitmap(this, uri);
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is handed over through the static BitmapHolder.sourceBitmap rather than
            // as an intent extra; only the ratio and the album flag travel in the intent.
            BitmapHolder.sourceBitmap = bitmap;
            Intent intent = new Intent(this, getEditActivityClass());
            // Multiplying by 1.0f keeps the division in floating point: a bitmap 3000 wide and
            // 4000 high gives 1.333, where integer division would give 1.
            float ratio = bitmap.getHeight() / (bitmap.getWidth() * 1.0f);
            intent.putExtra("pic_ratio", ratio);
            intent.putExtra("isFromAblum", true);
            startActivity(intent);
        }

        // Runs even when loading fails, so a failed load closes the selector without starting the
        // editor.
        finish();
    }


}
