/*
 * Hands out the next ad unit id for each ad format, from the debug lists when CommonData reports
 * debug and from RemoteConfig otherwise. Each format keeps its own counter, which is passed to
 * AdIdSelector and then advanced, so successive calls ask for successive positions. Load failures
 * are counted per id, and an id that fails too often gets an end time in blockedUntil, which the
 * selector receives for every format except open ads. Configured entries may carry a suffix after
 * an ampersand, which most formats strip before returning the id.
 */
package unnamed;

import android.text.TextUtils;

import com.bthgame.common.CommonData;
import com.bthgame.iaasdk.utils.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AdIdUtils {
    /**
     * Keyed by ad id. blockedUntil holds epoch-millisecond end times.
     */
    public static Map<String, Integer> loadFailCounts;
    public static Map<String, Long> blockedUntil;

    /**
     * Position counters, one per format; they only grow and are never reset here.
     */
    public static int rewardIndex;
    public static int interstitialIndex;
    public static int openIndex;
    public static int nativeIndex;
    public static int nativeBannerIndex;

    public static String nextOpenId() {
        String adId;
        if (CommonData.isDebug()) {
            adId = AdIdSelector.selectId(DebugConfig.openIds, openIndex);
        } else {
            adId = AdIdSelector.selectId(RemoteConfig.openIds, openIndex);
        }
        openIndex++;

        return adId;
    }

    public static String nextInterstitialId(){

        String adId;
        if (CommonData.isDebug()) {
            adId = AdIdSelector.selectId(DebugConfig.interstitialIds, interstitialIndex,blockedUntil);
        } else {
            adId = AdIdSelector.selectId(RemoteConfig.interstitialIds, interstitialIndex,blockedUntil);
        }

        // An empty pick returns null without advancing the counter, so the next call asks for the
        // same position again. An entry like "abc&1.5" yields "abc"; the part after the ampersand
        // is parsed only to log a malformed value, and an entry that does not split into exactly
        // two parts yields null.
        if (adId == null|| adId.length()==0) {
            LogUtil.SDKLog("AdIdUtils", "LoadInterstitialImpl id is Empty!");
            return null;
        } else if (adId.contains("&")) {
            String[] arr = adId.split("&");
            if (arr.length == 2) {
                adId = arr[0];
                try {
                    Float.parseFloat(arr[1]);
                } catch (Exception e) {
                    LogUtil.SDKLog("AdIdUtils", "ecpm config error :" + arr[1]);
                }
            } else {
                adId = null;
            }
        }
        interstitialIndex++;

        return adId;
    }

    public static String nextRewardId(){
        String adId;

        if (CommonData.isDebug()) {
            adId = AdIdSelector.selectId(DebugConfig.rewardIds, rewardIndex,blockedUntil);
        } else {
            adId = AdIdSelector.selectId(RemoteConfig.rewardIds, rewardIndex,blockedUntil);
        }
        rewardIndex++;

        return adId;
    }

    public static String nextNativeId() {
        String adId;
        if (CommonData.isDebug()) {
            adId = AdIdSelector.selectId(DebugConfig.nativeIds, nativeIndex,blockedUntil);
        } else {
            adId = AdIdSelector.selectId(RemoteConfig.nativeIds, nativeIndex,blockedUntil);
            // Suffix stripping happens only outside debug, and here a malformed entry becomes an
            // empty string rather than null.
            if (adId.contains("&")) {
                String[] arr = adId.split("&");
                if (arr.length == 2) {
                    adId = arr[0];
                    try {
                        Float.parseFloat(arr[1]);
                    } catch (Exception e) {
                        LogUtil.SDKLog("AdIdUtils", "ecpm config error :" + arr[1]);
                    }
                } else {
                    adId = "";
                }
            }
        }

        nativeIndex++;
        return adId;
    }

    public static String nextNativeBannerId() {
        String adId;
        if (CommonData.isDebug()) {
            adId = AdIdSelector.selectId(DebugConfig.nativeBannerIds, nativeBannerIndex, blockedUntil);
        } else {
            // With no native banner list configured, it falls back to the native list, which
            // advances nativeIndex instead of nativeBannerIndex; in debug mode nativeBannerIndex
            // is never advanced.
            if(!TextUtils.isEmpty(RemoteConfig.nativeBannerIds)){
                adId = AdIdSelector.selectId(RemoteConfig.nativeBannerIds, nativeBannerIndex, blockedUntil);
                nativeBannerIndex++;
            }else {
                adId =  nextNativeId();
            }


            // After the fallback, nextNativeId has usually stripped the suffix already, so this
            // step mostly acts on entries from the native banner list.
            if (adId.contains("&")) {
                String[] arr = adId.split("&");
                if (arr.length == 2) {
                    adId = arr[0];
                    try {
                        Float.parseFloat(arr[1]);
                    } catch (Exception e) {
                        LogUtil.SDKLog("AdIdUtils", "ecpm config error :" + arr[1]);
                    }
                } else {
                    adId = "";
                }
            }
        }

        return adId;
    }

    /**
     * Only the failure count is dropped; any blockedUntil entry for the id stays in place.
     */
    public static void clearLoadFailure(String id) {
        if (loadFailCounts.containsKey(id)) {
            loadFailCounts.remove(id);
        }
    }

    /**
     * The block test uses the count from before this failure. With maxLoadFailures 2, calls store
     * 1, 2 and 3, and the fourth call sees 3 > 2 and blocks the id; with blockMinutes 30 the end
     * time is now plus 1,800,000 ms. The count is not reset, so each later failure pushes the end
     * time forward again.
     */
    public static void recordLoadFailure(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (loadFailCounts.containsKey(id)) {
            Integer count = loadFailCounts.get(id);
            if (count > RemoteConfig.maxLoadFailures) {
                blockedUntil.put(id, new Date().getTime() + RemoteConfig.blockMinutes * 60 * 1000);
                LogUtil.SDKLog("AdIdUtils", "adId =" + id + ",loadFailed Times = " + count);
            }
            loadFailCounts.put(id, count + 1);
        } else {
            loadFailCounts.put(id, 1);
        }

    }

    static {
        // Created at class load, so the count and block maps are never null when the methods above
        // run.
        loadFailCounts = new HashMap<>();
        blockedUntil = new HashMap<>();
    }
}
