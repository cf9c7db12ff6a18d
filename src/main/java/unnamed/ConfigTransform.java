package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigTransform {

    /**
     * Gives the settings as a JSON object string, or "" when the string holds no JSON object.
     */
    public static String transform(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return new JSONObject(str.trim()).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
