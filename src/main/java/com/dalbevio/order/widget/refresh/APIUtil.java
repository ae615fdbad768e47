/*
 * Reports whether the device's API level is at least the given number.
 */
package com.dalbevio.order.widget.refresh;

import android.os.Build;

public class APIUtil {
    public static boolean isSupport(int apiNo) {
        if (Build.VERSION.SDK_INT >= apiNo) {
            return true;
        }
        return false;
    }
}
