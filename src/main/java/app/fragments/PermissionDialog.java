/*
 * Shows a dialog of permission rows and lets the user grant each one from its row: the "camera"
 * row asks for phone and contacts permissions, the "screen" row for storage, the "phone" row opens
 * notification-listener settings, and the "drawTop" row opens the overlay settings page.
 * onCreateView binds the rows and reads three entry flags from preferences, which choose the
 * analytics event names; onDestroy clears those flags again. Each onResume re-checks the system
 * state, writes it to the preference keys isCamera, isScreen and isSetting, copies those keys into
 * the static flags and restyles the rows. A granted row gets the pressed background and white text
 * and stops taking clicks. The views are assigned in onCreateView, so clicks and onResume need it
 * to have run first.
 */
package app.fragments;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.activity.PermissionGuideActivity;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ScreenUtils;
import com.rate.main.viewscode.BaseDialogFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.util.StatsLogger;

import io.reactivex.functions.Consumer;

import pub.devrel.easypermissions.EasyPermissions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PermissionDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeButton;
    /**
     * The camera row asks for call and contacts permissions, and the screen row asks for storage
     * permissions; the names do not match the permissions.
     */
    private RelativeLayout cameraLayout, screenLayout, phoneLayout,drawTopLayout;
    private TextView cameraText1, cameraText2, screenText1, screenText2, phoneText1, phoneText2,drawText1,drawText2;
    /**
     * Each creation and click appends a segment, for example
     * "open-theme_create_dialog-click_first_permission-close_dialog" after one first-row click and
     * then a close.
     */
    private String analyticsTag = "open";


    /**
     * Requested as one batch by the camera row and checked as a whole in onResume.
     */
    static String[] callPermissions;

    static {
        // ANSWER_PHONE_CALLS exists only from API 26, so older devices get the three-entry list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callPermissions = new String[]{Manifest.permission.CALL_PHONE

                    , Manifest.permission.READ_CONTACTS
                    , Manifest.permission.READ_PHONE_STATE
                    , Manifest.permission.ANSWER_PHONE_CALLS};
        } else {
            callPermissions = new String[]{Manifest.permission.CALL_PHONE
                    , Manifest.permission.READ_CONTACTS
                    , Manifest.permission.READ_PHONE_STATE};
        }
    }


    /**
     * Both entries must be granted for onResume to record the screen row as granted.
     */
    String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Static, so every instance shares these; onResume overwrites them from the matching
     * preference keys.
     */
    private static boolean cameraGranted = false;
    private static boolean screenGranted = false;
    private static boolean settingGranted = false;

    /**
     * Entry flags, read from preferences in onCreateView. When more than one is true, the first in
     * this order picks the event names.
     */
    private boolean applyTheme = false;
    private boolean clickSetting = false;
    private boolean clickCallScreen = false;

    /**
     * Returns whether this app may draw over other apps, with one path per API range: always true
     * below KitKat, reflection up to Lollipop, Settings.canDrawOverlays on API 23 to 25, and from
     * API 26 either Settings.canDrawOverlays or the app-op mode.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the overlay app-op is only reachable through reflection
            try {
                // Reads the service name from Context.APP_OPS_SERVICE by reflection and then calls
                // AppOpsManager.checkOp(24, uid, package). Only MODE_ALLOWED counts as granted.
                Class<?> clazz = Class.forName("android.content.Context");
                Field declaredField = clazz.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                Object systemService;
                Object obj = declaredField.get(clazz);
                // If the field is not a String, the branch is skipped and control falls through to
                // the final return false.
                if (obj instanceof String) {
                    systemService = context.getSystemService((String) obj);
                    clazz = Class.forName("android.app.AppOpsManager");
                    declaredField = clazz.getDeclaredField("MODE_ALLOWED");
                    declaredField.setAccessible(true);

                    Method checkOp = clazz.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int opMode = (Integer) checkOp.invoke(systemService, new Object[]{Integer.valueOf(24),
                            Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
                    if (opMode != declaredField.getInt(clazz)) {
                        return false;
                    } else return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    return false;
                } else {
                    // Either test passing is enough. Settings.canDrawOverlays can lag just after
                    // the user flips the switch, so the raw app-op mode is checked too.
                    int mode = appOpsManager.checkOpNoThrow("android:system_alert_window", Process.myUid(), context.getPackageName());
                    return Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED;
                }
            } catch (Exception e) {
                // A failing check counts as allowed
                return true;
            }
        } else {
            return Settings.canDrawOverlays(context);
        }
        // Reached only from the reflection branch when the service-name field is not a String.
        return false;
    }

    /**
     * True only when EasyPermissions reports every entry in the array as granted.
     */
    private Boolean hasPermissions(String[] permissions) {
        if (EasyPermissions.hasPermissions(getContext(), permissions)) return true;
        else return false;
    }

    /**
     * Has no members, and setCallback below does not store its argument.
     */
    public interface Callback {

    }


    public void setCallback(Callback callback) {

    }


    /**
     * Logs the open event and opens the system notification-listener screen. If no activity
     * handles that action, it falls back to an explicit component in the Settings app. It then
     * puts the guide activity on top and shows the phone row as pressed.
     */
    private void openNotificationSettings() {
        Map<String, String> value = new HashMap<>();
        value.put("callflash_open_setting", "notification");
        StatsLogger.logEventWithValue(BaseApplication.getAppContext(), "callflash_open_setting", value, 1);

        try {
            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // The application context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getAppContext().startActivity(settingsIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent settingsIntent = new Intent();
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                // This extra asks the Settings activity to show its notification-access fragment
                // directly.
                settingsIntent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                BaseApplication.getAppContext().startActivity(settingsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The no-argument Handler binds to the looper of the calling thread, which is the UI
        // thread when called from onClick. The 500 ms delay lets the settings screen open first,
        // so the guide activity lands above it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(getContext(), PermissionGuideActivity.class);
                    PermissionDialog.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        // The row is styled as pressed before the user has acted in settings. onResume restyles it
        // from the real state when the fragment resumes.
        phoneLayout.setBackgroundResource(R.drawable.permission_background_press);
        phoneText1.setTextColor(getResources().getColor(R.color.white));
        phoneText2.setTextColor(getResources().getColor(R.color.white));
        // Checked right after launching settings, so this reflects the access state before the
        // user changes anything there.
        if (isNotificationAccessGranted()) {
            settingGranted = true;
            PrefUtils.putBoolean("isSetting", true);
        }

    }

    /**
     * Requests the storage permissions one by one. RxPermissions emits one Permission per name,
     * and the consumer updates the screen row for each emission.
     */
    private void requestStoragePermissions(String[] permissions) {

        try {
            new RxPermissions(getActivity()).requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    try {
                        if (permission.granted) {
                            new HashMap<>();
                            if (applyTheme) {
                                // Only the WRITE_EXTERNAL_STORAGE emission produces an event, so
                                // one grant of both permissions logs once.
                                if (permission.name.endsWith(".WRITE_EXTERNAL_STORAGE")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_apply_storage", null);
                                }
                            } else if (clickSetting) {
                                if (permission.name.endsWith(".WRITE_EXTERNAL_STORAGE")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_set_guide_storage", null);
                                }
                            } else if (clickCallScreen) {
                                if (permission.name.endsWith(".WRITE_EXTERNAL_STORAGE")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_call_screen_storage", null);
                                }
                            }
                            // Runs for every granted emission, so one granted entry is enough to
                            // mark the row here. onResume later requires both entries through
                            // hasPermissions.
                            screenLayout.setBackgroundResource(R.drawable.permission_background_press);
                            screenText1.setTextColor(getResources().getColor(R.color.white));
                            screenText2.setTextColor(getResources().getColor(R.color.white));
                            screenGranted = true;
                            PrefUtils.putBoolean("isScreen", true);

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            screenGranted = false;
                            PrefUtils.putBoolean("isScreen", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same flow as requestStoragePermissions for the call and contacts permissions. CALL_PHONE and
     * READ_CONTACTS each log their own event, and any granted emission marks the camera row.
     */
    private void requestCallPermissions(String[] permissions) {


        try {
            // requestEach needs an activity, so getActivity() must be non-null. Otherwise the
            // outer catch only prints the exception.
            new RxPermissions(getActivity()).requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {

                    try {
                        if (permission.granted) {
                            if (applyTheme) {
                                if (permission.name.endsWith(".CALL_PHONE")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_apply_phone", null);
                                }
                                if (permission.name.endsWith(".READ_CONTACTS")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_apply_contacts", null);
                                }
                            } else if (clickSetting) {
                                if (permission.name.endsWith(".CALL_PHONE")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_set_guide_phone", null);
                                }
                                if (permission.name.endsWith(".READ_CONTACTS")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_set_guide_contacts", null);
                                }
                            } else if (clickCallScreen) {
                                if (permission.name.endsWith(".CALL_PHONE")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_set_call_screen_phone", null);
                                }
                                if (permission.name.endsWith(".READ_CONTACTS")) {
                                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_call_screen_contacts", null);
                                }
                            }
                            cameraLayout.setBackgroundResource(R.drawable.permission_background_press);
                            cameraText1.setTextColor(getResources().getColor(R.color.white));
                            cameraText2.setTextColor(getResources().getColor(R.color.white));
                            cameraGranted = true;
                            PrefUtils.putBoolean("isCamera", true);

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            cameraGranted = false;
                            PrefUtils.putBoolean("isCamera", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Recomputes every row from the live system state on each resume, for example on return from a
     * settings screen or the system permission prompt, so the state is not kept from the click
     * handlers.
     */
    @Override
    public void onResume() {

        super.onResume();
        // Re-applies the immersive window flags on resume, since leaving for another screen and
        // coming back can bring the system bars back.
        if (ScreenUtils.hasNavigationBar(getActivity())) {
            ScreenUtils.setImmersiveWindowFlags(getActivity().getWindow());
        }
        try {
            // The live checks are written to preferences first and then read back into the static
            // flags below, so the preferences and the flags agree after this step.
            if (hasPermissions(callPermissions)) {
                PrefUtils.putBoolean("isCamera", true);
            } else {
                PrefUtils.putBoolean("isCamera", false);
            }
            if (hasPermissions(storagePermissions)) {
                PrefUtils.putBoolean("isScreen", true);
            } else {
                PrefUtils.putBoolean("isScreen", false);
            }
            if (isNotificationAccessGranted()) {
                PrefUtils.putBoolean("isSetting", true);
            } else {
                PrefUtils.putBoolean("isSetting", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cameraGranted = PrefUtils.getBoolean("isCamera",false);
            screenGranted = PrefUtils.getBoolean("isScreen",false);
            settingGranted = PrefUtils.getBoolean("isSetting",false);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Runs on every resume while access is granted, so the notification event can be
            // logged more than once per dialog.
            if (settingGranted) {
                settingGranted = true;
                PrefUtils.putBoolean("isSetting", true);
                if (applyTheme) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_apply_notification", null);
                } else if (clickSetting) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_guide_notification", null);
                } else if (clickCallScreen) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_screen_notification", null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Setting a granted row non-clickable stops a second request for a permission already
            // held.
            if (cameraGranted) {
                cameraLayout.setBackgroundResource(R.drawable.permission_background_press);
                cameraText1.setTextColor(getResources().getColor(R.color.white));
                cameraText2.setTextColor(getResources().getColor(R.color.white));
                cameraLayout.setClickable(false);
            } else {
                cameraLayout.setBackgroundResource(R.drawable.permission_background);
                cameraText1.setTextColor(getResources().getColor(R.color.permisson_color));
                cameraText2.setTextColor(getResources().getColor(R.color.permisson_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Uses this class's own canDrawOverlays, while onCreateView uses
            // PhoneCallUtil.canDrawOverlays to decide whether the row is visible at all. The "T"
            // event is logged only on API 29 and up, and the "F" event on every version.
            if (canDrawOverlays(getContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("canDrawOverlaysT",null);
                }
                drawTopLayout.setBackgroundResource(R.drawable.permission_background_press);
                drawText1.setTextColor(getResources().getColor(R.color.white));
                drawText2.setTextColor(getResources().getColor(R.color.white));
                drawTopLayout.setClickable(false);
            } else {
                FirebaseAnalytics.getInstance(getContext()).logEvent("canDrawOverlaysF",null);
                drawTopLayout.setBackgroundResource(R.drawable.permission_background);
                drawText1.setTextColor(getResources().getColor(R.color.permisson_color));
                drawText2.setTextColor(getResources().getColor(R.color.permisson_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            if (screenGranted) {
                screenLayout.setBackgroundResource(R.drawable.permission_background_press);
                screenText1.setTextColor(getResources().getColor(R.color.white));
                screenText2.setTextColor(getResources().getColor(R.color.white));
                screenLayout.setClickable(false);
            } else {
                screenLayout.setBackgroundResource(R.drawable.permission_background);
                screenText1.setTextColor(getResources().getColor(R.color.permisson_color));
                screenText2.setTextColor(getResources().getColor(R.color.permisson_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (settingGranted) {
                phoneLayout.setBackgroundResource(R.drawable.permission_background_press);
                phoneText1.setTextColor(getResources().getColor(R.color.white));
                phoneText2.setTextColor(getResources().getColor(R.color.white));
                phoneLayout.setClickable(false);
            }
            if (!settingGranted) {
                phoneLayout.setBackgroundResource(R.drawable.permission_background);
                phoneText1.setTextColor(getResources().getColor(R.color.permisson_color));
                phoneText2.setTextColor(getResources().getColor(R.color.permisson_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // The overlay state is not part of this all-granted test. Only the phone, storage and
            // notification rows count.
            if (cameraGranted && screenGranted && settingGranted) {
                if (applyTheme) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_apply_all", null);
                } else if (clickSetting) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_set_guide_all", null);
                } else if (clickCallScreen) {
                    FirebaseAnalytics.getInstance(getContext()).logEvent("permission_set_call_screen_all", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStart() {

        super.onStart();


    }

    /**
     * Returns true when Settings.Secure "enabled_notification_listeners" contains this package
     * name anywhere in it. That value is a colon-separated list of flattened component names, and
     * a null value means no listener is enabled, so it returns false.
     */
    public boolean isNotificationAccessGranted() {
        ContentResolver contentResolver = BaseApplication.getAppContext().getContentResolver();
        String enabledNotificationListeners = "enabled_notification_listeners";
        String packageName = BaseApplication.getAppContext().getPackageName();
        String enabledListenerList = Settings.Secure.getString(contentResolver, enabledNotificationListeners);
        if (enabledListenerList != null) {
            // This is a substring test, so an entry such as "pkg/pkg.ListenerService" matches the
            // package "pkg".
            return enabledListenerList.contains(packageName);
        }
        return false;
    }

    /**
     * Opens this app's page in the overlay-permission settings, from API 23 only. Below that, or
     * when any step throws, nothing happens.
     */
    void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The action string is read from Settings by reflection rather than through the
                // constant. Any failure lands in the empty catch below.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent_ = new Intent(field.get(null).toString());
                intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "package:" URI asks Settings to open this app's own entry instead of the
                // full list.
                intent_.setData(Uri.parse("package:" + getContext().getPackageName()));
                getActivity().startActivity(intent_);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touching outside the dialog does not close it, so only the close button or a back press
        // dismisses it. The transparent window background lets the layout's own shape show.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.permission_dialog_fragment, container, false);
        drawTopLayout = v.findViewById(R.id.permission_drawTop);
        drawText1 = v.findViewById(R.id.tv_draw_lba);
        drawText2 = v.findViewById(R.id.tv_draw_title);

        // A row for a permission already held is hidden at creation time. onResume still restyles
        // it but does not change its visibility.
        if (PhoneCallUtil.canDrawOverlays(getContext())) {
            drawTopLayout.setVisibility(View.GONE);
        } else {
            drawTopLayout.setVisibility(View.VISIBLE);
            drawTopLayout.setOnClickListener(this);
        }

        cameraLayout = v.findViewById(R.id.permission_camera);
        cameraLayout.setOnClickListener(this);
        screenLayout = v.findViewById(R.id.permission_screen);
        screenLayout.setOnClickListener(this);
        phoneLayout = v.findViewById(R.id.permission_phone);
        phoneLayout.setOnClickListener(this);

        closeButton = v.findViewById(R.id.close_dialog);
        closeButton.setOnClickListener(this);

        cameraText1 = v.findViewById(R.id.camera_1);
        cameraText2 = v.findViewById(R.id.camera_2);
        screenText1 = v.findViewById(R.id.screen_1);
        screenText2 = v.findViewById(R.id.screen_2);
        phoneText1 = v.findViewById(R.id.phone_1);
        phoneText2 = v.findViewById(R.id.phone_2);

        // The first segment of analyticsTag depends on HomeFragment.firstLaunch at the moment the
        // view is created.
        if (HomeFragment.firstLaunch) {
            analyticsTag += "-bar_create_dialog";
        } else {
            analyticsTag += "-theme_create_dialog";
        }

        FirebaseAnalytics.getInstance(getContext());
        new Bundle();

        // These are read once per view creation. A change to the preferences while the dialog is
        // open has no effect until the view is created again.
        applyTheme = PrefUtils.getBoolean("apply_theme", false);
        clickSetting = PrefUtils.getBoolean("click_setting", false);
        clickCallScreen = PrefUtils.getBoolean("click_call_screen", false);

        return v;
    }


    /**
     * Clears the three entry flags, so the next dialog uses neutral event names unless its caller
     * sets a flag again before opening it.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Applies the immersive flags to the host activity's window, since the dialog's own window
        // is going away.
        if (ScreenUtils.hasNavigationBar(getActivity())) {
            ScreenUtils.setImmersiveWindowFlags(getActivity().getWindow());
        }
        PrefUtils.putBoolean("apply_theme", false);
        PrefUtils.putBoolean("click_setting", false);
        PrefUtils.putBoolean("click_call_screen", false);


    }


    @Override
    public void onClick(View view) {

        // Each case appends a segment to analyticsTag and then starts that row's request. The
        // overlay row and the camera row append the same "first" segment.
        switch (view.getId()) {
            case R.id.permission_camera:
                analyticsTag += "-click_first_permission";
                requestCallPermissions(callPermissions);
                break;
            case R.id.permission_drawTop:
                analyticsTag += "-click_first_permission";
                //Send request overlay permission
                requestOverlayPermission();
                break;
            case R.id.permission_screen:
                analyticsTag += "-click_second_permission";
                //Request permission from the user
                requestStoragePermissions(storagePermissions);

                break;
            case R.id.permission_phone:
                analyticsTag += "-click_three_permission";
                openNotificationSettings();
                break;
            case R.id.close_dialog:
                analyticsTag += "-close_dialog";
                dismiss();
                break;
            default:
                break;
        }

    }


}
