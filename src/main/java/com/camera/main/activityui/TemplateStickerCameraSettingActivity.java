/*
 * Shows and stores the camera settings: shutter sound, front-camera mirroring, a timestamp toggle
 * and the timestamp's date format. Every value is kept as a string in the "setting" store of
 * SharedPrefs: the switches as "open" or "close", and the format as an index from "0" to "4".
 * onCreate formats the current time once in all five patterns, shows the stored choice, and lets a
 * single-choice dialog change it. Each switch writes its new state as soon as it is toggled. A
 * missing switch value gets a default that is written back at once, while a missing format index
 * defaults to "0" without being stored.
 */
package com.camera.main.activityui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.utils.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TemplateStickerCameraSettingActivity extends AppCompatActivity {


    private SwitchCompat soundSwitch;
    private SwitchCompat frontMirrorSwitch;
    private SwitchCompat timeStampSwitch;

    private TextView timestampText;
    /**
     * The five preview strings, each the creation time in its pattern plus an " AM" or " PM"
     * suffix; they are not refreshed while the activity stays open.
     */
    private String formatMdyDashed;//MM-dd-yy hh:mm
    private String formatYmdDashed;//yyyy-MM-dd hh:mm

    private String formatMdySlashShort;//MM/dd/yy hh:mm
    private String formatMdySlashLong;//MM/dd/yyyy hh:mm
    private String formatMdyDotLong;//MM.dd.yyyy hh:mm

    /**
     * Kept as a string, the same form it has in SharedPrefs, and parsed with Integer.valueOf
     * wherever a number is needed.
     */
    private String selectedFormatIndex;

    /**
     * Also overwritten by formatForIndex as a side effect of each lookup.
     */
    private String currentFormatted = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_camera_setting);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.camera_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateStickerCameraSettingActivity.this.finish();
            }
        });

        timestampText = findViewById(R.id.select_timestamp);

        long time = System.currentTimeMillis();
        Calendar calendar = new GregorianCalendar();
        String tag = "";

        // AM_PM: 0 = AM, 1 = PM
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {

            tag = " AM";
        } else {
            tag = " PM";
        }

        // The AM/PM suffix is needed because hh is the 12-hour field: at 14:05 the pattern shows
        // 02:05, and the suffix adds PM. The suffix comes from a separate Calendar read rather
        // than from the formatted Date.
        SimpleDateFormat timeFormat1 = new SimpleDateFormat("MM-dd-yy hh:mm");
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        SimpleDateFormat timeFormat3 = new SimpleDateFormat("MM/dd/yy hh:mm");
        SimpleDateFormat timeFormat4 = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        SimpleDateFormat timeFormat5 = new SimpleDateFormat("MM.dd.yyyy hh:mm");

        Date date = new Date(time);
        formatMdyDashed = timeFormat1.format(date) + tag;
        formatYmdDashed = timeFormat2.format(date) + tag;
        formatMdySlashShort = timeFormat3.format(date) + tag;
        formatMdySlashLong = timeFormat4.format(date) + tag;
        formatMdyDotLong = timeFormat5.format(date) + tag;

        // Null when no format has been chosen yet. Index "0" is then used for display and as the
        // dialog's checked item, but it is not saved.
        selectedFormatIndex = SharedPrefs.getValue(getApplicationContext(), "setting", "time_format");
        if (selectedFormatIndex == null) {

            selectedFormatIndex = "0";
            currentFormatted = formatMdyDashed;
        } else {

            currentFormatted = formatForIndex(selectedFormatIndex);
        }

        timestampText.setText(currentFormatted);

        findViewById(R.id.select_timestamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(
                        TemplateStickerCameraSettingActivity.this);


                alert.setTitle("Date Format");

                // The item order matches the cases in formatForIndex, so the dialog position can
                // be stored as the index directly. The checked item comes from the current index.
                alert.setSingleChoiceItems(
                        new String[]{formatMdyDashed, formatYmdDashed, formatMdySlashShort, formatMdySlashLong, formatMdyDotLong},
                        Integer.valueOf(selectedFormatIndex),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the choice, updates the preview, and keeps
                                // selectedFormatIndex in sync so reopening the dialog checks the
                                // new item.
                                SharedPrefs.putValue(getApplicationContext(), "setting", "time_format", String.valueOf(which));

                                timestampText.setText(formatForIndex(String.valueOf(which)));
                                selectedFormatIndex = String.valueOf(which);
                                dialog.dismiss();
                            }
                        });
                // Cancel closes the dialog and leaves the stored format unchanged.
                alert.setNegativeButton("Cancel", null);
                alert.show();


            }
        });

        soundSwitch = findViewById(R.id.mSlideSwitchView_sound);

        // The listener is attached before the stored state is applied below. Any setChecked call
        // that actually changes the switch therefore fires it and writes the same value back.
        soundSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    SharedPrefs.putValue(getApplicationContext(), "setting", "shutter_sound", "open");
                } else {

                    SharedPrefs.putValue(getApplicationContext(), "setting", "shutter_sound", "close");
                }

            }
        });


        // init shutter_sound
        String shutter_sound = SharedPrefs.getValue(getApplicationContext(), "setting", "shutter_sound");
        // First-run default: shutter sound off, stored as "close". Any stored value other than
        // "open" also shows as off.
        if (shutter_sound == null) {
            soundSwitch.setChecked(false);
            SharedPrefs.putValue(getApplicationContext(), "setting", "shutter_sound", "close");
        } else if ("open".equals(shutter_sound)) {

            soundSwitch.setChecked(true);
        } else {

            soundSwitch.setChecked(false);
        }


        frontMirrorSwitch = findViewById(R.id.mSlideSwitchView_frontmirror);

        frontMirrorSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPrefs.putValue(getApplicationContext(), "setting", "frontmirror", "open");
                } else {

                    SharedPrefs.putValue(getApplicationContext(), "setting", "frontmirror", "close");
                }
            }
        });


        // init frontmirror
        String frontmirror = SharedPrefs.getValue(getApplicationContext(), "setting", "frontmirror");
        // Front mirroring defaults to on and stores "open", unlike the other two switches;
        // setChecked(true) here also fires the listener above.
        if (frontmirror == null) {
            frontMirrorSwitch.setChecked(true);
            SharedPrefs.putValue(getApplicationContext(), "setting", "frontmirror", "open");
        } else if ("open".equals(frontmirror)) {

            frontMirrorSwitch.setChecked(true);
        } else {

            frontMirrorSwitch.setChecked(false);
        }


        timeStampSwitch = findViewById(R.id.mSlideSwitchView_time);

        timeStampSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPrefs.putValue(getApplicationContext(), "setting", "time_stamp", "open");
                } else {

                    SharedPrefs.putValue(getApplicationContext(), "setting", "time_stamp", "close");
                }

            }
        });


        // init timestamp
        String timestamp = SharedPrefs.getValue(getApplicationContext(), "setting", "time_stamp");
        // Timestamp defaults to off and is stored as "close".
        if (timestamp == null) {
            timeStampSwitch.setChecked(false);
            SharedPrefs.putValue(getApplicationContext(), "setting", "time_stamp", "close");
        } else if ("open".equals(timestamp)) {

            timeStampSwitch.setChecked(true);
        } else {

            timeStampSwitch.setChecked(false);
        }


    }


    /**
     * Maps an index string to its preview string and also stores the result in currentFormatted.
     * Any index outside 0 to 4 falls back to the MM-dd-yy pattern. A non-numeric string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private String formatForIndex(String i) {
        int formatIndex = Integer.valueOf(i);
        switch (formatIndex) {
            case 0:


                currentFormatted = formatMdyDashed;
                break;
            case 1:


                currentFormatted = formatYmdDashed;
                break;
            case 2:


                currentFormatted = formatMdySlashShort;
                break;
            case 3:


                currentFormatted = formatMdySlashLong;
                break;
            case 4:


                currentFormatted = formatMdyDotLong;
                break;
            default:


                currentFormatted = formatMdyDashed;
                break;
        }

        return currentFormatted;
    }
}
