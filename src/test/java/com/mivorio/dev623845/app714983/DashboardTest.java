/*
 * Checks MainActivity after setup(): its grid of screens, its options menu, the column grid's span
 * count on phone and tablet configurations, and the decode format Glide ends up with. The field
 * initialisers run for each test method, so every test gets a fresh activity and recycler.
 */
package com.mivorio.dev623845.app714983;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler);

    @Test
    public void launcherListsThePhotoIndexAndOpensIt() {
        // The list must hold exactly one resolvable screen besides MainActivity, which never lists
        // itself.
        assertEquals(1, recycler.getAdapter().getItemCount());
        final TextView entry = (TextView) recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Index", entry.getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        entry.performClick();
        // The tap starts the entry by explicit class name, which the shadow's queue records.
        assertEquals(Gallery117160.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppRatesItAndPassesOtherItemsOn() {
        final Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        // Each handled item returns true and starts one activity, which is read off the shadow's
        // queue in order.
        final Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.rate_app)));
        final Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        // An id that no menu uses is passed on: the result is false and nothing is started.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(12345)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void columnGridKeepsTheSpanCountOnAPhone() {
        final ColumnGridLayoutManager layout = (ColumnGridLayoutManager) recycler.getLayoutManager();
        assertEquals(2, layout.getSpanCount());
        // On the default phone configuration, asking for 3 spans gives 3, even with the grid laid
        // out 1600 px wide.
        recycler.layout(0, 0, 1600, 400);
        assertEquals(3, layout.calculateSpanCount(3));
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-mdpi")
    public void columnGridPicksTheSpanCountNearestTheScreenCellOnATablet() {
        final ColumnGridLayoutManager layout = (ColumnGridLayoutManager) recycler.getLayoutManager();
        recycler.layout(0, 0, 1600, 400);
        // At w1200dp-mdpi the same layout and the same request for 3 give 4, so on a tablet the
        // count follows the screen.
        assertEquals(4, layout.calculateSpanCount(3));
    }

    @Test
    public void glidePicksUpTheModuleAndItsDecodeFormat() throws Exception {
        // decodeFormat is a private field, so it is read by reflection. Glide.get creates the
        // singleton on first use.
        final Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
