package com.dalbevio.order.framework.utils;

import android.content.Context;
import android.content.Intent;

import com.dalbevio.order.activity.MainActivity;

public class AppUtils {

    /**
     * The app has no recharge screen of its own, so this returns to the main screen.
     */
    public static void entryRechargeActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
