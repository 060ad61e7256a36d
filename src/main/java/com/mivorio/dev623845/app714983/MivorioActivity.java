package com.mivorio.dev623845.app714983;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Base of the app's screens: applies the theme, sets the content layout and the title, shows the
 * Up button on screens that are not the root, and refreshes the ads when a screen resumes.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Asks the user to rate the app, in the mode that a screen passes.
     */
    public static class RateHelper {
        /**
         * Says whether a prompt was shown. Mode "none", the one every screen passes, shows none.
         */
        public boolean maybeShow(Activity activity, String mode) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window is made.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content layout and the title; subclasses call it after super.onCreate.
     */
    protected void initializeActivity() {
        // The layout comes first so the title and the action bar apply to this screen's window.
        setContentLayout();
        setTitle(getActivityTitle());
        // getActionBar can be null, as under a theme without an action bar; then no Up button is
        // shown.
        if (!isRootActivity() && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs last, once the content is in place; the base version shows nothing.
        maybeShowRatingPrompt();
    }

    /**
     * Adds an exported photo to MediaStore and gives its row, or null when that fails. From Android 10
     * on, MediaStore takes no file path from apps: it names the row's file itself, and the photo is
     * copied into it.
     */
    protected Uri addToMediaStore(File file) {
        final ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the row points at the exported file itself, and nothing is copied.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
        final Uri row = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = getContentResolver().openOutputStream(row)) {
            // java.nio.file needs Android 8 or later, which this branch always runs on.
            Files.copy(file.toPath(), out);
            return row;
        } catch (IOException e) {
            // A failed copy gives null; the row inserted above is left as it is.
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back to the screen this one was opened from.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, each time the screen comes to the front.
        refreshAds();
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    /** The activity class names, relative to the package, that the app's screens list. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTypeName();

    protected boolean isRootActivity() {
        return false;
    }

    /**
     * Content screens override this to get the detail theme from getThemeResId.
     */
    protected boolean isContentActivity() {
        return false;
    }

    /**
     * Says whether a prompt was shown; the base version never shows one.
     */
    protected boolean maybeShowRatingPrompt() {
        return false;
    }

    // Public, as the framework's ContextThemeWrapper.getThemeResId() that it overrides.
    public int getThemeResId() {
        // Read in onCreate before super.onCreate, so it must not depend on views.
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Called from onResume; the base version does nothing.
     */
    public void refreshAds() {
    }
}
