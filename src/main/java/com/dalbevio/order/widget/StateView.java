package com.dalbevio.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbevio.order.R;

/**
 * Shows one view per request state: loading, success (the caller's content) or failed. A click on
 * the failed view asks the retry listener to request again.
 * <p/>
 * The styleable attributes loading_view, success_view and failed_view name the layouts used; by
 * default requesting_state_view and sate_view_fail_default, and no success view until
 * setSuccessView is called.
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
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateView);
        int loadingRes = a.getResourceId(R.styleable.StateView_loading_view, R.layout.requesting_state_view);
        int successRes = a.getResourceId(R.styleable.StateView_success_view, 0);
        int failedRes = a.getResourceId(R.styleable.StateView_failed_view, R.layout.sate_view_fail_default);
        a.recycle();

        mLoadingView = inflate(context, loadingRes, null);
        addView(mLoadingView);

        mFailedView = inflate(context, failedRes, null);
        mFailedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryRequestListener != null) {
                    mOnRetryRequestListener.onRetryRequested();
                }
            }
        });
        addView(mFailedView);

        if (successRes != 0) {
            setSuccessView(inflate(context, successRes, null));
        }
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
