/*
 * Plain stand-in for the JPush push service's client (cn.jpush.android), which is a hosted service
 * and not rebuilt: it keeps the settings and delivers nothing by itself.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Context getContext() {
        return context;
    }
}
