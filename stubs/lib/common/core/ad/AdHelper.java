/*
 * Stand-in for the ad SDK's full-screen ad helper: no ad network can be had here, so an ad "shows"
 * and ends at once on the main thread.
 */
package lib.common.core.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import lib.common.core.listener.AdListener;

public class AdHelper {

    private final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        showForResult(null);
    }

    /** Tells the listener that the ad showed and then succeeded, unless the activity is gone. */
    public void showForResult(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || activity.isFinishing()) {
                return;
            }
            listener.onShow();
            listener.success();
        });
    }
}
