package com.dalbevio.order.activity.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalbevio.order.framework.base.BaseActivity;

/**
 * A BaseActivity that closes on a rightward swipe: a fling of at least 100dp to the right that is
 * more horizontal than vertical finishes it.
 */
public class BaseSlideClosableActivity extends BaseActivity {

    private static final int MIN_SWIPE_DISTANCE_DP = 100;

    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float minDistance = MIN_SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (dx > minDistance && dx > Math.abs(dy)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Every touch passes through the detector before the views get it, so the swipe works over
     * lists and buttons too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
