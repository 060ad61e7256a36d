package com.mivorio.dev623845.app714983;

import android.content.Context;
import android.content.Intent;

/**
 * The app's switches and the intent that recommends it.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Wallpaper actions are on in this app; read in static initialisers, so it needs no Context. */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /** The text/plain intent that recommends this app. */
    public static Intent createShareIntent(Context context) {
        // The package name goes in as the string's format argument, so share_app_text must take
        // one.
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
    }
}
