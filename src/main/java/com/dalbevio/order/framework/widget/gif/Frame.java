/*
 * Holds a bitmap paired with an integer duration; both values are set in the constructor and can
 * be replaced later through the setters, with no checks on either.
 */
package com.dalbevio.order.framework.widget.gif;

import android.graphics.Bitmap;

/**
 * Frame class
 */
public class Frame {
    private Bitmap mBitmap;

    private int mDuration;

    public Frame(Bitmap bitmap, int duration) {
        this.mBitmap = bitmap;
        this.mDuration = duration;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }
}
