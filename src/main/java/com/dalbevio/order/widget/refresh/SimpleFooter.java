/*
 * Draws the footer from its current state: text for the loading and failure states, nothing in the
 * others. It shares its text style and band drawing with SimpleHeader, so both look the same.
 */
package com.dalbevio.order.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalbevio.order.R;

/**
 * The footer ZrcListView draws below the rows: the loading text while more rows load, the
 * failure text after a failed load.
 */
public class SimpleFooter implements Footable {

    private final Context mContext;
    private final int mHeight;
    private final int mBackgroundColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * It starts at rest, so nothing is drawn until stateChange sets the loading or failure state.
     */
    private int mState = STATE_REST;

    public SimpleFooter(Context context) {
        mContext = context;
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.refresh_footer_height);
        mBackgroundColor = context.getResources().getColor(R.color.refresh_header_bg);
        SimpleHeader.setUpTextPaint(context, mPaint);
    }

    @Override
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom) {
        String text;
        if (mState == STATE_LOADING) {
            text = mContext.getString(R.string.xlistview_header_hint_loading);
        } else if (mState == STATE_FAIL) {
            text = mContext.getString(R.string.default_request_failed_hint);
        } else {
            // Every other state, including rest, draws nothing and returns false.
            return false;
        }
        SimpleHeader.drawBand(canvas, mPaint, mBackgroundColor, text, left, top, right, bottom);
        return true;
    }

    @Override
    public void stateChange(int state) {
        // Only stores the state; the new text appears on the next call to draw.
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }
}
