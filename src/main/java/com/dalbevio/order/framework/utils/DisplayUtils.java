package com.dalbevio.order.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * The application's own metrics object, which Android updates when the configuration changes.
     */
    private static DisplayMetrics sDisplayMetrics;

    public static void init(Context context) {
        sDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public static int getWidthPixels() {
        return sDisplayMetrics.widthPixels;
    }

    public static int getHeightPixels() {
        return sDisplayMetrics.heightPixels;
    }

    /**
     * Rounded to the nearest pixel: 28dp at density 3 gives 84.
     */
    public static int dp2px(float dp) {
        return (int) (dp * sDisplayMetrics.density + 0.5f);
    }
}
