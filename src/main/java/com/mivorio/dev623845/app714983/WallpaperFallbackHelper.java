package com.mivorio.dev623845.app714983;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells whether the "Set as" chooser can set a wallpaper, and offers the system's wallpaper
 * picker where no app takes the photo.
 */
public final class WallpaperFallbackHelper {
    private WallpaperFallbackHelper() {
    }

    /** Whether an app takes an image through ATTACH_DATA, the "Set as" chooser's path. */
    public static boolean hasWallpaperChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether the system's wallpaper picker is there to fall back on. */
    public static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the system's wallpaper picker, where the exported photo can be chosen. */
    public static void applyFallback(Activity activity) {
        // Offers the wallpaper pickers; the photo itself is not passed with this intent.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean resolves(Intent intent) {
        // Needs MivorioApplication.onCreate to have run. On Android 11 and later, which other
        // apps' activities are visible here depends on the manifest's queries.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
