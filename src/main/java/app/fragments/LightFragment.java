/*
 * Hosts a FlashLightFragment as a child in R.id.content and shows a banner ad in the activity's
 * fl_banner container. The child is added when the view is created or when EasyPermissions reports
 * a grant, and an existing instance is reused when found by its class-name tag. onResume turns the
 * flash on, opens a StatsLogger session and loads the banner; onPause turns the flash off and
 * closes the session. Visibility hints are passed on to the child.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.draletro.ui.FlashLightFragment;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.FirstOpenUtil;

import app.common.skin.SkinManager;
import app.util.StatsLogger;

import java.lang.reflect.Field;
import java.util.List;

public class LightFragment extends Fragment implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Null until showCameraFragment runs; resume, pause and visibility handling all skip the child
     * while it is null.
     */
    Fragment cameraFragment;

    private void loadBannerAd() {
        // The banner container belongs to the activity's layout, not this fragment's view.
        FrameLayout rootView = getActivity().findViewById(R.id.fl_banner);
        // The container keeps the banner of the first resume of this view, so later resumes add
        // none.
        if (rootView.getChildCount() > 0) return;
        AdView bannerView = new AdView(this.getActivity());
        bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        rootView.addView(bannerView);
        // Size and unit id are set before loadAd, as the ads library requires both before a
        // request.
        bannerView.setAdSize(AdSize.BANNER);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
        });
        bannerView.loadAd(adRequest);
    }

    private void showCameraFragment() {
        FragmentManager fm = getChildFragmentManager();
        // Looking up by tag lets a child that the FragmentManager restored after recreation be
        // reused instead of adding a second instance.
        cameraFragment = fm.findFragmentByTag(FlashLightFragment.class.getName());
        if (cameraFragment == null) {
            cameraFragment = new FlashLightFragment();
            ((FlashLightFragment) cameraFragment).setOnAdRequestListener(new SkinManager.OnAdRequestListener() {
                @Override
                public void onAdRequest() {
                    // Same first-day key choice as in HomeFragment; here the ad is shown without a
                    // reset call.
                    String actionKey = FirstOpenUtil.isWithinFirstDay()
                            ? "click_ad_newuser_request"
                            : "click_ad_request";
                    CallResultAdHelper.getInstance(BaseApplication.getAppContext()).showAd(actionKey);
                }
            });
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // The class-name tag is what the lookup above finds on later calls.
            fragmentTransaction.add(R.id.content, cameraFragment, FlashLightFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            // An existing child is re-added only when isAdded() is false.
            if (!cameraFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(R.id.content, cameraFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any granted request code adds or re-adds the child.
        showCameraFragment();
    }

    @Override
    public void onResume() {
        Log.i("devlight", "lightfrag  onResume");
        super.onResume();
        // Turns the flash on at every resume, matching the turnFlashLight(false) in onPause.
        if (cameraFragment != null && cameraFragment instanceof FlashLightFragment) {
            ((FlashLightFragment) cameraFragment).turnFlashLight(true);
        }
        // startSession runs on resume and endSession on pause, so a StatsLogger session covers the
        // time this fragment is shown.
        StatsLogger.startSession(getContext());
        loadBannerAd();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("devlight", "LightFragment onAttach  ");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only request code 11 shows a toast; denials for other codes are ignored.
        if (requestCode == 11) {
            Toast.makeText(this.getActivity(), "camera permission denied", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Log.i("devlight", "LightFragment onAttachFragment  ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("devlight", "LightFragment onCreateView  ");
        View layout = inflater.inflate(R.layout.fragment_light, null);
        // commit() only schedules the transaction, so the child is attached into R.id.content
        // after this layout has been returned and attached.
        showCameraFragment();

        return layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result back into onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("devlight", "LightFragment onDetach  ");
        // clear Fragment's private field "t" by reflection
        try {
            // If the field is absent at runtime, NoSuchFieldException is caught and printed and
            // detach still completes.
            Field t = Fragment.class.getDeclaredField("t");
            t.setAccessible(true);
            t.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The child receives the same hint, so its visibility follows this fragment's.
        if (cameraFragment != null && cameraFragment instanceof FlashLightFragment) {
            ((FlashLightFragment) cameraFragment).setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraFragment != null && cameraFragment instanceof FlashLightFragment) {
            ((FlashLightFragment) cameraFragment).turnFlashLight(false);
        }
        // The flash is turned off before the session is closed.
        StatsLogger.endSession(getContext());
    }

}
