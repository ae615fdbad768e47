package com.dalbevio.order.utils;

import android.graphics.Color;

public class ColorUtils {

	/**
	 * Blends RGB channels linearly: step 0 gives startColor, step 1 gives endColor. Alpha is
	 * dropped, so the result is opaque. Example: red 0 to 255 at step 0.5 gives 127, because the
	 * cast truncates 127.5.
	 */
	public static int getGradientColor(int startColor, int endColor, float step) {
		int startA = Color.red(startColor);
		int startB = Color.green(startColor);
		int startC = Color.blue(startColor);
		int endA = Color.red(endColor);
		int endB = Color.green(endColor);
		int endC = Color.blue(endColor);

		int colorR = (int) (startA + (endA - startA) * step);
		int colorG = (int) (startB + (endB - startB) * step);
		int colorB = (int) (startC + (endC - startC) * step);
		return Color.rgb(colorR, colorG, colorB);
	}
}
