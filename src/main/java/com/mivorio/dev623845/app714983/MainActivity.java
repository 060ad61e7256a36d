/*
 * The root dashboard screen. It keeps the action bar, answers true for a content ad and for being
 * the root, sets the dashboard_main layout, and takes its title from app_name.
 */
package com.mivorio.dev623845.app714983;

/**
 * The launcher: the root dashboard, listing the app's screens under a content ad.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeName() {
        return "Dashboard";
    }

    /**
     * These are package-relative class names; AppIdLookup.lookup finds a screen's index in this
     * same array.
     */
    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
