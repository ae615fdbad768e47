package com.dalbevio.order.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a pull-down header and a load-more footer. Pulling down while the first row is
 * at the top moves the rows down by the pulled distance and draws the header in the gap; the
 * footer is drawn in a gap at the bottom while it is shown. ZrcListView decides what a released
 * pull and a reached last row start.
 */
public abstract class ZrcAbsListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnScrollListener {
        void onScrollStateChanged(ZrcAbsListView view, int scrollState);

        void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    protected final Headable mHeader;
    protected final Footable mFooter;

    /**
     * The padding given in the layout; the header and footer gaps are added to it.
     */
    private final int mPaddingTop;
    private final int mPaddingBottom;
    private int mHeaderOffset;
    private boolean mFooterShown;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;

    private OnScrollListener mOnScrollListener;

    public ZrcAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new SimpleHeader(context);
        mFooter = new SimpleFooter(context);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(this);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * True when a pull may start now.
     */
    protected abstract boolean isPullEnabled();

    /**
     * Called when a pull is let go past the header height.
     */
    protected abstract void onPullReleased();

    /**
     * Called whenever the last row is on screen, and when the footer showing a failed load is
     * tapped.
     */
    protected abstract void requestLoadMore();

    /**
     * Moves the rows down by offset pixels and draws the header in that gap.
     */
    protected void setHeaderOffset(int offset) {
        mHeaderOffset = offset;
        updatePadding();
    }

    protected void showFooter(boolean shown) {
        mFooterShown = shown;
        updatePadding();
    }

    private void updatePadding() {
        int bottom = mPaddingBottom + (mFooterShown ? mFooter.getHeight() : 0);
        setPadding(getPaddingLeft(), mPaddingTop + mHeaderOffset, getPaddingRight(), bottom);
        invalidate();
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - mDownY;
                if (!mPulling && distance > mTouchSlop && isPullEnabled() && isAtTop()) {
                    // The rows and any pressed child stop handling this gesture.
                    mPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    int offset = Math.max(0, (int) distance);
                    setHeaderOffset(offset);
                    mHeader.stateChange(offset >= mHeader.getHeight() ? Headable.STATE_RELEASE
                            : Headable.STATE_PULL, null);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mHeader.getState() == Headable.STATE_RELEASE) {
                        onPullReleased();
                    } else {
                        mHeader.stateChange(Headable.STATE_REST, null);
                        setHeaderOffset(0);
                    }
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mFooterShown
                        && mFooter.getState() == Footable.STATE_FAIL
                        && ev.getY() >= getHeight() - getPaddingBottom()) {
                    requestLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderOffset > 0) {
            mHeader.draw(canvas, 0, mPaddingTop, getWidth(), mPaddingTop + mHeaderOffset);
        }
        if (mFooterShown) {
            int bottom = getHeight() - mPaddingBottom;
            mFooter.draw(canvas, 0, bottom - mFooter.getHeight(), getWidth(), bottom);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(this, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestLoadMore();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
