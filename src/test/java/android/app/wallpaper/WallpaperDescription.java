package android.app.wallpaper;

/**
 * For the host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its methods, which SDK 35 lacks, so without it WallpaperManager can't be used at all there.
 */
public final class WallpaperDescription {
}
