package unnamed;

/**
 * Huawei Ads' public test ad slot ids, used by debug builds.
 */
public abstract class DebugConfig {
    public static String openIds = "testq6zq98hecj";
    public static String interstitialIds = "testb4znbuh3n2";
    public static String rewardIds = "testx9dtjwj8hp";
    public static String nativeIds = "testy63txaom86";
    public static String nativeBannerIds = "testy63txaom86";
}
