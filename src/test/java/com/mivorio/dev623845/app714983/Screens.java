package com.mivorio.dev623845.app714983;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the screen tests share. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds: the bitmap loader posts from its own thread. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // This allows at most 300 rounds of 10 ms, about 3 seconds, before the assertion below
        // fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A wallpaper change that the screen did not start shows no toast; one that it started shows
     * wallpaper_set_successfully. With no app to take the photo, the screen sets it itself.
     */
    static void assertWallpaperToastOnlyForOwnChange(Activity activity, Runnable setAsWallpaper) {
        // This is sent before the screen has started anything, so no toast may follow.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // This makes startActivity throw ActivityNotFoundException when nothing resolves the
        // intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setAsWallpaper.run();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast());
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        // Each call consumes one started activity, and when none is left it gives null and the
        // next line throws.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
