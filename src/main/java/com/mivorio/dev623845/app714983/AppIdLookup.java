package com.mivorio.dev623845.app714983;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Finds a screen among the app's screens and handles the dashboard's own menu items.
 */
public final class AppIdLookup {
    private AppIdLookup() {
    }

    /** The activity's index in its getActivityClasses(), or -1 when it is not there. */
    public static int lookup(MivorioActivity activity) {
        // The trailing dot keeps a sibling package from matching. For example, package "com.a.b"
        // and class "com.a.b.Main" give "Main".
        final String prefix = activity.getPackageName() + '.';
        final String name = activity.getClass().getName();
        // A class outside the package gives -1 even when its simple name is listed.
        return name.startsWith(prefix)
                ? Arrays.asList(activity.getActivityClasses()).indexOf(name.substring(prefix.length()))
                : -1;
    }

    /** Handles the items of dashboard_options_menu; says whether the item was one of them. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        // Opens this package's store page through the market: scheme.
        if (item.getItemId() == R.id.rate_app) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            return true;
        }
        return false;
    }
}
