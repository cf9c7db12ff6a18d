package unnamed;

/**
 * Set by the host app at its start; EventReporter sends and signs with them.
 */
public abstract class AppInfo {
    public static String appId;
    public static String appKey;
}
