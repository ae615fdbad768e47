package com.dalbevio.order.widget.refresh;

/**
 * 下拉刷新相关的配置信息都保存在这里
 *
 */
public class Options {

    /**
     * 刷新间隔时间，即刷新频率
     */
    public static final int DEFAULT_REFRESH_MINIMIZED_INTERVAL = 1000;

}
