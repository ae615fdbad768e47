/*
 * Declares one refresh callback plus a shared DELAY constant for implementers.
 */
package com.dalbevio.order.helper;

/**
 * 无数据时延迟刷新
 */
public interface RefreshDelayWithoutData {

    long DELAY = 250;

    void refreshDelayWithoutData();
}
