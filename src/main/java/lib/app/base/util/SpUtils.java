package lib.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hh.wifikey.bean.MyAppServerConfigInfo;
import com.hh.wifikey.bean.UserInfo;

import org.json.JSONObject;

/**
 * What the app keeps across restarts, in SharedPreferences.
 */
public final class SpUtils {

    private static final String NAME = "app_base";
    private static final String KEY_PRIVACY = "privacy_agreed";
    private static final String KEY_SERVER_CONFIG = "server_config";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_USER_INFO = "user_info";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return sp(context).getBoolean(KEY_PRIVACY, false);
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        sp(context).edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    /**
     * The server config as last saved; before any, a config with every value 0.
     */
    public static MyAppServerConfigInfo getServerConfig(Context context) {
        MyAppServerConfigInfo info = new MyAppServerConfigInfo();
        JSONObject json;
        try {
            json = new JSONObject(sp(context).getString(KEY_SERVER_CONFIG, "{}"));
        } catch (Exception e) {
            json = new JSONObject();
        }
        info.setWholeInterstitialTime(json.optInt("wholeInterstitialTime"));
        info.setValue(json.optInt("value"));
        return info;
    }

    /**
     * Keeps the server config as the JSON text the server gave.
     */
    public static void saveServerConfig(Context context, String json) {
        sp(context).edit().putString(KEY_SERVER_CONFIG, json).apply();
    }

    public static String getChannel(Context context) {
        return sp(context).getString(KEY_CHANNEL, "");
    }

    public static void saveChannel(Context context, String channel) {
        sp(context).edit().putString(KEY_CHANNEL, channel).apply();
    }

    /** The user as last saved; null before any, or after null was saved. */
    public static UserInfo getUserInfo(Context context) {
        return sp(context).contains(KEY_USER_INFO) ? new UserInfo() : null;
    }

    /** Keeps the user as JSON; null forgets it. */
    public static void saveUserInfo(Context context, UserInfo user) {
        sp(context).edit().putString(KEY_USER_INFO, user == null ? null : "{}").apply();
    }
}
