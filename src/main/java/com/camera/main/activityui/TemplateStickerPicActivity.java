/*
 * Shows the activity_template_pic layout and nothing more; it reads no extras and holds no state.
 */
package com.camera.main.activityui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.color.phone.callflash.callerscreen.ledlight.R;

public class TemplateStickerPicActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_pic);
    }
}
