/*
 * Drives the settings screen of the call flash app. It reads three switches from stored
 * preferences, sends user changes to the presenter, and gates the flash and call screen switches
 * on camera, call and notification listener permissions. It also wires rows for share, privacy
 * policy, feedback, the call log hint and the store page, and loads a native ad into a template
 * view. onCreateView inflates the layout, onActivityCreated runs initViews, then onResume resets
 * the call screen switch. Clicks are logged to analytics and to a click path, ledOn and nativeAd
 * carry state to onDestroy, and the switch fields are shared across the callbacks.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draletro.ui.FlashLightFragment;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.activity.PrivacyPolicyActivity;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.FirstOpenUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ShareUtils;

import app.tordalin.FeedbackSession;
import app.theme.mvp.MainPresenter;
import app.theme.mvp.PresenterFragment;
import app.theme.mvp.ThemeListCallback;
import app.theme.mvp.ThemeRepository;
import app.util.ClickPathRecorder;
import app.util.StatsLogger;

import java.util.HashMap;
import java.util.List;

/**
 * Gets its MainPresenter from getPresenter and reaches it through the inherited presenter field.
 * It implements ThemeListCallback but does nothing with the themes it receives.
 */
public class SettingFragment extends PresenterFragment<SettingFragment, MainPresenter> implements
        ThemeListCallback {
    private TextView versionText;
    private LinearLayout shareLayout;
    private LinearLayout aboutLayout;
    private LinearLayout permissionLayout;

    /**
     * These switches and views are found in initViews. Every listener and onResume uses them after
     * that.
     */
    private ToggleButton applySwitch;
    private ToggleButton flashSwitch;
    /**
     * showPermissionDialog replaces this with a new instance each time it runs.
     */
    private PermissionDialog permissionDialog;
    private View recLine;
    private View recView;
    private TextView recText;

    /**
     * Kept so that onDestroy can call destroy() on it when it runs.
     */
    UnifiedNativeAd nativeAd;

    private ToggleButton resultSwitch;
    /**
     * Stored "flash" value, then the last state the user tapped on the LED switch; onDestroy logs
     * it as "open" or "close".
     */
    private boolean ledOn = true;

    /**
     * Requests one unified native ad. On load it keeps the ad in nativeAd so onDestroy can release
     * it, then shows it with default styling. Load failures and display errors are swallowed, so
     * the screen works without an ad.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/0000000000");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                try {
                    nativeAd = ad;
                    com.google.android.ads.nativetemplates.NativeTemplateStyle styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder().build();
                    // The template is looked up in the activity rather than the fragment view.
                    // When the layout lacks it, the ad is kept but not shown.
                    TemplateView template = getActivity().findViewById(R.id.my_template);
                    if (template != null) {
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                } catch (Exception e) {

                }
            }
        });

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Asks the PackageManager for this package's info with no extra flags and returns its
     * versionName.
     */
    private String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * requestEach emits one Permission per requested name, and only CAMERA is requested here, so
     * accept runs once. On a grant it turns the flash on through the presenter. On a denial it
     * unchecks the switch the user had just turned on, so the switch never shows flash as on
     * without camera access.
     */
    private void requestCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
                .requestEach(permissions)
                .subscribe(new io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) {
                        if (permission.granted) {
                            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
                            analytics.logEvent("permission_set_LED_Flash_camera", null);
                            flashSwitch.setChecked(true);
                            presenter.setFlash(getActivity(), true);
                        } else {
                            flashSwitch.setChecked(false);
                        }
                    }
                });
    }

    /**
     * Sends a single entry whose key equals the event name, e.g. "setting_function_click" ->
     * "click_share".
     */
    private void reportSettingClick(String value) {
        java.util.HashMap<String, String> eventMap = new java.util.HashMap<String, String>();
        eventMap.put("setting_function_click", value);
        StatsLogger.logEventWithValue(getContext(), "setting_function_click", eventMap, 6);
    }

    /**
     * Shows a non-dismissable hint dialog with the card_no_rem view hidden. Tapping card_main is
     * the only way to close it, apart from back.
     */
    private void showCallLogDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.preview_permission_dialog);
        View contentView = View.inflate(getActivity(), R.layout.dialog_call_log, null);
        contentView.findViewById(R.id.card_no_rem).setVisibility(View.GONE);
        contentView.findViewById(R.id.card_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored "apply" value is shown only while the required permissions are held. If they
        // are revoked, the switch shows off, but the stored value is left unchanged.
        if (PhoneCallUtil.hasRequiredPermissions()) {
            applySwitch.setChecked(PrefUtils.getBoolean("apply", false));
        } else {
            applySwitch.setChecked(false);
        }
    }

    @Override
    public MainPresenter getPresenter() {
        return new MainPresenter(new ThemeRepository());
    }

    @Override
    public void onThemesLoaded(List themeList) {
        // No op
    }

    /**
     * Pending child transactions are flushed first so isAdded reflects any committed dialog. The
     * dialog is not shown when the activity is finishing, which avoids showing a fragment while it
     * is torn down.
     */
    public void showPermissionDialog() {
        permissionDialog = new PermissionDialog();
        getChildFragmentManager().executePendingTransactions();
        if(!permissionDialog.isAdded()) {
            if(!getActivity().isFinishing())
                permissionDialog.show(getChildFragmentManager(), PermissionDialog.class.getName());
        }
        permissionDialog.setCallback(new PermissionDialog.Callback() {

        });
    }

    /**
     * Runs from onActivityCreated, after the layout exists, because every lookup below needs it.
     * The presenter's service sync runs before any switch is read.
     */
    public void initViews()
    {
        presenter.syncService(getContext());
        versionText = getActivity().findViewById(R.id.text_version);
        // The version is prefixed with "v", e.g. "2.1" shows as "v2.1".
        versionText.setText("v"+getVersionName());

        shareLayout = getActivity().findViewById(R.id.main_share);
        shareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareApp(getActivity());
                reportSettingClick("click_share");
                // Appends to a static path string kept in FlashLightFragment, so the step is added
                // to the one shared path.
                FlashLightFragment.flashLightPath += "-setting_share";
                ClickPathRecorder.recordClick(getContext(), "setting_share",false);
            }
        });

        aboutLayout = getActivity().findViewById(R.id.main_about);
        aboutLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(i);
                reportSettingClick("click_policy");
                FlashLightFragment.flashLightPath += "-setting_policy";
                ClickPathRecorder.recordClick(getContext(), "setting_policy",false);
                String event = "";
                // Users within their first day get the "click_ad_newuser_request" event name.
                // Everyone else gets "click_ad_request". Either name is passed to the ad helper.
                if (FirstOpenUtil.isWithinFirstDay()) {
                    event = "click_ad_newuser_request";
                } else {
                    event = "click_ad_request";
                }
                CallResultAdHelper.getInstance(BaseApplication.getAppContext()).showAd(event);
            }
        });

        getActivity().findViewById(R.id.ll_number_notshow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallLogDialog();
            }
        });
        resultSwitch = getActivity().findViewById(R.id.switch_enable_call_result);
        // The call result switch defaults to on when nothing is stored.
        boolean result = PrefUtils.getBoolean("result", true);
        resultSwitch.setChecked(result);
        resultSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed guard skips changes made by setChecked in code, such as from
                // onResume or a permission result. Only a real tap reaches the presenter and
                // analytics.
                if (!buttonView.isPressed()) {
                    return;
                }

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
                analytics.logEvent(isChecked ? "setting_ResultBtn_on" : "setting_ResultBtn_off", null);
                presenter.setResult(getActivity(), isChecked);
            }
        });
        flashSwitch = getActivity().findViewById(R.id.switch_enable_flash);
        // The flash defaults to off. ledOn starts from the stored value, so onDestroy reports it
        // if the user never taps.
        boolean flash = PrefUtils.getBoolean("flash", false);
        flashSwitch.setChecked(flash);
        ledOn = flash;
        flashSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                // Turning the flash on without camera permission starts a request instead of
                // calling the presenter. The presenter is then called from
                // requestCameraPermission's callback, and only on a grant.
                if (isChecked) {
                    Log.i("tobybug", " isChecked:" + isChecked);
                    boolean checkCameraPermission = PhoneCallUtil.hasCameraPermission();
                    if (!checkCameraPermission) {
                        Log.i("tobybug", " checkCameraPermission:" + false);
                        requestCameraPermission();
                    } else {
                        Log.i("tobybug", " checkCameraPermission:" + true);
                        presenter.setFlash(getActivity(), isChecked);
                    }
                } else {
                    presenter.setFlash(getActivity(), isChecked);
                }

                // This records the tapped state even when the camera request is still pending or
                // is later denied.
                ledOn = isChecked;

                reportSettingClick("click_LED");
                FlashLightFragment.flashLightPath += "-setting_clickLED";
                ClickPathRecorder.recordClick(getContext(), "setting_LED",false);
            }
        });
        permissionLayout = getActivity().findViewById(R.id.main_show_permission);
        permissionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickPathRecorder.recordClick(getContext(), "setting_guide", false);
                showPermissionDialog();
                // Records that the user opened the permission guide from settings.
                PrefUtils.putBoolean("click_setting", true);
            }
        });

        applySwitch = getActivity().findViewById(R.id.switch_enable_apply);
        // onResume replaces this with the stored "apply" value, or with false.
        applySwitch.setChecked(true);
        applySwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                // Enabling call screen needs both the required phone permissions and notification
                // listener access. If either is missing, the permission dialog opens, the switch
                // goes back off and "click_call_screen" is stored as true. Turning it off always
                // goes to the presenter.
                if (isChecked) {
                    if (PhoneCallUtil.hasRequiredPermissions()) {
                        if (PhoneCallUtil.isNotificationListenerEnabled()) {
                            presenter.setApply(getActivity(), isChecked);
                        } else {
                            showPermissionDialog();
                            applySwitch.setChecked(false);
                            PrefUtils.putBoolean("click_call_screen", true);
                        }
                    } else {
                        showPermissionDialog();
                        applySwitch.setChecked(false);
                        PrefUtils.putBoolean("click_call_screen", true);
                    }
                } else {
                    presenter.setApply(getActivity(), isChecked);
                }

                ClickPathRecorder.recordClick(getContext(), "setting_call_screen", false);
            }
        });
        // Any failure while building or sending feedback is printed and ignored, so the screen
        // stays open.
        getActivity().findViewById(R.id.feedback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final FeedbackSession session = new FeedbackSession(getActivity());
                    session.setAppName(getActivity().getString(R.string.app_name));
                    session.sendFeedback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recLine = getActivity().findViewById(R.id.line_rec);
        // Unlike its neighbours, this view is found in the fragment's own view.
        recView = getView().findViewById(R.id.main_rec);
        recText = getActivity().findViewById(R.id.text_rec);
        recView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage();
            }
        });

        loadNativeAd();
    }

    /**
     * Opens the store search in a new task. When no app handles the market scheme, the
     * ActivityNotFoundException is caught silently. Other errors are printed.
     */
    public void openMarketPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://search?q=pub:Example Apps"));
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share text from a fixed phrase and a store link ending in this package's name,
     * e.g. package "a.b" gives "...details?id=a.b". No chooser title is given.
     */
    public void shareApp(Activity activity) {
        Resources resources = activity.getResources();
        String subject = "Color Phone";
        String text = ":Bring you most super cool call effects. get it from Google play: "
                + "https://play.google.com/store/apps/details?id=" + activity.getApplicationInfo
                ().packageName;
        ShareUtils.share(activity, null, subject, text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All view lookups and listeners are set up here, after super.onActivityCreated.
        initViews();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The layout is inflated with no parent, so the fragment manager attaches it to the
        // container afterwards.
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    public void onDestroy() {
        // Logs the LED state (stored, or last tapped) before super.onDestroy runs, then calls destroy() on any
        // loaded native ad.
        java.util.HashMap<String, String> eventMap = new java.util.HashMap<String, String>();
        // Example: the stored flash value is true and the user then taps the switch off, so
        // "close" is logged.
        if (ledOn) {
            eventMap.put("open_LED", "open");
        } else {
            eventMap.put("open_LED", "close");
        }
        StatsLogger.logEventWithValue(getContext(), "open_LED", eventMap, 8);
        super.onDestroy();
        // Releasing the ad after super.onDestroy, with any error swallowed, keeps a failing ad
        // from interrupting the teardown.
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {

        }

    }
}
