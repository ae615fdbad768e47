package com.dalbevio.order.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

import com.dalbevio.order.R;

/**
 * The header ZrcListView draws: its background and one line of text for the state, centred in
 * the part of the gap that is shown.
 */
public class SimpleHeader implements Headable {

    private final Context mContext;
    private final int mHeight;
    private final int mBackgroundColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mState = STATE_REST;
    private String mContent;

    public SimpleHeader(Context context) {
        mContext = context;
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        mBackgroundColor = context.getResources().getColor(R.color.refresh_header_bg);
        setUpTextPaint(context, mPaint);
    }

    /**
     * The text style the header and the footer share.
     */
    static void setUpTextPaint(Context context, Paint paint) {
        paint.setTextSize(context.getResources().getDimension(R.dimen.refresh_msg_text_size));
        paint.setColor(context.getResources().getColor(R.color.standard_txt_gray));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Fills the band with the background colour and centres the text (if any) in it.
     */
    static void drawBand(Canvas canvas, Paint paint, int backgroundColor, String text,
                         int left, int top, int right, int bottom) {
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(backgroundColor);
        if (text != null) {
            float y = (top + bottom) / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, (left + right) / 2f, y, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (mState == STATE_REST) {
            return false;
        }
        drawBand(canvas, mPaint, mBackgroundColor, getText(), left, top, right, bottom);
        return true;
    }

    private String getText() {
        switch (mState) {
            case STATE_PULL:
                return mContext.getString(R.string.xlistview_header_hint_normal);
            case STATE_RELEASE:
                return mContext.getString(R.string.xlistview_header_hint_ready);
            case STATE_LOADING:
                return mContext.getString(R.string.xlistview_header_hint_loading);
            default:
                return mContent;
        }
    }

    @Override
    public void stateChange(int state, String content) {
        mState = state;
        mContent = content;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * The header folds away as soon as a refresh ends, so a failure is reported in a toast with
     * the text given with the state.
     */
    @Override
    public void toastResultInOtherWay(Context context, int state) {
        if (state == STATE_FAIL && mContent != null) {
            Toast.makeText(context, mContent, Toast.LENGTH_SHORT).show();
        }
    }
}
