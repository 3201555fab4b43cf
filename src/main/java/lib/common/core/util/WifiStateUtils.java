package lib.common.core.util;

import android.content.Context;

/**
 * What the safety check has done to the Wi-Fi: boosted once a boost time is kept, guarded once a
 * guard time is kept.
 */
public final class WifiStateUtils {

    private WifiStateUtils() {
    }

    public static boolean isSignalBoosted(Context context) {
        return SpUtils.getBoostTime(context) > 0;
    }

    public static boolean isGuardOpened(Context context) {
        return SpUtils.getGuardTime(context) > 0;
    }
}
