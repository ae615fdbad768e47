/*
 * Blends two colors channel by channel by linear interpolation; step 0 gives the start color, step
 * 1 the end, and alpha is dropped, so the result is opaque.
 */
package com.dalbevio.order.utils;

import android.graphics.Color;

public class ColorUtils {

	public static int getGradientColor(int startColor, int endColor, float step) {
		int startR = Color.red(startColor);
		int startG = Color.green(startColor);
		int startB = Color.blue(startColor);
		int endR = Color.red(endColor);
		int endG = Color.green(endColor);
		int endB = Color.blue(endColor);

		// Each channel truncates toward zero, e.g. start red 0, end red 255 and step 0.5 give 127.
		int colorR = (int) (startR + (endR - startR) * step);
		int colorG = (int) (startG + (endG - startG) * step);
		int colorB = (int) (startB + (endB - startB) * step);
		return Color.rgb(colorR, colorG, colorB);
	}
}
