package com.huawei.agconnect.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote configuration client of Huawei AppGallery Connect, which the host app
 * brings. It only holds the values given through applyDefault; it is left out of the library's jar.
 */
public class AGConnectConfig {
    private static final AGConnectConfig INSTANCE = new AGConnectConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static AGConnectConfig getInstance() {
        return INSTANCE;
    }

    public void applyDefault(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    public String getValueAsString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
