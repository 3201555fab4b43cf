/*
 * Stand-in for the ad SDK's banner helper: no ad network can be had here, so the banner is a plain
 * view with the ad id, put into the container.
 */
package lib.common.core.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAdHelper {

    private final Activity activity;

    public BannerAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(ViewGroup container, String adId) {
        TextView banner = new TextView(activity);
        banner.setText("AD " + adId);
        container.removeAllViews();
        container.addView(banner);
    }
}
