package lib.common.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hh.wifikey.bean.MyAppServerConfigInfo;

/**
 * What the test screens keep across restarts: when the signal was boosted and the guard opened.
 */
public final class SpUtils {

    private static final String KEY_BOOST_TIME = "boost_time";
    private static final String KEY_GUARD_TIME = "guard_time";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("common_core", Context.MODE_PRIVATE);
    }

    /**
     * The server's status, from the server config that the app keeps.
     */
    public static MyAppServerConfigInfo getStatus(Context context) {
        return lib.app.base.util.SpUtils.getServerConfig(context);
    }

    public static void saveBoostTime(Context context, long time) {
        sp(context).edit().putLong(KEY_BOOST_TIME, time).apply();
    }

    public static long getBoostTime(Context context) {
        return sp(context).getLong(KEY_BOOST_TIME, 0);
    }

    public static void saveGuardTime(Context context, long time) {
        sp(context).edit().putLong(KEY_GUARD_TIME, time).apply();
    }

    public static long getGuardTime(Context context) {
        return sp(context).getLong(KEY_GUARD_TIME, 0);
    }
}
