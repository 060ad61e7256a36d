/*
 * Drives the photo viewer screen under Robolectric and checks its paging, its captions toggle
 * across pages and recreation, sharing and set-as-wallpaper from both the options menu and the
 * long-press menu, and the storage permission request. The screen is opened with an index_position
 * extra of 1. The helpers reach each page's view through the fragment held in the activity's pager
 * adapter, fire options items found in the shadow's options menu, and fire context items as
 * RoboMenuItems that carry only a group id. Intents the activity starts are read back through
 * Screens.chosen, which unwraps the chooser.
 */
package com.mivorio.dev623845.app714983;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * setup() takes the activity through create, start, resume and visible, so the pager, adapter
     * and options menu exist before any test reads them; JUnit makes a new instance, and so a new
     * activity, for each test.
     */
    private final ActivityController<Gallery117160_Content> controller = Robolectric.buildActivity(
            Gallery117160_Content.class, new Intent().putExtra("index_position", 1)).setup();
    /**
     * Not final because the captions test swaps in the recreated activity, and every helper reads
     * this field rather than the controller.
     */
    private Gallery117160_Content activity = controller.get();

    private View page(int position) {
        // A position with no entry, or whose fragment is gone, gives null here and fails the test
        // with a NullPointerException rather than an assertion.
        final PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    private void select(int id) {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
    }

    private void longPressItem(int group) {
        // Item id 0 with only a group id set, so onContextItemSelected has to act on the group
        // alone; the tests pair group 3 with the share check and group 1 with the wallpaper check.
        final RoboMenuItem item = new RoboMenuItem(0);
        item.setGroupId(group);
        assertTrue(activity.onContextItemSelected(item));
    }

    @Test
    public void opensAtTheGivenPhotoAndPagesToTheNext() {
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Green Circle", text(1, R.id.title));
        assertEquals("A green circle on a pale ground.", text(1, R.id.caption));

        activity.viewPager.setCurrentItem(2);
        // Paging posts its work to the main looper, so idling it is needed before page 2's
        // fragment view can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue Triangle", text(2, R.id.title));
        assertEquals("A blue triangle on a pale ground.", text(2, R.id.caption));
    }

    @Test
    public void captionsItemTogglesEveryMadePageAndOutlivesRecreation() {
        select(R.id.captions);
        assertEquals(View.GONE, captionVisibility(0));
        assertEquals(View.GONE, captionVisibility(1));
        assertEquals(View.GONE, captionVisibility(2));
        select(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(0));
        assertEquals(View.VISIBLE, captionVisibility(1));

        // A third toggle leaves captions hidden, and the recreated activity has to bring that
        // choice back for whichever page it shows.
        select(R.id.captions);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity.viewPager.getCurrentItem()));
    }

    @Test
    public void aPageMadeAfterAToggleStartsWithTheToggledCaptions() {
        activity.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // From page 0, page 2 has no live fragment, so the toggle cannot reach it directly and the
        // page has to pick up the toggled state when it is made.
        assertNull(activity.pagerAdapter.fragmentRefs.get(2).get());
        select(R.id.captions);
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(2));
    }

    @Test
    public void scrollingOntoTheLastPageLeavesTheIndexPastTheAdapterAlone() {
        // The scroll reports position 2 of a three-page adapter, and no entry may appear at index
        // 3.
        activity.onPageScrolled(2, 0f, 0);
        assertEquals(3, activity.pagerAdapter.getCount());
        assertNull(activity.pagerAdapter.fragmentRefs.get(3));
    }

    @Test
    public void shareSendsACopyThroughFileProviderWrapper() throws Exception {
        final byte[] asset;
        try (InputStream in = activity.getAssets().open("Gallery117160/gallery_714983_623845_117160/photo_02.jpg")) {
            asset = in.readAllBytes();
        }
        select(R.id.share);
        longPressItem(3);
        // The first pass reads the chooser from the options item and the second reads it from the
        // long press; both must serve the same bytes as the asset.
        for (int i = 0; i < 2; i++) {
            final Uri uri = Screens.chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream must go through the app's own provider authority, and not through a file
            // Uri.
            assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(asset, in.readAllBytes());
            }
        }
    }

    @Test
    public void setAsWallpaperExportsAndOffersSetAsFromBothMenus() {
        // Granted up front, so that neither action stops to ask for storage.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        select(R.id.set_as_wallpaper);
        longPressItem(1);
        for (int i = 0; i < 2; i++) {
            final Intent setAs = Screens.chosen(activity);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            // The exported copy lives in the media store, whose content Uris use the "media"
            // authority.
            assertEquals("media", setAs.getData().getAuthority());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() {
        select(R.id.set_as_wallpaper);
        assertArrayEquals(new String[] {STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records both the request and the system activity that would ask the user.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Grant result 0 is PERMISSION_GRANTED. The chooser that follows shows that the action
        // resumes once consent arrives.
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {0});
        assertNotNull(Screens.chosen(activity));
    }

    @Test
    public void wallpaperToastOnlyForAChangeThisScreenStarted() {
        Screens.assertWallpaperToastOnlyForOwnChange(activity, () -> select(R.id.set_as_wallpaper));
    }
}
