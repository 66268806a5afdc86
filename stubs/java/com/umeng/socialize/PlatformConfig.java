// Stand-in for the platform keys of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize;

/**
 * Keeps the WeChat app keys; this stand-in reaches no platform, so they are only stored.
 */
public class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }
}
