package com.dalbevio.order.sdk.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class EnvironmentUtils {

    /**
     * Reads the running build's flags; call before anything asks Config.
     */
    public static void init(Context context) {
        Config.sDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Switches for development output. Both are on only in a debuggable build.
     */
    public static class Config {

        private static boolean sDebuggable;

        public static boolean isLogEnable() {
            return sDebuggable;
        }

        public static boolean isUrlPrintEnable() {
            return sDebuggable;
        }
    }
}
