/*
 * Caps a linear layout's size to a share of the screen. After a normal measure, if the parent
 * gives the width as AT_MOST and a measured side exceeds its share of the display, the layout is
 * measured again at exactly that limit. The shares swap with orientation, so the longer screen
 * side gets 85% and the shorter side 90%.
 */
package com.dalbevio.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {
	
	private static final float WEIGHT_MAJOR = 0.85f;
	private static final float WEIGHT_MINOR = 0.90f;

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeightedLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;

		// 如果宽度小于高度，则采用竖屏
		boolean isPortrait = displayWidth < displayHeight;
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		
		boolean changed = false;
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		// Pins both sides to their first-pass size, so a second pass changes only the side that is
		// capped.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		
		float widthWeight = isPortrait ? WEIGHT_MINOR : WEIGHT_MAJOR;
		float heightWeight = isPortrait ? WEIGHT_MAJOR : WEIGHT_MINOR;
		
		// Both caps depend on the width mode alone, the height cap included; for example, on a
		// 1080x1920 portrait screen the limits are 972 pixels wide and 1632 pixels high.
		if (widthMode == MeasureSpec.AT_MOST) {
			if (widthWeight > 0) {
				displayWidth = (int)(displayWidth * widthWeight);
				if (width > displayWidth) {
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY);
					changed = true;
				}
			}
			
			if (heightWeight > 0) {
				displayHeight = (int)(displayHeight * heightWeight);
				if (height > displayHeight) {
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY);
					changed = true;
				}
			}
		}
		
		// The second measure runs only when a cap was hit, so an unchanged layout is measured
		// once.
		if (changed) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
