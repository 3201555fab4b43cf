package lib.sdk.init.core;

import android.app.Application;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the ad SDK; from then on its config counts as loaded.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        GMMediationAdSdk.initialize(application);
    }
}
