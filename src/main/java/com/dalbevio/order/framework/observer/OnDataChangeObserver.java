package com.dalbevio.order.framework.observer;

public interface OnDataChangeObserver {
    /**
     * What data holds depends on issueKey.
     */
    void onDataChanged(IssueKey issueKey, Object data);
}
