/*
 * Reads and writes strings in one private SharedPreferences file named BthLocalStore, reached
 * through the context that CommonData.init must have set first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.bthgame.common.CommonData;

/**
 * Strings kept in the app's SharedPreferences, so they last across starts.
 */
public class LocalStore {
    private static final LocalStore INSTANCE = new LocalStore();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CommonData.getContext().getSharedPreferences("BthLocalStore", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // An absent key reads as "", never null.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, yet a getString right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }
}
