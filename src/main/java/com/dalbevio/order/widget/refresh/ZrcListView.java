package com.dalbevio.order.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbevio.order.R;

/**
 * Pull to refresh and load more. A refresh shows the header loading and asks the refresh listener
 * for data; a visible last row asks the load-more listener for the next page until the provider
 * reports all data loaded. The owner ends each with setRefreshSuccess/Fail or
 * setLoadMoreSuccess/Fail.
 */
public class ZrcListView extends ZrcAbsListView {

    public interface OnRefreshStartListener {
        void onRefreshStart();
    }

    public interface OnLoadMoreStartListener {
        void onLoadMoreStart();
    }

    public interface OnAllDataLoadedProvider {
        boolean isAllDataLoaded();
    }

    private OnRefreshStartListener mOnRefreshStartListener;
    private OnLoadMoreStartListener mOnLoadMoreStartListener;
    private OnAllDataLoadedProvider mAllDataLoadedProvider;

    private boolean mRefreshing;
    /**
     * A refresh asked for while one runs; it starts when the running one ends.
     */
    private boolean mRefreshPending;
    private boolean mLoadingMore;
    /**
     * False until a refresh has ended since the list was created or emptied; no load-more starts
     * before that.
     */
    private boolean mIsInit;

    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            mFooter.stateChange(Footable.STATE_LOADING);
            showFooter(true);
            mOnLoadMoreStartListener.onLoadMoreStart();
        }
    };

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshStartListener(OnRefreshStartListener listener) {
        mOnRefreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnLoadMoreStartListener listener) {
        mOnLoadMoreStartListener = listener;
    }

    /**
     * Turns load-more on; the provider tells when no further page exists.
     */
    public void enableLoadMore(OnAllDataLoadedProvider provider) {
        mAllDataLoadedProvider = provider;
    }

    public void setIsInit(boolean isInit) {
        mIsInit = isInit;
    }

    /**
     * Starts a refresh, or, while one runs, starts another as soon as it ends.
     */
    public void refresh() {
        if (mRefreshing) {
            mRefreshPending = true;
        } else {
            startRefresh();
        }
    }

    /**
     * Goes back to the first row and starts a refresh now, even while one runs.
     */
    public void performRefresh() {
        setSelection(0);
        startRefresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshPending = false;
        mHeader.stateChange(Headable.STATE_LOADING, null);
        setHeaderOffset(mHeader.getHeight());
        if (mOnRefreshStartListener != null) {
            mOnRefreshStartListener.onRefreshStart();
        }
    }

    public void setRefreshSuccess() {
        endRefresh(Headable.STATE_SUCCESS, null);
    }

    public void setRefreshFail() {
        endRefresh(Headable.STATE_FAIL, getContext().getString(R.string.default_request_failed_hint));
    }

    private void endRefresh(int state, String content) {
        mIsInit = true;
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.stateChange(state, content);
        mHeader.toastResultInOtherWay(getContext(), state);
        mHeader.stateChange(Headable.STATE_REST, null);
        setHeaderOffset(0);
        // The rows were replaced, so a failed footer belongs to the old ones.
        if (!mLoadingMore) {
            mFooter.stateChange(Footable.STATE_REST);
            showFooter(false);
        }
        if (mRefreshPending) {
            startRefresh();
        }
    }

    public void setLoadMoreSuccess() {
        mLoadingMore = false;
        mFooter.stateChange(Footable.STATE_REST);
        showFooter(false);
    }

    public void setLoadMoreFail() {
        mLoadingMore = false;
        mFooter.stateChange(Footable.STATE_FAIL);
    }

    @Override
    protected boolean isPullEnabled() {
        return mOnRefreshStartListener != null && !mRefreshing;
    }

    @Override
    protected void onPullReleased() {
        startRefresh();
    }

    /**
     * Runs the load-more on the next loop, as this is called from within a layout pass too.
     */
    @Override
    protected void requestLoadMore() {
        if (mAllDataLoadedProvider != null && mOnLoadMoreStartListener != null && mIsInit
                && !mRefreshing && !mLoadingMore && !mAllDataLoadedProvider.isAllDataLoaded()) {
            mLoadingMore = true;
            post(mLoadMoreRunnable);
        }
    }
}
