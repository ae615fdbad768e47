package com.dalbevio.order.sdk.lib.util;

import android.util.Log;

public class LogUtils {

	// 自定义tag
	private static final String TAG = "xh";

	/**
	 * Off until setEnable(true); BaseApplication sets it from EnvironmentUtils.Config.isLogEnable().
	 */
	private static boolean sEnable;

	public static void setEnable(boolean enable) {
		sEnable = enable;
	}

	/**
	 * All debug output goes under the single tag "xh", so filter on that tag to see it.
	 */
	public static void d(String msg) {
		if (sEnable) {
			Log.d(TAG, msg);
		}
	}
}
