package com.mivorio.dev623845.app714983;

import android.content.Context;

/**
 * Facts about the screen.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** A tablet's smallest screen width is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
