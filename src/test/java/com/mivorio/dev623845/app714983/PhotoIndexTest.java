/*
 * Exercises Gallery117160 under Robolectric with native graphics. It covers the thumbnail grid, a
 * tap that opens the viewer, and the context-menu actions for share and for set as wallpaper,
 * including the storage permission flow. It also covers FileAssetProvider's content URIs,
 * AssetBitmapLoader's cache and queueing, and BitmapUtils scaling. longPressItem simulates
 * context-menu choices with a RoboMenuItem: its group picks the action and its id picks the
 * photo's position.
 */
package com.mivorio.dev623845.app714983;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    /**
     * The asset folder of this screen's photos. A path under it is both an asset path and the path
     * part of a provider URI.
     */
    private static final String FOLDER = "Gallery117160/gallery_714983_623845_117160/";
    /**
     * The authority of FileAssetProvider; a shared photo's URI is this prefix followed by its
     * asset path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev623845.app714983.provider.FileAssetProvider/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Built anew for each test method, so no test sees another test's permissions, dialogs or
     * started intents.
     */
    private final Gallery117160 activity = Robolectric.buildActivity(Gallery117160.class).setup().get();

    /**
     * Group 1 is set as wallpaper and group 3 is share, as the tests below use them. The id counts
     * positions from zero.
     */
    private boolean longPressItem(int group, int position) {
        final RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return activity.onContextItemSelected(item);
    }

    /**
     * Where exported wallpapers are expected: a named folder under the public Pictures directory.
     */
    private File wallpapers() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Urbex People Wallpapers");
    }

    @Test
    public void gridShowsEveryThumbnailInSquareCellsSizedFromTheDisplay() throws Exception {
        // The expected cell edge is the display width divided by the span count, with integer
        // division; a 720 px display over 3 spans would give 240.
        final int spanCount = ((GridLayoutManager) activity.layoutManager).getSpanCount();
        final int cell = activity.getWindowManager().getDefaultDisplay().getWidth() / spanCount;
        assertEquals(3, activity.adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = ((Gallery117160.PhotoAdapter.PhotoViewHolder)
                    activity.recyclerView.findViewHolderForAdapterPosition(i)).thumbnail;
            assertEquals(cell, thumbnail.getLayoutParams().width);
            assertEquals(cell, thumbnail.getLayoutParams().height);
            // ImageLoadTask sets the drawable later, from the loader's callback, so the check
            // waits for it.
            Screens.idleUntil(() -> thumbnail.getDrawable() != null);
            assertEquals(200, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery117160_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer learns the tapped position from index_position; the default of -1 would show
        // that the extra is missing.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
        // Share for position 1, which is photo_02.jpg.
        assertTrue(longPressItem(3, 1));
        final Intent send = Screens.chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider prefix plus the asset path, with no copy of the file named in
        // it.
        assertEquals(PROVIDER + FOLDER + "photo_02.jpg", uri.toString());

        final byte[] asset;
        try (InputStream in = activity.getAssets().open(FOLDER + "photo_02.jpg")) {
            asset = in.readAllBytes();
        }
        final ContentResolver resolver = activity.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(asset, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(asset, in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // getType and the OpenableColumns row let a receiver show a name and a size without
        // reading the stream.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void fileAssetProviderFailsWithTheUnableToOpenMessage() throws Exception {
        // A name with no asset behind it.
        final Uri missing = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
        try {
            activity.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenExportsAndOffersSetAs() {
        // Set as wallpaper for position 0. Without the storage permission, the press only requests
        // it.
        assertTrue(longPressItem(1, 0));
        assertArrayEquals(new String[] {STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED, and 2 is the request code the screen used, as
        // the rationale test confirms. The export follows from this callback.
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {0});
        final Intent setAs = Screens.chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The Set as data is a MediaStore row, not a file URI.
        assertEquals("media", setAs.getData().getAuthority());
        assertTrue(new File(wallpapers(), "wallpaper.jpg").isFile());

        // A second export keeps the first file and takes a new name.
        assertTrue(longPressItem(1, 1));
        // The permission is already granted, so this press exports without a second request.
        assertNotNull(Screens.chosen(activity));
        assertTrue(new File(wallpapers(), "wallpaper1.jpg").isFile());
    }

    @Test
    public void rationaleDialogAsksForStorageOnItsPositiveButton() {
        // When a rationale is due, the press shows a dialog instead of requesting at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        assertTrue(longPressItem(1, 0));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog path uses the same request code, 2, as the direct path.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperToastOnlyForAChangeThisScreenStarted() {
        Screens.assertWallpaperToastOnlyForOwnChange(activity, () -> longPressItem(1, 2));
    }

    @Test
    public void loaderServesASecondLoadOfAPathFromItsCache() throws Exception {
        final AssetBitmapLoader loader = AssetBitmapLoader.create(activity);
        final Bitmap[] loaded = new Bitmap[1];
        // A path not yet loaded returns null and answers later through the callback.
        assertNull(loader.load(FOLDER + "photo_01.jpg", drawable -> loaded[0] = drawable.getBitmap()));
        Screens.idleUntil(() -> loaded[0] != null);
        // The second load returns the cached bitmap at once, so a null callback is never called.
        assertEquals(loaded[0], loader.load(FOLDER + "photo_01.jpg", null).getBitmap());
    }

    @Test
    public void loaderAnswersALoadQueuedJustAsItsWorkerRunsOutOfRequests() {
        final String[] names = {"photo_01.jpg", "photo_02.jpg", "photo_03.jpg", "thumb_01.jpg", "thumb_02.jpg", "thumb_03.jpg"};
        // Each load follows the last callback at once, while the worker is leaving its loop.
        for (int round = 0; round < 60; round++) {
            // A fresh loader for each round starts the race again from its beginning.
            final AssetBitmapLoader loader = AssetBitmapLoader.create(activity);
            for (String name : names) {
                final boolean[] loaded = new boolean[1];
                assertNull(loader.load(FOLDER + name, drawable -> loaded[0] = true));
                // Allows up to two seconds of main-looper idling per load, so a lost request shows
                // as a failure rather than a hang.
                for (long end = System.nanoTime() + 2_000_000_000L; !loaded[0] && System.nanoTime() < end; ) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The message names the round and the file that went unanswered.
                assertTrue(round + " " + name, loaded[0]);
            }
        }
    }

    @Test
    public void bitmapUtilsScalesDownToFitTheBounds() throws Exception {
        try (InputStream in = activity.getAssets().open(FOLDER + "photo_01.jpg")) {
            // Fitting 200 x 200 gives 200 x 150, so the limiting side is the width. For example,
            // an 800 x 600 photo has scale min(0.25, 0.33) = 0.25. inSampleSize then rises to 4,
            // because 800/4 = 200 and 600/4 = 150 still fit, while 8 would not.
            final Bitmap bitmap = BitmapUtils.decodeStream(in, 200, 200);
            assertEquals(200, bitmap.getWidth());
            assertEquals(150, bitmap.getHeight());
        }
        try (InputStream in = activity.getAssets().open(FOLDER + "thumb_01.jpg")) {
            // BitmapUtils never scales up: the scale starts at 1 and min() only lowers it. With a
            // 400 bound, thumb_01 keeps its own width of 200 px.
            assertEquals(200, BitmapUtils.decodeStream(in, 400, 400).getWidth());
        }
    }
}
