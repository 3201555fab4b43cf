package host.sdk.core;

import android.util.Log;

import com.bytedance.bdp.appbase.base.log.BdpLogger;

/**
 * The host's log, written in the same form as the SDK's.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void info(String tag, Object... msgs) {
        Log.i(tag, BdpLogger.text(msgs));
    }

    public static void debug(String tag, Object... msgs) {
        Log.d(tag, BdpLogger.text(msgs));
    }

    public static void error(String tag, Object... msgs) {
        Log.e(tag, BdpLogger.text(msgs));
    }
}
