/*
 * Stand-in for the ad SDK's interstitial: no ad network can be had here, so the ad is a plain
 * dialog with the ad id, shown over the activity; closing it ends the ad.
 */
package lib.app.base.ad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import lib.app.base.listener.AdListener;

public class InterstitialAdLoader {

    private final Activity activity;
    private String adId;

    public InterstitialAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /** Shows the ad over the activity. */
    public void show(AdListener listener) {
        TextView text = new TextView(activity);
        text.setText("AD " + adId);
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.success();
    }
}
