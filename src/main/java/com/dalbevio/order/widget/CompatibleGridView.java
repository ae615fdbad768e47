package com.dalbevio.order.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView: it measures at the full height of all its rows, so the
 * page scrolls and the grid itself never does.
 */
public class CompatibleGridView extends GridView {

    public CompatibleGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry (the top two bits hold the mode).
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
