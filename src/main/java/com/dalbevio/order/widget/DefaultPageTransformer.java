package com.dalbevio.order.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change effect: a page shrinks and fades as it slides away from the centre, down to 85%
 * size and half opacity one full page out.
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
