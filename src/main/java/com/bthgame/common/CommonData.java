package com.bthgame.common;

import android.content.Context;

/**
 * Set once by the host app at its start, through init.
 */
public abstract class CommonData {
    private static Context context;
    private static boolean debug;

    public static void init(Context appContext, boolean isDebug) {
        context = appContext.getApplicationContext();
        debug = isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
