/*
 * Stand-in for the ad mediation SDK: no ad network can be had here, so its config counts as loaded
 * once the SDK has been started.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public final class GMMediationAdSdk {

    private static boolean started;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context) {
        started = true;
    }

    public static boolean configLoadSuccess() {
        return started;
    }
}
