// Stand-in for the ad network's banner loader: the ad network is not rebuilt here, so a plain
// placeholder banner takes the ad's place.
package com.mivorio.dev623845.app714983;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBannerLoader {
    private static final String BANNER_TAG = "ad_banner";

    /** Puts one placeholder banner into the layout, however often it is called. */
    public static void load(Activity activity, LinearLayout layout, AdPlacement.Position position) {
        if (layout == null || layout.findViewWithTag(BANNER_TAG) != null) {
            return;
        }
        final TextView banner = new TextView(activity);
        banner.setTag(BANNER_TAG);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** A real ad network refreshes its banners here; the placeholder has nothing to refresh. */
    public static void refresh() {
    }
}
