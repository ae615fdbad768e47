package com.dalbevio.order.utils;

import android.util.Log;

public class LogUtils {

	// 自定义tag
	private static final String TAG = "xh";

	/**
	 * All debug output goes under the single tag "xh", so filter on that tag to see it.
	 */
	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
