// Stand-in for the Umeng social SDK's PlatformConfig: keeps the app keys it is given.
package com.umeng.socialize;

public class PlatformConfig {

    static String weixinId;
    static String qqZoneId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }

    public static void setQQZone(String id, String secret) {
        qqZoneId = id;
    }
}
