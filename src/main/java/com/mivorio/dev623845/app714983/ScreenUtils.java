package com.mivorio.dev623845.app714983;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes for code without a Context.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The larger side of the screen in pixels, so that a bitmap fits in either orientation. */
    public static int getBitmapSizeLimit() {
        // Resources.getSystem needs no Context, so this also works before any screen exists.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
