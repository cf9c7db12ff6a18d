/*
 * Keeps ad unit ids and ad settings in step with remote configuration. When a remote config object
 * arrives, storeRemoteConfig caches its two raw strings in LocalStore and applies them at once.
 * loadLocalConfig replays the same two cached keys, so it restores the last remote values before
 * any new fetch. Ad ids are parsed into the static RemoteConfig id lists, while the settings
 * string passes through ConfigTransform and then ConfigHolder.
 */
package unnamed;

import android.text.TextUtils;

import com.bthgame.iaasdk.utils.LogUtil;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import org.json.JSONObject;

public abstract class AGConnectConfigUtil {

    public static void loadLocalConfig() {
        LogUtil.SDKLog("AGConnectConfigUtil","getLocal config");
        //处理ids
        String adIds = LocalStore.getInstance().getString("ad_id_key");
        parseAdIds(adIds);
        String str = LocalStore.getInstance().getString("ad_remote_config_key");
        // Reads what storeRemoteConfig cached earlier; on a first launch these reads may come back
        // empty, and parseAdIds then leaves the RemoteConfig ids as they are.
        applyConfigString(str);
    }

    public static void onRemoteConfig(AGConnectConfig cfg) {
        LogUtil.SDKLog("AGConnectConfigUtil","remote config");
        storeRemoteConfig(cfg);
    }
    public static void applyConfigString(String str){
        LogUtil.SDKLog("AGConnectConfigUtil","str ="+str);
        // The transformed string is used only when it is non-empty; otherwise the raw string goes
        // to ConfigHolder unchanged.
        String transform = ConfigTransform.transform(str);
        if (!TextUtils.isEmpty(transform)){
            str = transform;
        }
        ConfigHolder.getInstance().applyConfig(str);
    }

    public static void storeRemoteConfig(AGConnectConfig cfg) {

        //处理ids
        String value = cfg.getValueAsString("BthAdId");
        // Cached before parsing, so the next loadLocalConfig sees the same value even if parsing
        // fails.
        LocalStore.getInstance().putString("ad_id_key", value);
        parseAdIds(value);

        String str = cfg.getValueAsString("BthConfig");
        LocalStore.getInstance().putString("ad_remote_config_key", str);
        applyConfigString(str);
    }


    public static void parseAdIds(String adIds) {
        LogUtil.SDKLog("AGConnectConfigUtil","adids ="+adIds);
        if (adIds != null && adIds.length() > 0) {
            try {
                // The constructor throws before any field is set, so malformed JSON leaves all six
                // lists as they were; a valid object with a missing key sets that list to an empty
                // string, because optString returns "" for absent keys.
                JSONObject jsonObject = new JSONObject(adIds);
                String banner = jsonObject.optString("bannerlist");
                String interstitial = jsonObject.optString("interstitiallist");
                String reward = jsonObject.optString("rewardlist");
                String nativeAd = jsonObject.optString("nativelist");

                String open = jsonObject.optString("openlist");

                String nativeBanner = jsonObject.optString("nativebannerlist");
                RemoteConfig.openIds = open;
                RemoteConfig.nativeIds = nativeAd;
                RemoteConfig.interstitialIds = interstitial;
                RemoteConfig.rewardIds = reward;
                RemoteConfig.nativeBannerIds = nativeBanner;
                RemoteConfig.bannerIds = banner;

            } catch (Exception e) {
            }

        }
        LogUtil.SDKLog("AGConnectConfigUtil","RemoteConfig.AD_NativeBanner_ID ="+RemoteConfig.nativeBannerIds);
    }

}
