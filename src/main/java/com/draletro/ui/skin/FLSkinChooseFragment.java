/*
 * Runs as a dialog that shows the skins listed in the asset flash_light/config.json as a
 * horizontal row. The dialog is pinned to the top-left of the screen and shifted down by the
 * location_y argument. onCreate reads that offset, and onCreateView styles the window and finds
 * the list. onStart then reloads the skins, builds a fresh SkinAdapter and forwards each pick to
 * the listener set here. On resume it hides the system UI when the activity has a navigation bar.
 */
package com.draletro.ui.skin;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.ui.base.BaseSkinChooseFragment;

import com.color.phone.callflash.callerscreen.ledlight.R;
import app.theme.ThemeConfig;
import app.theme.ThemeLoader;
import com.solvivel.callflashlight.utils.ScreenUtils;
import app.util.SystemUiUtils;

import java.util.List;

public class FLSkinChooseFragment extends BaseSkinChooseFragment {
    private RecyclerView recyclerView;
    private SkinAdapter adapter;
    private SkinAdapter.OnSkinSelectedListener skinSelectListener;

    /**
     * Set this before the dialog shows. While it is null, picks are dropped without notice.
     */
    public void setOnSkinSelectListener(SkinAdapter.OnSkinSelectedListener listener) {
        this.skinSelectListener = listener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onStart runs after this and replaces the vertical manager with a horizontal one, so the
        // row ends up horizontal.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private int locationY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            args.getInt("location_x", 0);
            // Only location_y positions the window; horizontal placement comes from START gravity
            // with no x offset.
            locationY = args.getInt("location_y", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() must be non-null here. requestFeature has to run before the window gets its
        // content, which is why it precedes the inflate.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is visible.
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With TOP gravity, lp.y is an offset from the top edge, so location_y 200 places the
        // dialog 200 px down.
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.y = locationY;
        window.setAttributes(lp);
        View view = inflater.inflate(R.layout.ccf_layout_skin_choose_df, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and only when the activity reports a navigation bar.
        if (SystemUiUtils.hasNavigationBar(getActivity())) {
            SystemUiUtils.hideWindowSystemUi(getActivity().getWindow());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list and adapter are rebuilt on each start, so any selection marked in the previous
        // adapter is lost when the dialog restarts.
        List<ThemeConfig> config = ThemeLoader.loadThemes(getActivity(), "flash_light/config.json");
        adapter = new SkinAdapter(getActivity(), config);
        adapter.setOnSkinSelectedListener(new SkinAdapter.OnSkinSelectedListener() {
            @Override
            public void onSkinSelected(ThemeConfig skin) {
                // Hands the pick on to the listener the host set before showing the dialog.
                if (skinSelectListener != null) {
                    skinSelectListener.onSkinSelected(skin);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The row view outlives a restart of the dialog, so the gap is added on the first start
        // only.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Adds a 10 dp right gap after every item except the last. At density 3 that is 30
                // px.
                int space = ScreenUtils.dpToPx(getActivity(), 10);
                if (position != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, space, 0);
                }
            }
        });

    }
}
