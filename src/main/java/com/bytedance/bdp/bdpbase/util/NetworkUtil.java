/*
 * Reports the network as available whenever NetworkUtils gives any type other than TYPE_NONE.
 */
package com.bytedance.bdp.bdpbase.util;

import android.content.Context;

import lib.common.core.util.NetworkUtils;

/**
 * The SDK's view of the network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.getNetworkType(context) != NetworkUtils.TYPE_NONE;
    }
}
