package com.dalbevio.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbevio.order.R;

/**
 * Shows one view per request state: loading (requesting_state_view), success (the caller's
 * content, given by setSuccessView) or failed (sate_view_fail_default). A click on the failed view
 * asks the retry listener to request again.
 */
public class StateView extends FrameLayout {

    public enum State {
        LOADING,
        SUCCESS,
        FAILED
    }

    public interface OnRetryRequestListener {
        void onRetryRequested();
    }

    private View mLoadingView;
    private View mSuccessView;
    private View mFailedView;

    private State mState = State.LOADING;

    private OnRetryRequestListener mOnRetryRequestListener;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = inflate(context, R.layout.requesting_state_view, null);
        addView(mLoadingView);

        mFailedView = inflate(context, R.layout.sate_view_fail_default, null);
        mFailedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryRequestListener != null) {
                    mOnRetryRequestListener.onRetryRequested();
                }
            }
        });
        addView(mFailedView);
        setState(mState);
    }

    /**
     * Replaces the view shown in the SUCCESS state. A view without layout params fills this view.
     */
    public void setSuccessView(View view) {
        if (mSuccessView != null) {
            removeView(mSuccessView);
        }
        mSuccessView = view;
        addView(mSuccessView);
        setState(mState);
    }

    public void setState(State state) {
        mState = state;
        mLoadingView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        mFailedView.setVisibility(state == State.FAILED ? VISIBLE : GONE);
        if (mSuccessView != null) {
            mSuccessView.setVisibility(state == State.SUCCESS ? VISIBLE : GONE);
        }
    }

    public void setOnRetryRequestListener(OnRetryRequestListener listener) {
        mOnRetryRequestListener = listener;
    }
}
