package com.camera.main.widget.filterbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.utils.SharedPrefs;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import photo.lib.filter.res.FilterRes;

/** Job 12: the editor's filter bar lists FilterDataManager's filters and reports the picked one. */
@RunWith(RobolectricTestRunner.class)
public class FilterBarTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> picked = new ArrayList<>();

    private View shown(View bar) {
        activity.setContentView(bar);
        ShadowLooper.idleMainLooper();
        return bar;
    }

    @Test
    public void previewBarListsTheFiltersAndReportsThePickedOneWithItsCurve() throws Exception {
        FilterBarThemePreviewView bar = new FilterBarThemePreviewView(activity, 300);
        bar.setIsPreviewbar(true);
        bar.setOnFilterBarTheme2ViewItemClickListener(new FilterBarThemePreviewView.OnFilterBarPreviewListener() {
            public void onItemClick(View v, int position, FilterRes item) {
                picked.add(position);
                picked.add(item);
            }

            public void onPullClick() {
                picked.add("pull");
            }
        });
        RecyclerView list = shown(bar).findViewById(R.id.recycler_view);
        List<FilterRes> filters = new FilterDataManager(activity).filters;
        assertEquals(filters.size(), list.getAdapter().getItemCount());
        assertEquals("Original", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        FilterRes romance = (FilterRes) picked.get(1);
        assertEquals(1, picked.get(0));
        assertEquals(filters.get(1).getName(), romance.getName());
        assertEquals("filter/camera_filter/6romance.acv", romance.getFilterPath());
        activity.getAssets().open(romance.getFilterPath()).close();
        View selected = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_select_icon);
        View other = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_select_icon);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals(View.INVISIBLE, other.getVisibility());

        bar.findViewById(R.id.ly_camera_filter_pull).performClick();
        assertEquals("pull", picked.get(2));
    }

    @Test
    public void filterBarPutsLikedFiltersFirstAndMarksThemWhenPicked() {
        SharedPrefs.putValue(activity, "setting", "filter_like", "Pink,Ice");
        FilterBarView bar = new FilterBarView(activity, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 0, 290);
        bar.setOnFilterBarViewListener(new FilterBarView.FilterBarListener() {
            public void onFilterSelected(WBRes res, String tag, int total, int pos) {
                picked.add(res);
                picked.add(total);
            }

            public void onShutterFilterClick() {
            }

            public void onLikeClick() {
            }

            public void onPullDownClick() {
            }
        });
        WBHorizontalListView list = shown(bar).findViewById(R.id.horizontalListView2);
        assertEquals("Ice", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText());
        View like = bar.findViewById(R.id.camera_like_filter_img);
        assertEquals(View.INVISIBLE, like.getVisibility());

        list.performItemClick(null, 1, 0);
        assertEquals("Pink", ((FilterRes) picked.get(0)).getName());
        assertEquals(new FilterDataManager(activity).getCount() + 2, picked.get(1));
        assertEquals(View.VISIBLE, like.getVisibility());
        assertTrue(like.isSelected());
        list.performItemClick(null, 2, 0);
        assertEquals("Original", ((FilterRes) picked.get(2)).getName());
        assertFalse(like.isSelected());
    }
}
