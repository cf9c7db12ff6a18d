/*
 * Sends SDK log messages to Android's debug log under the caller's tag.
 */
package com.bthgame.iaasdk.utils;

import android.util.Log;

public abstract class LogUtil {

    public static void SDKLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
