/*
 * Computes how far a point at half the box's diagonal from its center, starting at -45 degrees,
 * moves when the box is rotated by the given degrees.
 */
package com.dalbevio.order.widget.refresh;

import com.dalbevio.order.widget.Point;

public class RotateTranslateOffset {
	public static Point offsetPoint(int width, int height, float degrees) {
		float r = (float) (Math.sqrt(width * width + height * height) / 2.0);
		float originX = (float) (r * Math.cos(-45 * Math.PI / 180.0));
		float originY = (float) (r * Math.sin(-45 * Math.PI / 180.0));
		// 2 * a * PI / 360 is a in radians. With degrees 0 the new point equals the origin, so the
		// offset is (0, 0).
		float translationX = (float) (r * Math.cos(2 * -(45 + degrees) * Math.PI / 360)) - originX;
		float translationY = (float) (r * Math.sin(2 * -(45 + degrees) * Math.PI / 360)) - originY;
		return new Point(-translationX, translationY);
	}
}
