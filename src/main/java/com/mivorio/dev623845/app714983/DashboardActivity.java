/*
 * An abstract base for dashboard screens that, on creation, either hides the action bar or finds
 * this activity's position in the list from getActivityClasses(), then may load a content banner
 * and always calls AdBannerLoader.refresh(). It also builds the options menu with an
 * always-visible share action and routes item taps to a share intent, to AppIdLookup, or to the
 * superclass. Subclasses choose both behaviours through the two abstract predicates.
 */
package com.mivorio.dev623845.app714983;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Stays -1 when the action bar is hidden, since the lookup is skipped, or when no list entry
     * matches this class.
     */
    int               activityIndex = -1;
    private ImageView logoImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.shouldHideActionBar()) {
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            // Find this activity's class name in the list of activity names.
            String[] activityNames = getActivityClasses();
            String activityName = this.getClass().getName();
            // Entries are names relative to the package, so with package p an entry "Home" matches
            // only a class named exactly "p.Home"; a class in a subpackage needs the subpackage in
            // its entry.
            final String pkgName = getPackageName() + '.';
            int      index = -1;
            for (int i = 0, len = activityNames.length; i < len; ++i) {
                if (activityName.equals(pkgName + activityNames[i])) {
                    index = i;
                    break;
                }
            }

            activityIndex = index;
        }

        if (this.shouldShowContentAd()) {
            // The banner goes into the contentAdLayout view, so a subclass that returns true must
            // include a LinearLayout with that id in its layout.
            AdBannerLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
        }

        // Runs on every creation, whether or not a content banner was requested above.
        AdBannerLoader.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the inflated menu, so the share item comes after the dashboard menu's items.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.logoImage != null) {
            this.logoImage.setImageDrawable(null);
            this.logoImage.setBackgroundDrawable(null);
            this.logoImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            this.startActivity(FeatureFlags.createShareIntent(this));
        } else {
            // Returns true when the share item or AppIdLookup handles the tap; otherwise the
            // superclass result decides.
            if (!AppIdLookup.handleOptionsItem(this, item)) {
                if (super.onOptionsItemSelected(item)) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowContentAd();
}
