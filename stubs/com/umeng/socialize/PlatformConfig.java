/*
 * Stand-in for the share and sign-in SDK's platform config: no share SDK can be had here, so it
 * only keeps the WeChat app id and secret it is given.
 */
package com.umeng.socialize;

public final class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
