/*
 * Runs a flashlight screen. onCreateView binds the views. onActivityCreated then connects a
 * snapping horizontal digit strip, an on/off switcher, an SOS button and a skin chooser to a
 * FlashLightController singleton. applyLightMode turns the digit at the strip's center into a
 * light mode. Static fields isOn, steadyMode and NumberScrollAdapter.enabled, plus the
 * usePath/flashLightPath strings that actions append to, are shared by every instance of this
 * class. Lifecycle calls save the strip position and reset the shared state, and
 * setUserVisibleHint decides whether the camera is opened or released.
 */
package com.draletro.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.draletro.ui.base.BaseFragment;
import com.draletro.ui.control.NumberScrollAdapter;
import com.draletro.ui.skin.FLSkinChooseFragment;
import com.draletro.ui.skin.SkinAdapter;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.view.MyRecyclerView;

import flash.core.device.camera.FlashLightController;
import app.common.skin.SkinManager;
import app.theme.ThemeConfig;
import app.util.ClickPathRecorder;
import app.util.PrefsUtils;
import app.util.StatsLogger;

import java.lang.reflect.Method;
import java.util.HashMap;

public class FlashLightFragment extends BaseFragment {
    /**
     * Set true only when applyLightMode picks digit 0 (steady light). Blink, SOS, alt mode,
     * switching off, the SOS button and onDestroy all set it false.
     */
    public static boolean steadyMode;
    private ImageView switcherButton;
    private ImageView sosButton;
    private FrameLayout frameFive;
    private ImageView skinButton;
    private LinearSnapHelper snapHelper;

    private FLSkinChooseFragment skinPopup = null;

    /**
     * Static, so it is shared by all instances of this fragment. onDestroy resets it to false.
     */
    private static boolean isOn = false;
    private boolean skinPopupShown;
    /**
     * Null until a skin is chosen in the popup; updateSwitcher falls back to the orange switch
     * images while it is null.
     */
    private ThemeConfig selectedSkin;
    private FlashLightController flashController;
    private SkinManager skinManager = null;
    /**
     * Each action appends a step such as "-openLight". The home-key callback and onDestroy log the
     * string and reset it to "flashLight". flashLightPath is appended to the same way but this
     * class never resets it.
     */
    public static String usePath = "flashLight";
    public static String flashLightPath = "open";
    /**
     * Created in onActivityCreated; onResume and onPause dereference it, so they rely on that
     * having run first.
     */
    private NumberScrollAdapter adapter;
    private FrameLayout frameOne;
    private ImageView headView;
    private View settingView;
    private FrameLayout frameTwo;
    private ImageView controlSpaceView;
    private MyRecyclerView scrollRecycler;
    private FrameLayout frameThree;
    private View controlPanel;
    private FrameLayout frameFour;
    /**
     * Bound to the thread that creates the fragment; used to defer applyLightMode calls out of
     * scroll callbacks and onResume.
     */
    private Handler handler = new Handler();
    private final ClickTimer clickTimer = new ClickTimer();
    /**
     * True while the SOS button's SOS is running. While it is true, strip scrolling and digit
     * clicks are disabled.
     */
    private boolean sosOn = false;
    /**
     * Mirrors the last setUserVisibleHint value; turnFlashLight opens the camera only while it is
     * true.
     */
    private boolean userVisibleFlag = false;
    /**
     * Starts from the framework bool config_showNavigationBar, or false if that resource id is not
     * found. The hidden SystemProperties key qemu.hw.mainkeys, read by reflection, can override
     * it: "1" returns false and "0" returns true. Any other value, or an exception during
     * reflection, keeps the resource value.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        } else {
            hasNav = false;
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                return false;
            } else if ("0".equals(navBarOverride)) {
                return true;
            }
        } catch (Exception e) {
            return hasNav;
        }
        return hasNav;
    }

    /**
     * Must run before onDestroy, which calls skinManager.stop(). On a home-key press it logs the
     * accumulated usePath and resets it. It then logs the stored "usedSkin" preference, which
     * reads -1 when it was never saved. The watch callbacks do nothing.
     */
    private void initSkinManager() {
        skinManager = new SkinManager(getContext());
        skinManager.setLoadCallback(new SkinManager.SkinLoadCallback() {


            @Override
            public void onHomeKeyPressed() {
                HashMap<String, String> props = new HashMap<>();
                props.put("flashLight_use_path", usePath);
                StatsLogger.logEventWithValue(getContext(), "flashLight_use_path", props, 7);
                usePath = "flashLight";
                props.clear();
                int usedSkin = PrefsUtils.getInt(getContext(), "usedSkin", -1);
                props.put("used_skin", "usedSkin(" + usedSkin + ")");
                StatsLogger.logEventWithValue(getContext(), "used_skin", props, 8);

            }

            @Override
            public void onWatchStart() {

            }

            @Override
            public void onWatchStop() {

            }
        });

        skinManager.start();
    }






    /**
     * Acts on the old isOn value and flips it only at the end, so isOn stays unchanged if a
     * controller call throws. Turning on first ends a running SOS and re-enables the strip. Only
     * then does openLight apply the current digit's mode. It is synchronized on the fragment, the
     * same lock applyLightMode uses.
     */
    private synchronized void toggleLight(final LightLayoutManager layoutManager) {
        if (isOn) {
            flashLightPath += "-flashLight_closeLight";
            usePath += "-closeLight";
            sosButton.setBackgroundResource(R.drawable.ccf_light_sos);
            updateSwitcher(false);
            flashController.stopFlicker();
            flashController.turnOff();
            steadyMode = false;
        } else {
            if (sosOn) {
                sosOn = false;
                sosButton.setBackgroundResource(R.drawable.ccf_light_sos);
                layoutManager.setScrollEnabled(true);
                NumberScrollAdapter.enabled = true;
            }
            openLight();
            updateSwitcher(true);

        }
        isOn = !isOn;
    }

    /**
     * Logs the "light" click, then applies the mode of the digit currently at the strip's center.
     */
    private void openLight() {
        flashLightPath += "-flashLight_openLight";
        usePath += "-openLight";
        HashMap<String, String> props = new HashMap<>();
        props.put("flashlight_function_click", "light");
        StatsLogger.logEventWithValue(getActivity(), "flashlight_function_click", props, 4);
        applyLightMode(adapter.getCenterPosition());
    }

    /**
     * All five listed colors select the same orange on/off pair. Any other color, e.g.
     * Color.WHITE, leaves the switcher's background unchanged.
     */
    private void setSwitcherBackground(int color, boolean flag) {
        switch (color) {
            case Color.BLUE:
                switcherButton.setBackgroundResource((flag) ? R.drawable.ccf_orange_switch : R.drawable.ccf_orange_switch_close);
                break;
            case Color.GREEN:
                switcherButton.setBackgroundResource((flag) ? R.drawable.ccf_orange_switch : R.drawable.ccf_orange_switch_close);
                break;
            case 0xFF9900FF:
                switcherButton.setBackgroundResource((flag) ? R.drawable.ccf_orange_switch : R.drawable.ccf_orange_switch_close);
                break;
            case Color.RED:
                switcherButton.setBackgroundResource((flag) ? R.drawable.ccf_orange_switch : R.drawable.ccf_orange_switch_close);
                break;
            case 0xFFFF8000:
                switcherButton.setBackgroundResource((flag) ? R.drawable.ccf_orange_switch : R.drawable.ccf_orange_switch_close);
                break;
        }
    }

    private void updateSwitcher(boolean flag) {
        if (selectedSkin == null) {
            switcherButton.setBackgroundResource((flag) ? R.drawable.ccf_orange_switch : R.drawable.ccf_orange_switch_close);
        } else {
            setSwitcherBackground(selectedSkin.getColor(), flag);
        }
    }

    private void reportLightSettingClick() {
        HashMap<String, String> props = new HashMap<>();
        props.put("flashlight_function_click", "light_setting");
        StatsLogger.logEventWithValue(getActivity(), "flashlight_function_click", props, 4);
    }


    /**
     * Looks up the digit for the position and stops any running flicker first so two modes never
     * overlap. -2 selects alt mode, -1 SOS, 0 a steady light. Any other digit blinks with an
     * interval of 1000/digit ms.
     */
    private synchronized void applyLightMode(int centerPosition) {
        flashLightPath += "-flashLight_mode(" + centerPosition + ")";
        usePath += "-light_mode(" + centerPosition + ")";
        int digit = adapter.getDigit(centerPosition);
        flashController.stopFlicker();
        if (digit == -2) {
            flashController.startAltMode();
            steadyMode = false;
        } else if (digit == -1) {
            flashController.startSos();
            steadyMode = false;
        } else if (digit == 0) {
            flashController.turnOn();
            steadyMode = true;
        } else {
            // Integer division: digit 4 gives 250 ms and digit 3 gives 333 ms.
            long oncePeriod = 1000 / digit;
            flashController.setBlinkInterval(oncePeriod);
            flashController.startBlink();
            steadyMode = false;
        }
    }


    /**
     * Does nothing while no skin is selected. The skin image is loaded asynchronously from the APK
     * assets. The control panel background and the "skin" preference change only when Glide
     * delivers it. The switcher is updated at once to match the current isOn.
     */
    private void applySkin() {
        if (selectedSkin != null) {
            Glide.with(getActivity()).load("file:///android_asset/" + selectedSkin.getSkin()).into(new SimpleTarget<Drawable>() {


                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> request) {
                    Drawable nd = drawable.getCurrent();
                    controlPanel.setBackground(nd);
                    PrefsUtils.putDrawable(getContext(), "skin", nd);

                }
            });
            updateSwitcher(isOn);
            HashMap<String, String> props = new HashMap<>();
            props.put("flashlight_function_click", "changeSkin");
            StatsLogger.logEventWithValue(getActivity(), "flashlight_function_click", props, 4);
        }
    }


    /**
     * Acts only when the light is on and the centered digit is 0 (steady). Blink, SOS and alt
     * modes are not re-applied. The runnable re-reads the center position, so a change made within
     * the 200 ms delay is used.
     */
    @Override
    public void onResume() {
        Log.i("torchdemo","flashlightfrag  onResume");
        if (isOn) {
            int centerPosition = adapter.getCenterPosition();
            if (adapter.getDigit(centerPosition) == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int centerPosition = adapter.getCenterPosition();
                        applyLightMode(centerPosition);
                    }
                }, 200);
            }
        }
        super.onResume();
        StatsLogger.logPageStart("MainActivity");
    }

    @Override
    public void onStop() {
        // Re-hides the system bars whenever a navigation bar is detected, as onPause also does.
        super.onStop();
        if (hasNavigationBar(getActivity())) {
            hideSystemUi(getActivity().getWindow());
        }
    }

    /**
     * Scrolls so the clicked view's center lands at the screen's center, using screen width rather
     * than the RecyclerView's width. Example: screen 1080 and view width 200 give space 440. A
     * view whose left edge is at 700 is scrolled by 260, ending with its left at 440 and its
     * center at 540.
     */
    public void scrollToCenter(View clickView, RecyclerView recyclerView) {
        //get位置至屏幕中央的距离
        int width = clickView.getWidth();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        int halfWidth = width / 2;
        int space = (screenWidth / 2 - halfWidth);

        //此处左右方向
        recyclerView.smoothScrollBy(clickView.getLeft() - space, 0);
    }

    /**
     * 释放相机
     */
    public void releaseCamera() {
        // The field keeps its reference after release, so a later turnFlashLight(true) reuses the
        // singleton getter and calls openCamera again.
        if (flashController != null) {
            Log.i("torchdemo", "onReleaseCamera mFlashLightController.release()");
            flashController.release();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the adapter and layout manager must exist before the position restore
        // below, and the switcher and SOS listeners capture this layoutManager.
        super.onActivityCreated(savedInstanceState);
        initSkinManager();
        adapter = new NumberScrollAdapter(getContext());
        scrollRecycler.setAdapter(adapter);
        final LightLayoutManager layoutManager = new LightLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        scrollRecycler.setLayoutManager(layoutManager);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(scrollRecycler);
        // Reads the position saved by onPause, defaulting to the adapter's own current center.
        int centerPosition = PrefsUtils.getInt(getActivity(), "centerPosition", adapter.getCenterPosition());
        int normalPosition = adapter.getDigit(centerPosition);
        // start deep inside the virtual list so it can be scrolled both ways
        scrollRecycler.scrollToPosition(normalPosition + 1073741821);
        // Center position and selected index are both set to the restored value, so the mode
        // lookup and the highlighted digit agree before any scroll event.
        adapter.setCenterPosition(centerPosition);

        adapter.setSelectedIndex(centerPosition);
        // Fires only when the snapped digit changes. If the light is on, it ends SOS and posts
        // applyLightMode so the mode change runs after the scroll callback returns. If the light
        // is off, the new position is only recorded.
        final LightScrollListener scrollListener = new LightScrollListener(snapHelper);
        scrollListener.setOnPositionListener(new LightScrollListener.PositionListener() {
            @Override
            public void onPositionChanged(final int index) {
                if (isOn) {
                    if (sosOn) {
                        sosOn = false;
                        sosButton.setBackgroundResource(R.drawable.ccf_light_sos);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyLightMode(index);
                        }
                    });
                    reportLightSettingClick();
                }
            }
        });

        // Ignored while NumberScrollAdapter.enabled is false (SOS). The center position gets
        // position % 10 while the selected index gets the raw position; e.g. adapter position
        // 1073741825 gives center 5. The mode itself is applied by the scroll listener once the
        // smooth scroll settles.
        adapter.setOnDigitClickListener(new NumberScrollAdapter.OnDigitClickListener() {
            @Override
            public void onDigitClick(View view, int position) {
                if (NumberScrollAdapter.enabled) {
                    scrollToCenter(view, scrollRecycler);
                    adapter.setCenterPosition(position % 10);
                    adapter.setSelectedIndex(position);
                    reportLightSettingClick();
                }
            }
        });
        scrollRecycler.addOnScrollListener(scrollListener);

        switcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickPathRecorder.recordClick(getContext(), "light_control_switcher", false);
                // Clicks within 200 ms of the last accepted one are dropped, and only accepted
                // clicks update the time. Example: accepted at 1000, a click at 1150 is ignored,
                // one at 1250 is accepted.
                if (System.currentTimeMillis() - clickTimer.getLastClickTime() < 200) {
                    return;
                }
                clickTimer.setLastClickTime(System.currentTimeMillis());
                toggleLight(layoutManager);
            }
        });

        skinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad listener is optional and null-checked. The button's on-screen y
                // coordinate is passed to the chooser as "location_y". A skin picked there is
                // stored in selectedSkin and applied through applySkin.
                if (adRequestListener != null) {
                    adRequestListener.onAdRequest();
                }
                ClickPathRecorder.recordClick(getContext(), "light_control_skin", false);
                skinPopupShown = true;

                Bundle bundle = new Bundle();

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                view.getLocationInWindow(location);
                bundle.putInt("location_y", y);


                skinPopup = new FLSkinChooseFragment();
                skinPopup.setArguments(bundle);
                skinPopup.setOnSkinSelectListener(new SkinAdapter.OnSkinSelectedListener() {
                    @Override
                    public void onSkinSelected(ThemeConfig skin) {
                        selectedSkin = skin;
                        applySkin();
                    }
                });
                skinPopup.show(getActivity().getFragmentManager(), FLSkinChooseFragment.class.getName());
            }
        });

        // When the "open" preference is true, startup turns the light on. If a previous instance
        // left the static isOn true, only the switcher image is set to on.
        boolean closedInNotification = PrefsUtils.getBoolean(getActivity(), "open");
        if (closedInNotification) {
            if (!isOn) {
                PrefsUtils.getBoolean(getActivity(), "isLightOpen");
                toggleLight(layoutManager);
            } else {
                updateSwitcher(true);
            }

        }
        // Toggles SOS. Starting it stops any flicker, turns the torch off, then starts SOS. If a
        // normal light was on, isOn is cleared and the switcher is shown off without further
        // controller calls. Scrolling and digit clicks are then locked through this layout manager
        // and the static flag. Stopping SOS turns the torch off and unlocks both.
        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickPathRecorder.recordClick(getContext(), "light_sos", false);
                if (sosOn) {
                    flashLightPath += "-flashLight_closeSOS";
                    usePath += "-closeSOS";
                    sosOn = false;
                    flashController.stopFlicker();
                    flashController.turnOff();

                    sosButton.setBackgroundResource(R.drawable.ccf_light_sos);
                    layoutManager.setScrollEnabled(true);
                    NumberScrollAdapter.enabled = true;
                } else {
                    HashMap<String, String> props = new HashMap<>();
                    props.put("flashlight_function_click", "sos");
                    StatsLogger.logEventWithValue(getActivity(), "flashlight_function_click", props, 4);
                    flashLightPath += "-flashLight_openSOS";
                    usePath += "-openSOS";
                    sosOn = true;
                    flashController.stopFlicker();
                    flashController.turnOff();
                    flashController.startSos();

                    if (isOn) {
                        steadyMode = false;
                        isOn = false;
                        switcherButton.setBackgroundResource(R.drawable.ccf_orange_switch_close);
                    }
                    sosButton.setBackgroundResource(R.drawable.ccf_light_sos_press);
                    layoutManager.setScrollEnabled(false);
                    NumberScrollAdapter.enabled = false;
                }


            }
        });
        // Default control panel background loaded asynchronously from assets. Unlike applySkin, it
        // does not store the drawable in preferences.
        Glide.with(getActivity()).load("file:///android_asset/flash_light/m/skin.jpg").into(new SimpleTarget<Drawable>() {


            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> request) {
                Drawable nd = drawable.getCurrent();
                controlPanel.setBackground(nd);

            }
        });

    }

    /**
     * Package-private and null until setOnAdRequestListener is called; the skin button null-checks
     * it.
     */
    SkinManager.OnAdRequestListener adRequestListener;

    public void setOnAdRequestListener(SkinManager.OnAdRequestListener adRequestListener) {
        this.adRequestListener = adRequestListener;

    }

    /**
     * Records the visibility first because turnFlashLight reads userVisibleFlag. Becoming visible
     * opens the camera and becoming hidden releases it.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleFlag = isVisibleToUser;
        turnFlashLight(isVisibleToUser);
        Log.i("torchdemo", "FlashLightFragment setUserVisibleHint  :" + isVisibleToUser);

    }

    /**
     * From KITKAT on, bars are hidden with IMMERSIVE_STICKY, so a swipe shows them only briefly.
     * Older versions use LOW_PROFILE instead, since the immersive flags start at KITKAT.
     */
    public void hideSystemUi(Window window) {
        int uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Opens the camera only when the argument and userVisibleFlag are both true, reassigning
     * flashController to the singleton first. Every other combination releases it. Any exception
     * is caught and discarded, so a camera failure leaves the fragment's state as it was.
     */
    public void turnFlashLight(boolean isFlashLightOpen) {
        try {
            Log.i("torchdemo", "FlashLightFragment turnFlashLight  on:" + isFlashLightOpen);
            if (isFlashLightOpen) {
                Log.i("torchdemo", "FlashLightFragment turnFlashLight  isVisibleToUser:" + userVisibleFlag);
                if (userVisibleFlag) {
                    flashController = FlashLightController.getInstance(getContext());
                    flashController.openCamera();
                } else {
                    releaseCamera();
                }
            } else {
                releaseCamera();
            }
        } catch (java.lang.Exception e) {
        }
    }

    /**
     * On each idle scroll state it finds the snapped view and reduces its adapter position modulo
     * 10, e.g. 1073741827 becomes 7. It always highlights that digit but reports only changes.
     * lastPosition starts at 10, a value no modulo-10 result can equal, so the first settle always
     * counts as a change.
     */
    static class LightScrollListener extends RecyclerView.OnScrollListener {

        private PositionListener listener;
        private LinearSnapHelper snapHelper;
        private int lastPosition = 10;

        public LightScrollListener(LinearSnapHelper snapHelper) {
            super();
            this.snapHelper = snapHelper;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View centerView = snapHelper.findSnapView(layoutManager);
                int position = recyclerView.getChildAdapterPosition(centerView) % 10;
                NumberScrollAdapter adapter = (NumberScrollAdapter) recyclerView.getAdapter();
                adapter.setSelectedIndex(position);
                if (position != lastPosition) {
                    lastPosition = position;
                    if (listener != null) {

                        // The adapter's center position is updated only when a listener is set,
                        // yet lastPosition advances regardless.
                        adapter.setCenterPosition(position);
                        listener.onPositionChanged(lastPosition);
                    }
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        public void setOnPositionListener(PositionListener listener) {
            this.listener = listener;
        }

        interface PositionListener {
            void onPositionChanged(int position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ccf_layout_flash_light, container, false);
        Log.i("torchdemo", "flashlightFrag onCreateView");
        // The controller is fetched here, so click handlers have one even if setUserVisibleHint
        // never opens the camera.
        flashController = FlashLightController.getInstance(getContext());
        frameOne = root.findViewById(R.id.iv_1);

        headView = root.findViewById(R.id.head);
        settingView = root.findViewById(R.id.setting);
        frameTwo = root.findViewById(R.id.iv_2);
        controlSpaceView = root.findViewById(R.id.control_space);
        scrollRecycler = root.findViewById(R.id.control_scroll);
        frameThree = root.findViewById(R.id.iv_3);
        controlPanel = root.findViewById(R.id.control_panel);
        skinButton = root.findViewById(R.id.control_skin);
        frameFour = root.findViewById(R.id.iv_4);
        switcherButton = root.findViewById(R.id.control_switcher);
        sosButton = root.findViewById(R.id.light_sos);
        frameFive = root.findViewById(R.id.iv_5);

        return root;
    }

    @Override
    public void onDestroy() {
        // Resets the static state so the next instance starts with the light off. It then releases
        // the controller and stops the skin manager, and finally logs usePath and the used skin as
        // the home-key callback does.
        isOn = false;
        steadyMode = false;
        // Static like isOn: a fragment destroyed while SOS runs must not leave the next one's
        // digit strip locked.
        NumberScrollAdapter.enabled = true;
        if (flashController != null) {
            Log.i("torchdemo", "onDestroy mFlashLightController.release()");
            flashController.release();
        }
        skinManager.stop();
        HashMap<String, String> props = new HashMap<>();
        props.put("flashLight_use_path", usePath);
        StatsLogger.logEventWithValue(getContext(), "flashLight_use_path", props, 7);
        usePath = "flashLight";

        props.clear();
        int usedSkin = PrefsUtils.getInt(getContext(), "usedSkin", -1);
        props.put("used_skin", "usedSkin(" + usedSkin + ")");
        StatsLogger.logEventWithValue(getContext(), "used_skin", props, 8);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onActivityCreated reads "centerPosition" back to restore the strip; "isLightOpen"
        // records whether the light was on.
        PrefsUtils.putBoolean(getActivity(), "isLightOpen", isOn);
        PrefsUtils.putInt(getActivity(), "centerPosition", adapter.getCenterPosition());
        StatsLogger.logPageEnd("MainActivity");
        if (hasNavigationBar(getActivity())) {
            hideSystemUi(getActivity().getWindow());
        }
    }

    /**
     * Gates user and programmatic horizontal scrolling behind a flag; the SOS button turns it off
     * while SOS runs. It is a non-static inner class, so each instance keeps a reference to this
     * fragment.
     */
    class LightLayoutManager extends LinearLayoutManager {

        private boolean scrollEnabled = true;

        public LightLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            return scrollEnabled && super.canScrollHorizontally();
        }
    }

    /**
     * Holds the time of the last accepted switcher click. It starts at 0, so the first click
     * always passes the 200 ms check.
     */
    class ClickTimer {
        private long lastClickTime = 0;

        public long getLastClickTime() {
            return lastClickTime;
        }

        public void setLastClickTime(long time) {
            this.lastClickTime = time;
        }
    }


}
