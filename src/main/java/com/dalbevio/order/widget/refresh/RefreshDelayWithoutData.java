/*
 * Callback for a pull-to-refresh that needs no data request, with a fixed delay.
 */
package com.dalbevio.order.widget.refresh;

/**
 * 下拉刷新模式不需要控件请求数据的接口方法 <br>
 */
public interface RefreshDelayWithoutData {
    public final static long DELAY = 50;

    /**
     * 下拉刷新模式不需要控件请求数据
     */
    public void refreshDelayWithoutData();
}
