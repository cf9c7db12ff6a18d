/*
 * Parses the remote settings JSON and copies four integer limits into RemoteConfig's static
 * fields, through one shared instance. Each optInt falls back to the field's current value, so a
 * key that is missing or cannot be read as an int leaves that field unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.bthgame.iaasdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the settings object to RemoteConfig. A missing key leaves its field as it was.
 */
public class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public void applyConfig(String json) {
        // Null or empty input only logs, and RemoteConfig keeps all its values.
        if (TextUtils.isEmpty(json)) {
            LogUtil.SDKLog("ConfigHolder", "config is empty");
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            RemoteConfig.maxLoadFailures = config.optInt("maxLoadFailures", RemoteConfig.maxLoadFailures);
            RemoteConfig.blockMinutes = config.optInt("blockMinutes", RemoteConfig.blockMinutes);
            RemoteConfig.minAdTimes = config.optInt("minAdTimes", RemoteConfig.minAdTimes);
            RemoteConfig.reportDays = config.optInt("reportDays", RemoteConfig.reportDays);
        } catch (JSONException e) {
            LogUtil.SDKLog("ConfigHolder", "config error :" + json);
        }
    }
}
