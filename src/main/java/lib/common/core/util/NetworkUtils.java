/*
 * Reports the device's current connection as a numeric type code or a display name. Both public
 * methods start from activeNetwork(), which returns a network only when one exists and is
 * connected. That is why no connection, a disconnected network and a missing connectivity service
 * all end up as TYPE_NONE or "无网络".
 */
package lib.common.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The current network, from Android's connectivity, Wi-Fi and telephony services.
 */
public final class NetworkUtils {

    /**
     * The codes are not in generation order: 5G is 6, and 5 means a mobile network of unrecognised
     * generation.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_MOBILE_OTHER = 5;
    public static final int TYPE_5G = 6;

    private NetworkUtils() {
    }

    /**
     * Returns null in three cases: the connectivity service is unavailable, there is no active
     * network, or the active network is not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * 0 no network, 1 Wi-Fi (or another non-mobile network), 2/3/4 for 2G/3G/4G, 6 for 5G, 5 for a
     * mobile network of unknown generation.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return TYPE_NONE;
        }
        // Every non-mobile connection type, Ethernet for example, is reported as TYPE_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_WIFI;
        }
        // Maps the mobile subtype to a generation. IWLAN counts as 4G. Subtypes not listed here,
        // such as NETWORK_TYPE_UNKNOWN, fall to TYPE_MOBILE_OTHER.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_MOBILE_OTHER;
        }
    }

    /**
     * The Wi-Fi's SSID, the mobile operator's name, or "无网络".
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, the network's type name is returned instead. The
            // operator name can be an empty string.
            return telephony == null ? info.getTypeName() : telephony.getNetworkOperatorName();
        }
        // The Wi-Fi service is fetched from the application context, not from the caller's
        // context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        // Android returns a readable SSID wrapped in double quotes, and those quotes are stripped,
        // so "\"Home\"" becomes Home. A missing or UNKNOWN_SSID value falls back to the type name.
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? info.getTypeName() : ssid.replace("\"", "");
    }
}
