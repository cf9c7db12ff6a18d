package unnamed;

/**
 * Values from remote config: comma-separated ad id lists (set by AGConnectConfigUtil.parseAdIds)
 * and the settings applied by ConfigHolder.
 */
public abstract class RemoteConfig {
    public static String bannerIds = "";
    public static String openIds = "";
    public static String interstitialIds = "";
    public static String rewardIds = "";
    public static String nativeIds = "";
    public static String nativeBannerIds = "";

    public static int maxLoadFailures = 2;
    public static int blockMinutes = 30;
    public static int minAdTimes = 1;
    public static int reportDays = 7;
}
