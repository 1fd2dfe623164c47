/*
 * Robolectric tests of MainActivity's home tab. Each test starts the activity, gives the main
 * looper a second to load the theme list, then reads the RecyclerView's adapter count or clicks a
 * cell and checks the intent the shadow activity captured. One test overwrites ThemePaths' static
 * JSON strings and restores them in finally, because statics outlive a test. The last test checks
 * EmptyRecyclerView by itself inside a bare Activity.
 */
package app.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.activity.CLThemePreviewActivity;
import com.solvivel.callflashlight.activity.MainActivity;
import com.solvivel.callflashlight.utils.ThemePaths;
import com.solvivel.callflashlight.utils.ThemesBean;
import com.solvivel.callflashlight.view.EmptyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home tab lists the asset themes and a tap opens the preview. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void listHoldsAssetThemesAndTapOpensPreview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // the three themes of mp4/config.json, then the one of ThemePaths.defaultThemeJson
        assertEquals(4, list.getAdapter().getItemCount());

        // Position 2 is the third asset theme; the click goes to the cell's video_relative view
        // rather than the item root.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_relative).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(CLThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The theme travels as a Serializable extra, with its adapter position in a separate int
        // extra.
        ThemesBean theme = (ThemesBean) preview.getSerializableExtra("theme");
        assertEquals("Ocean", theme.getItemName());
        assertEquals("asset:///mp4/Ocean/video.mp4", theme.getVideoUrl());
        assertEquals("file:///android_asset/mp4/Ocean/bigimg.jpg", theme.getSmallImageUrl());
        assertEquals(2, preview.getIntExtra("position", -1));

        // The toolbar's more-apps button starts a market search intent.
        main.findViewById(R.id.toolbar_moreapp).performClick();
        assertEquals("market://search?q=pub:Example Developer",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void storedListWithStatusZeroStillShowsTheAssetThemes() {
        // Saves defaultThemeJson so finally can restore it along with lastThemeJson. The stored
        // response set here has status 0 and empty data.
        String bundled = ThemePaths.defaultThemeJson;
        ThemePaths.lastThemeJson = "{\"status\": 0, \"data\": []}";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView list = main.findViewById(R.id.recyclerView);
            // Three items: the asset themes stay and the stored list adds none, against four in
            // the first test.
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            ThemePaths.lastThemeJson = "";
            ThemePaths.defaultThemeJson = bundled;
        }
    }

    @Test
    public void tapBeforeTheRefreshedListIsLaidOutOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Takes the cell at position 3 while it is still laid out.
        View cell = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.video_relative);
        // the list is refreshed on every resume; the cell has no position until the next layout
        list.getAdapter().notifyDataSetChanged();
        cell.performClick();
        // No activity starts for a holder whose adapter position is unknown after the data change.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyRecyclerViewShowsItsEmptyViewAndCanLetGoOfItsAdapter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyRecyclerView list = new EmptyRecyclerView(host);
        host.setContentView(list);
        View empty = new View(host);
        list.setEmptyView(empty);
        // An adapter with no items, which never creates a holder; that is enough to show the empty
        // state.
        RecyclerView.Adapter<RecyclerView.ViewHolder> none = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        };
        list.setAdapter(none);
        // With zero items, the empty view shows and the list itself is hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Setting a null adapter must not throw, and it leaves the empty view visible.
        list.setAdapter(null);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
