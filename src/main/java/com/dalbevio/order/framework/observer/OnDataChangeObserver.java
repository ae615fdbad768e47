package com.dalbevio.order.framework.observer;

public interface OnDataChangeObserver {
    /**
     * What obj holds depends on issueKey.
     */
    void onDataChanged(IssueKey issueKey, Object obj);
}
